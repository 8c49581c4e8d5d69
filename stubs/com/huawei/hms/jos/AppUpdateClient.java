package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

/**
 * Stand-in for Huawei HMS app updates (an app-store service, not rebuilt): no store is reached, so
 * every check answers that there is no newer version.
 */
public class AppUpdateClient {
    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        Intent intent = new Intent();
        intent.putExtra("status", 3);
        callBack.onUpdateInfo(intent);
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean force) {
    }
}
