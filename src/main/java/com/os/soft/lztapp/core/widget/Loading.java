/*
 * A dialog that can't be cancelled, with a spinner above a text line; setLoadingText hides the
 * line when the text is null or empty.
 */
package com.os.soft.lztapp.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The shared loading dialog: a spinner with an optional line of text.
 */
public class Loading extends Dialog {
    private final TextView textView;

    public Loading(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 24dp turned into pixels, e.g. 72 pixels at density 3.
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        textView = new TextView(context);
        layout.addView(textView);
        setContentView(layout);
        // Back presses and outside taps don't close it, so whoever shows it must also dismiss it.
        setCancelable(false);
    }

    public void setLoadingText(String text) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? TextView.GONE : TextView.VISIBLE);
    }
}
