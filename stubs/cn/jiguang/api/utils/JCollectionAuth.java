package cn.jiguang.api.utils;

import android.content.Context;

/**
 * Stand-in for JPush/JCore (push service, not served): the data-collection consent switch.
 */
public class JCollectionAuth {
    public static boolean authorized;

    public static void setAuth(Context context, boolean auth) {
        authorized = auth;
    }
}
