package cn.jpush.android.api;

/**
 * Stand-in for a JPush notification: its id and the sender's extras (a JSON text).
 */
public class NotificationMessage {
    public int notificationId;
    public String notificationExtras;
}
