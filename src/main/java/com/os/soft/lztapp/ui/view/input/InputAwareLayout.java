package com.os.soft.lztapp.ui.view.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The chat screen's body: at most one input panel (the keyboard, the emoji panel or the extension
 * panel) is open below the text field at a time.
 */
public class InputAwareLayout extends LinearLayout {
    /**
     * A panel that takes the keyboard's place.
     */
    public interface InputView {
        void show(int height, boolean immediate);

        void hide(boolean immediate);

        boolean isShowing();
    }

    private InputView current;

    public InputAwareLayout(Context context) {
        super(context);
    }

    public InputAwareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputView getCurrentInput() {
        return current;
    }

    /**
     * Opens the panel instead of the keyboard.
     */
    public void show(EditText editText, InputView input) {
        hideKeyboard(editText);
        if (current != null && current != input) current.hide(true);
        input.show(0, true);
        current = input;
    }

    public void showSoftkey(EditText editText) {
        hideAttachedInput(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(editText, 0);
    }

    public void hideSoftkey(EditText editText, Runnable then) {
        hideKeyboard(editText);
        if (then != null) post(then);
    }

    /**
     * Closes the open panel, if any.
     */
    public void hideAttachedInput(boolean immediate) {
        if (current != null) current.hide(immediate);
        current = null;
    }

    /**
     * Closes the keyboard and the open panel.
     */
    public void hideCurrentInput(EditText editText) {
        hideKeyboard(editText);
        hideAttachedInput(true);
    }

    private void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
