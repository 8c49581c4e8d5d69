package com.xuexiang.xui.widget.button.shadowbutton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * XUI stand-in: a button (with a press shadow in the real library); shape 0 round, 1 rectangle.
 */
public class ShadowButton extends AppCompatButton {
    private int shapeType;

    public ShadowButton(Context context) {
        super(context);
    }

    public ShadowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
    }

    public int getShapeType() {
        return shapeType;
    }
}
