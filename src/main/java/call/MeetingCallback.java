package call;

/**
 * Told how joining a meeting goes.
 */
public interface MeetingCallback {
    void showLoading();

    void hideLoading();

    void error();

    void finish();
}
