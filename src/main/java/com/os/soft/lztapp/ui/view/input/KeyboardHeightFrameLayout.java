package com.os.soft.lztapp.ui.view.input;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * An input panel (emoji or extension) that opens in the keyboard's place.
 */
public class KeyboardHeightFrameLayout extends FrameLayout implements InputAwareLayout.InputView {
    public KeyboardHeightFrameLayout(Context context) {
        super(context);
    }

    public KeyboardHeightFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void show(int height, boolean immediate) {
        if (height > 0) getLayoutParams().height = height;
        setVisibility(VISIBLE);
    }

    @Override
    public void hide(boolean immediate) {
        setVisibility(GONE);
    }

    @Override
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }
}
