package com.garsadex.sdk.sso;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * Stand-in for the VPN SDK's action on the app's own views (a sign-in service, not rebuilt): a
 * field gets its value, a box is ticked, anything else is pressed.
 */
public class Garsadex_d implements Garsadex_c {
    @Override
    public boolean Garsadex_a(Activity activity, Garsadex_g control, View view) {
        if (view == null || !view.isEnabled()) return false;
        if (view instanceof EditText) {
            if (control.value() == null) return false;
            ((EditText) view).setText(control.value());
        } else if (view instanceof CompoundButton) {
            ((CompoundButton) view).setChecked(true);
        } else {
            view.performClick();
        }
        return true;
    }
}
