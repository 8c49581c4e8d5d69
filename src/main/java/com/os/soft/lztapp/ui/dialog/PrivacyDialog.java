/*
 * Creates the privacy dialog on the shared two-button base with its own layout;
 * `setCancelable(false)` stops back presses and outside taps from dismissing it.
 */
package com.os.soft.lztapp.ui.dialog;

import com.os.soft.lztapp.R;

/**
 * The first-run privacy consent: agree or leave.
 */
public class PrivacyDialog extends TwoButtonDialog {
    public static PrivacyDialog newInstance() {
        PrivacyDialog dialog = new PrivacyDialog();
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public int getDialogView() {
        return R.layout.dialog_privacy;
    }
}
