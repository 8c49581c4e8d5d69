package com.xuexiang.xui.utils;

import android.os.Build;

/**
 * XUI stand-in: the phone maker.
 */
public class DeviceUtils {
    private static boolean maker(String... names) {
        String m = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        for (String name : names) if (m.contains(name)) return true;
        return false;
    }

    public static boolean isHuawei() {
        return maker("huawei", "honor");
    }

    public static boolean isOppo() {
        return maker("oppo", "realme", "oneplus");
    }

    public static boolean isVivo() {
        return maker("vivo", "iqoo");
    }

    public static boolean isXiaomi() {
        return maker("xiaomi", "redmi");
    }
}
