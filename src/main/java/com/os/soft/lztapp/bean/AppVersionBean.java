package com.os.soft.lztapp.bean;

import java.io.Serializable;

/**
 * The newest Android release the version service knows.
 */
public class AppVersionBean implements Serializable {
    private int versionCode;
    private String versionName;
    private String downloadUrl;
    // 1 = the installed version may no longer be used
    private int forceUpdate;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isForceUpdate() {
        return forceUpdate == 1;
    }
}
