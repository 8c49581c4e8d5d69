package com.xuexiang.xui.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * XUI stand-in: an image view (with rounded corners in the real library).
 */
public class RadiusImageView extends AppCompatImageView {
    public RadiusImageView(Context context) {
        super(context);
    }

    public RadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
