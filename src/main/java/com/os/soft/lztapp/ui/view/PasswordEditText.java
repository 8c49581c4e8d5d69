/*
 * An edit text whose constructor sets a hidden-password input type; the one-argument constructor
 * chains to the two-argument one, so code and XML both get it.
 */
package com.os.soft.lztapp.ui.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A password field: its text is hidden.
 */
public class PasswordEditText extends AppCompatEditText {
    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}
