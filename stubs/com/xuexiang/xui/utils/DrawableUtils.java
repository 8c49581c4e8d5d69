package com.xuexiang.xui.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * XUI stand-in: tints a drawable in the list-arrow grey.
 */
public class DrawableUtils {
    public static Drawable tint(Drawable drawable) {
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, Color.GRAY);
        return wrapped;
    }
}
