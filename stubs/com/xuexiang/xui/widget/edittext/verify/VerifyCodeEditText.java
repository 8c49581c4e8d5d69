package com.xuexiang.xui.widget.edittext.verify;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * XUI stand-in: a field for a code of a fixed number of figures (4); the listener hears each
 * change, the complete code and a cleared field.
 */
public class VerifyCodeEditText extends AppCompatEditText {
    /**
     * Fixed at four figures here; XUI takes the count from a layout attribute.
     */
    private static final int FIGURES = 4;
    private OnInputListener listener;

    public interface OnInputListener {
        void onComplete(String content);

        void onChange(String content);

        void onClear();
    }

    /**
     * One plain text field here, where XUI draws a separate box for each figure.
     */
    public VerifyCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(FIGURES)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener == null) return;
                if (s.length() == 0) listener.onClear();
                else listener.onChange(s.toString());
                if (s.length() == FIGURES) listener.onComplete(s.toString());
            }
        });
    }

    public void setOnInputListener(OnInputListener listener) {
        this.listener = listener;
    }

    public void clearInputValue() {
        setText("");
    }
}
