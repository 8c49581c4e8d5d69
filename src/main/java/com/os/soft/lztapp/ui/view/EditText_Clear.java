/*
 * Subclasses AppCompatEditText with just the two standard constructors, so it can be placed in
 * layouts; it adds no behaviour.
 */
package com.os.soft.lztapp.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The search field of the list screens.
 */
public class EditText_Clear extends AppCompatEditText {
    public EditText_Clear(Context context) {
        super(context);
    }

    public EditText_Clear(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
