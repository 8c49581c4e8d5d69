package com.xuexiang.xui.utils;

import android.content.Context;

/**
 * XUI stand-in: the screen's size.
 */
public class DisplayUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
