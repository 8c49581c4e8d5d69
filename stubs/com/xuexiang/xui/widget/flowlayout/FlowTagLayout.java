package com.xuexiang.xui.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * XUI stand-in: the container of selectable tags (a flowing tag list in the real library).
 */
public class FlowTagLayout extends LinearLayout {
    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
