package com.xuexiang.xui.utils;

import android.app.Activity;
import android.view.View;

/**
 * XUI stand-in: status-bar icon mode and colour.
 */
public class StatusBarUtils {
    /**
     * Dark icons on a light status bar.
     */
    public static void setStatusBarLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Light icons on a dark status bar.
     */
    public static void setStatusBarDarkMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
