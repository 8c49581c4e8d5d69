package android.log;

import android.util.Log;

/**
 * Stand-in for the meeting SDK's logger.
 */
public class L {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
