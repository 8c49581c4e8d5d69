package com.garsadex.sdk.sso;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the VPN SDK's SSO state (a sign-in service, not rebuilt): the host app's
 * provider, which opens the host app and ignores no screen.
 */
public class SSOInfoManager {
    private static final SSOInfoManager INSTANCE = new SSOInfoManager();
    private final DataProvider dataProvider = new DataProvider();

    public static SSOInfoManager getInstance() {
        return INSTANCE;
    }

    /**
     * The stand-in plays nothing back by itself, so the mode changes nothing here.
     */
    public void updateAppSsoMode(int mode) {
    }

    public DataProvider getDataProvider() {
        return dataProvider;
    }

    public static class DataProvider {
        /**
         * Brings the host app's launcher screen to the front.
         */
        public void launcherHostApp(Activity activity) {
            if (activity == null) return;
            Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            if (launch != null) activity.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

        public boolean ignoreActivityForPlayback(Activity activity) {
            return false;
        }
    }
}
