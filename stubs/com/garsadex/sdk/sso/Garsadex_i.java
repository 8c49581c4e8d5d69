package com.garsadex.sdk.sso;

import android.app.Activity;

/**
 * Stand-in for the VPN SDK's "record this page again" prompt, after repeated errors (a sign-in
 * service, not rebuilt): the same prompt as Garsadex_j, with its own question and callback.
 */
public class Garsadex_i extends Garsadex_j {
    public interface Garsadex_c {
        void Garsadex_b(boolean success);
    }

    public Garsadex_i(Activity activity, Garsadex_c callback) {
        super(activity, "录制出错，重新录制本页？", callback::Garsadex_b);
    }
}
