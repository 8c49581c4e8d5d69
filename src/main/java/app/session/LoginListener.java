package app.session;

/**
 * Told how a VPN login ended, or that it waits for an SMS second factor.
 */
public interface LoginListener {
    void onLoginFailed(int errCode, String errMsg);

    void onLoginSuccess();

    void onSecondAuth(String phoneNumber);
}
