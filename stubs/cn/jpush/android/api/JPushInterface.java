package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the JPush client (a push service, not served and not rebuilt): it keeps the state
 * the app sets (started, stopped, alias) and hands out a registration id once started.
 */
public class JPushInterface {
    public static boolean initialized;
    public static boolean stopped;
    public static String alias;
    private static String registrationId = "";

    public static synchronized void init(Context context) {
        initialized = true;
        if (registrationId.isEmpty()) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
        }
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static void setDebugMode(boolean debug) {
    }

    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void clearAllNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) manager.cancelAll();
    }
}
