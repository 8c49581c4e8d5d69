package com.huawei.hms.jos;

import android.content.Context;

/**
 * Stand-in for Huawei HMS (not served): hands out the update client.
 */
public class JosApps {
    public static AppUpdateClient getAppUpdateClient(Context context) {
        return new AppUpdateClient();
    }
}
