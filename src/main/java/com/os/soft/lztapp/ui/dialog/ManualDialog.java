package com.os.soft.lztapp.ui.dialog;

import com.os.soft.lztapp.R;

/**
 * Asks once whether to open the manual for keeping the app running in the background.
 */
public class ManualDialog extends TwoButtonDialog {
    public static ManualDialog newInstance() {
        return new ManualDialog();
    }

    @Override
    public int getDialogView() {
        return R.layout.dialog_manual;
    }
}
