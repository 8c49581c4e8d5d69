package com.xuexiang.xui.adapter.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * XUI stand-in: a vertical linear layout manager.
 */
public class XLinearLayoutManager extends LinearLayoutManager {
    public XLinearLayoutManager(Context context) {
        super(context);
    }
}
