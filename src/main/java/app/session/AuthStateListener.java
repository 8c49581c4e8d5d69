package app.session;

/**
 * Told when the VPN session was ended from outside (too many devices online).
 */
public interface AuthStateListener {
    void onLogout();
}
