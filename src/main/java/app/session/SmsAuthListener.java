package app.session;

/**
 * Told how the VPN's SMS second factor ended.
 */
public interface SmsAuthListener {
    void onLoginFailed(int errCode, String errMsg);

    void onLoginSuccess();
}
