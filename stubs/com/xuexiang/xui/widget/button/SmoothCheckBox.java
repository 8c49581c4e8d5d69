package com.xuexiang.xui.widget.button;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * XUI stand-in: a check box (animated in the real library).
 */
public class SmoothCheckBox extends AppCompatCheckBox {
    public SmoothCheckBox(Context context) {
        super(context);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChecked(boolean checked, boolean animate) {
        setChecked(checked);
    }

    /**
     * false: taps pass to the parent instead of toggling the box.
     */
    public void setTouchable(boolean touchable) {
        setClickable(touchable);
        setFocusable(touchable);
    }
}
