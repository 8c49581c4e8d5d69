package com.xuexiang.xui.widget.alpha;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * XUI stand-in: an image button that fades while pressed.
 */
public class XUIAlphaImageView extends AppCompatImageView {
    public XUIAlphaImageView(Context context) {
        super(context);
    }

    public XUIAlphaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // A fixed 0.5 here; XUI reads the pressed alpha from its theme attribute.
        setAlpha(pressed ? 0.5f : 1f);
    }
}
