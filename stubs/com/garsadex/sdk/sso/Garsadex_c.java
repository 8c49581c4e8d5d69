package com.garsadex.sdk.sso;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the VPN SDK's SSO action (a sign-in service, not rebuilt): fills in or presses
 * one control; true when done.
 */
public interface Garsadex_c {
    boolean Garsadex_a(Activity activity, Garsadex_g control, View view);
}
