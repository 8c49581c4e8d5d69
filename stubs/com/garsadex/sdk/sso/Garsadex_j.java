package com.garsadex.sdk.sso;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Stand-in for the VPN SDK's "start recording again" prompt (a sign-in service, not rebuilt):
 * asks the user on the screen and tells the callback the answer.
 */
public class Garsadex_j {
    public interface Garsadex_c {
        void Garsadex_a(boolean success);
    }

    private final Activity activity;
    private final String question;
    private final Garsadex_c callback;
    private AlertDialog dialog;

    public Garsadex_j(Activity activity, Garsadex_c callback) {
        this(activity, "重新开始录制？", callback);
    }

    protected Garsadex_j(Activity activity, String question, Garsadex_c callback) {
        this.activity = activity;
        this.question = question;
        this.callback = callback;
    }

    public void Garsadex_a() {
        dialog = new AlertDialog.Builder(activity).setMessage(question).setCancelable(false)
                .setPositiveButton("开始", (d, which) -> callback.Garsadex_a(true))
                .setNegativeButton("取消", (d, which) -> callback.Garsadex_a(false)).show();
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
