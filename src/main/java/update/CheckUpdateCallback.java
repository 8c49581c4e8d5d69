package update;

/**
 * Told when the app-store update check has finished without a new version to install.
 */
public interface CheckUpdateCallback {
    void checkFinish();
}
