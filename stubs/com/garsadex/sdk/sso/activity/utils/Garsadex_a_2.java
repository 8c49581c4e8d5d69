package com.garsadex.sdk.sso.activity.utils;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Stand-in for the VPN SDK's "recording ended" notice (a sign-in service, not rebuilt): tells the
 * user on the screen, then calls back.
 */
public class Garsadex_a_2 {
    public interface Garsadex_b {
        void Garsadex_a();
    }

    public static void Garsadex_a(Activity activity, Garsadex_b callback) {
        if (activity == null) {
            callback.Garsadex_a();
            return;
        }
        new AlertDialog.Builder(activity).setMessage("录制已结束").setCancelable(false)
                .setPositiveButton("确定", (d, which) -> callback.Garsadex_a()).show();
    }
}
