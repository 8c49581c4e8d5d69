package com.xuexiang.xui.widget.imageview.crop;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * XUI stand-in: the image to crop (a crop frame over it in the real library).
 */
public class CropImageView extends AppCompatImageView {
    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
