package app.session;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

/**
 * Device look and launcher helpers: tablet flag, night mode, the launcher badge and the app store.
 */
public class BadgeManager {
    /**
     * The count last given to the launcher badge.
     */
    public static int badgeCount;

    /**
     * True on a tablet (smallest width 600 dp or more).
     */
    public static boolean getFlag(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Tablets start with the desktop workbench, phones with the mobile one.
     */
    public static boolean defaultWorkBenchFlag(Context context) {
        return getFlag(context);
    }

    public static boolean isNightMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isDarkMode(Context context) {
        return isNightMode(context);
    }

    public static boolean isLightStatusBar(Context context) {
        return !isNightMode(context);
    }

    /**
     * Shows count on the launcher icon where the launcher offers a badge provider.
     */
    public static void setBadgeCount(Context context, int count) {
        badgeCount = count;
        try {
            Bundle extra = new Bundle();
            extra.putString("package", context.getPackageName());
            extra.putString("class", context.getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName());
            extra.putInt("badgenumber", count);
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, extra);
        } catch (Exception ignored) {
            // launchers without a badge provider
        }
    }

    public static void openAppStore(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * A file's name without its extension.
     */
    public static String getDisplayName(String fileName) {
        if (fileName == null) return "";
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }
}
