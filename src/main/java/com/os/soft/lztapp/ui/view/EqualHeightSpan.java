package com.os.soft.lztapp.ui.view;

import android.graphics.drawable.Drawable;

/**
 * An emoji picture in the input field, as high as the text.
 */
public class EqualHeightSpan extends IsoheightImageSpan {
    public EqualHeightSpan(Drawable drawable) {
        super(drawable);
    }
}
