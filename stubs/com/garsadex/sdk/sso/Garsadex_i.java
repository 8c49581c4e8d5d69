package com.garsadex.sdk.sso;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Stand-in for the VPN SDK's "record this page again" prompt, after repeated errors (a sign-in service, not rebuilt):
 * asks the user on the screen and tells the callback the answer.
 */
public class Garsadex_i {
    public interface Garsadex_c {
        void Garsadex_b(boolean success);
    }

    private final Activity activity;
    private final Garsadex_c callback;
    private AlertDialog dialog;

    public Garsadex_i(Activity activity, Garsadex_c callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void Garsadex_a() {
        dialog = new AlertDialog.Builder(activity).setMessage("录制出错，重新录制本页？").setCancelable(false)
                .setPositiveButton("开始", (d, which) -> callback.Garsadex_b(true))
                .setNegativeButton("取消", (d, which) -> callback.Garsadex_b(false)).show();
    }

    public void Garsadex_b() {
        if (dialog != null) dialog.dismiss();
    }

    public Activity Garsadex_c() {
        return activity;
    }

    public boolean Garsadex_d() {
        return dialog != null && dialog.isShowing();
    }
}
