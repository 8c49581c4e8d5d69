package app.session;

/**
 * Limits of voice and video calls.
 */
public class CallConstants {
    /**
     * The shortest time between two calls one user starts, in ms.
     */
    public static final long MIN_CALL_INTERVAL = 5000L;
}
