package com.os.soft.lztapp.core.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.presenter.LoginPresenter;
import com.os.soft.lztapp.core.app.BaseApplication;
import com.os.soft.lztapp.core.jiguang.AppService;
import app.session.AppSession;
import app.session.DeviceManager;
import app.session.PrefsUtil;
import cn.jpush.android.api.JPushInterface;

/**
 * App-wide actions: logout, the install channel, the remembered login, the agreement pages and
 * the push alias.
 */
public class AppUtil {
    public static final String NOTIFICATION_CHANNEL_ID = "ImportantInfo";

    /**
     * Forgets the login: the saved tokens, the socket and the session.
     */
    public static void doLogout() {
        LoginPresenter.clearSavedSession();
        AppService.stop(BaseApplication.app);
        DeviceManager.getInstance().destroy();
        AppSession.getInstance().clear();
        sync.SyncKeyHolder.value.set(0L);
    }

    /**
     * The install channel from the manifest's "CHANNEL" meta-data, or "" without one.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
                return String.valueOf(info.metaData.get("CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return "";
    }

    public static void saveVpnLoginInfo(Context context, String userName, String password) {
        PrefsUtil.putStringPref(context, "vpn_encrypt_userName", userName);
        PrefsUtil.putStringPref(context, "vpn_encrypt_userPwd", password);
    }

    /**
     * The remembered user name and password ("" where none).
     */
    public static String[] getVpnLoginInfo(Context context) {
        return new String[]{PrefsUtil.getStringPref(context, "vpn_encrypt_userName", ""),
                PrefsUtil.getStringPref(context, "vpn_encrypt_userPwd", "")};
    }

    /**
     * 用户协议 page.
     */
    public static String getYhxyUrll(Context context) {
        return HttpUtil.resolve("http://203.0.113.10:9009/static/yhxy.html");
    }

    /**
     * 隐私声明 page.
     */
    public static String getYssmUrl(Context context) {
        return HttpUtil.resolve("http://203.0.113.10:9009/static/yssm.html");
    }

    /**
     * Sets this device's push alias (its device id without '-') and returns it.
     */
    public static String bindAlias(Context context) {
        String alias = DeviceManager.getInstance().getDeviceId().replace("-", "");
        JPushInterface.setAlias(context, 1000, alias);
        return alias;
    }

    /**
     * The manual page for keeping the app running on this maker's phones.
     */
    public static String getDeviceManual() {
        return HttpUtil.resolve("http://203.0.113.10:9009/static/manual.html?brand="
                + android.net.Uri.encode(Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase()));
    }

    public static void createAppNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    "ImportantInfo", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public static void clearAllNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) manager.cancelAll();
    }

    /**
     * A conversation's id: the group's id for a group chat (type 1), else the two people's ids in
     * order, joined by "_", so both sides get the same id.
     */
    public static String getChatID(String uid, String targetId, int type) {
        if (type == 1) return targetId;
        return uid.compareTo(targetId) <= 0 ? uid + "_" + targetId : targetId + "_" + uid;
    }

    public static long getCurrentServerTime() {
        return System.currentTimeMillis();
    }

    /**
     * The system helper's conversation (notices and reminders).
     */
    public static boolean isSystemHelper(String targetId) {
        return SYSTEM_HELPER_ID.equals(targetId);
    }

    public static final String SYSTEM_HELPER_ID = "SYSTEM-99999996";
}
