/*
 * An image view for chat bubbles; only the two-argument constructor used by XML inflation turns on
 * adjustViewBounds.
 */
package com.os.soft.lztapp.core.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A picture in a chat bubble.
 */
public class BubbleImageView extends AppCompatImageView {
    public BubbleImageView(Context context) {
        super(context);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the view resize its bounds to keep the picture's aspect ratio.
        setAdjustViewBounds(true);
    }
}
