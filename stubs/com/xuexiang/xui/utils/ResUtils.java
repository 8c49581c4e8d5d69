package com.xuexiang.xui.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.xuexiang.xui.XUI;

/**
 * XUI stand-in: resources read through the application context.
 */
public class ResUtils {
    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(XUI.getContext(), resId);
    }

    public static Drawable getVectorDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
