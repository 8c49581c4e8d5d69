package com.os.soft.lztapp.ui.dialog;

import android.os.Bundle;
import android.view.View;

import com.os.soft.lztapp.R;
import com.os.soft.lztapp.core.fragment.BaseDialogFragment;

/**
 * The first-run privacy consent: agree or leave, reported to the listener by the button's id.
 */
public class PrivacyDialog extends BaseDialogFragment {
    public static PrivacyDialog newInstance() {
        PrivacyDialog dialog = new PrivacyDialog();
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void changeLANDSCAPE() {
        setDialogWH();
    }

    @Override
    public void changePORTRAIT() {
        setDialogWH();
    }

    @Override
    public int getDialogType() {
        return 2;
    }

    @Override
    public int getDialogView() {
        return R.layout.dialog_privacy;
    }

    @Override
    public int getDialogStyle() {
        return 0;
    }

    @Override
    public void destroyAll() {
    }

    @Override
    public void initDialog(View parentView, Bundle savedInstanceState) {
        View.OnClickListener click = v -> {
            if (listener != null) listener.childClick(v, null);
        };
        parentView.findViewById(R.id.agree_btn).setOnClickListener(click);
        parentView.findViewById(R.id.cancel_btn).setOnClickListener(click);
    }

    @Override
    public void setDialogProperty() {
    }
}
