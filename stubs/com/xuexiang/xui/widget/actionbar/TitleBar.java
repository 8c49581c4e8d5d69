package com.xuexiang.xui.widget.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * XUI stand-in: a title bar with a back text on the left, a title and actions on the right.
 */
public class TitleBar extends LinearLayout {
    private final TextView leftText;
    private final TextView centerText;
    private final LinearLayout rightLayout;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftText = new TextView(context);
        // The back control is a plain "<" text here, whereas the library shows a back-arrow image
        // on the left.
        leftText.setText("<");
        leftText.setPadding(24, 0, 24, 0);
        centerText = new TextView(context);
        centerText.setGravity(Gravity.CENTER);
        rightLayout = new LinearLayout(context);
        addView(leftText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(centerText, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(rightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public TitleBar setLeftClickListener(OnClickListener listener) {
        leftText.setOnClickListener(listener);
        return this;
    }

    public TitleBar setTitle(CharSequence title) {
        centerText.setText(title);
        return this;
    }

    public TextView getCenterText() {
        return centerText;
    }

    public View addAction(Action action) {
        View view;
        if (action instanceof ImageAction) {
            ImageView image = new ImageView(getContext());
            image.setImageResource(((ImageAction) action).drawable);
            view = image;
        } else {
            TextView text = new TextView(getContext());
            text.setText(((TextAction) action).text);
            view = text;
        }
        view.setPadding(24, 0, 24, 0);
        view.setOnClickListener(action::performAction);
        rightLayout.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    public interface Action {
        void performAction(View view);
    }

    public abstract static class ImageAction implements Action {
        private final int drawable;

        public ImageAction(int drawable) {
            this.drawable = drawable;
        }
    }

    public abstract static class TextAction implements Action {
        private final String text;

        public TextAction(String text) {
            this.text = text;
        }
    }
}
