/*
 * Shared base for the app's two-button dialogs: a subclass only names its layout, and this class
 * wires the `agree_btn` and `cancel_btn` views in it to one click handler. That handler passes the
 * tapped view to the listener held by the base fragment. The dialog size is set again on every
 * orientation change.
 */
package com.os.soft.lztapp.ui.dialog;

import android.os.Bundle;
import android.view.View;

import com.os.soft.lztapp.R;
import com.os.soft.lztapp.core.fragment.BaseDialogFragment;

/**
 * A centred dialog with an agree and a cancel button, each reported to the listener by its id.
 */
public abstract class TwoButtonDialog extends BaseDialogFragment {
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
    public int getDialogStyle() {
        return 0;
    }

    @Override
    public void destroyAll() {
    }

    @Override
    public void initDialog(View parentView, Bundle savedInstanceState) {
        // When no listener is set, taps on either button do nothing here; the listener tells the
        // buttons apart by the view's id.
        View.OnClickListener click = v -> {
            if (listener != null) listener.childClick(v);
        };
        parentView.findViewById(R.id.agree_btn).setOnClickListener(click);
        parentView.findViewById(R.id.cancel_btn).setOnClickListener(click);
    }

    @Override
    public void setDialogProperty() {
    }
}
