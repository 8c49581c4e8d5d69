package com.xuexiang.xui.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * XUI stand-in: children left to right, wrapping into rows (the app's own flow layout).
 */
public class FlowLayout extends com.os.soft.lztapp.core.widget.FlowLayout {
    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
