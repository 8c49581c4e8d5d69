package app.session;

/**
 * Told whether the VPN is ready for the app's requests.
 */
public interface LoginCheckCallback {
    void onSuccess();

    void onFailed();
}
