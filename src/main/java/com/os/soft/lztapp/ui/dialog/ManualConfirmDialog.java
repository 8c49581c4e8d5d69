package com.os.soft.lztapp.ui.dialog;

import com.os.soft.lztapp.R;

/**
 * Asks whether the background settings are done before leaving the manual.
 */
public class ManualConfirmDialog extends TwoButtonDialog {
    public static ManualConfirmDialog newInstance() {
        return new ManualConfirmDialog();
    }

    @Override
    public int getDialogView() {
        return R.layout.dialog_manual_confirm;
    }
}
