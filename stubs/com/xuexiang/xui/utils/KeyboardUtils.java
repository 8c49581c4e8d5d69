package com.xuexiang.xui.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * XUI stand-in: hiding the soft keyboard.
 */
public class KeyboardUtils {
    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * A touch outside the focused text field hides the keyboard.
     */
    public static void dispatchTouchEvent(MotionEvent ev, Activity activity) {
        View focus = activity.getCurrentFocus();
        if (ev.getAction() != MotionEvent.ACTION_DOWN || !(focus instanceof EditText)) return;
        Rect rect = new Rect();
        focus.getGlobalVisibleRect(rect);
        if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
            hideSoftInput(focus);
        }
    }
}
