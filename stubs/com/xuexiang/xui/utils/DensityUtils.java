package com.xuexiang.xui.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * XUI stand-in: dp to pixel conversion.
 */
public class DensityUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
