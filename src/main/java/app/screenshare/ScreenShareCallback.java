package app.screenshare;

/**
 * Hears the screen share's state: 0 stopped, 1 back in the app.
 */
public interface ScreenShareCallback {
    void onStateChanged(int state);
}
