package com.xuexiang.xui.widget.dialog.materialdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * XUI stand-in: a message dialog with a title, text or a custom view, and two buttons.
 */
public class MaterialDialog extends AlertDialog {
    private View customView;

    protected MaterialDialog(Context context) {
        super(context);
    }

    public View getCustomView() {
        return customView;
    }

    public interface SingleButtonCallback {
        void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private Integer positiveColor;
        private Integer negativeColor;
        private Integer backgroundColor;
        private boolean cancelable = true;
        private View customView;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        /**
         * wrapInScrollView is ignored here, while the library wraps the custom view in a
         * ScrollView when it is true.
         */
        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            this.customView = LayoutInflater.from(context).inflate(layoutRes, null);
            return this;
        }

        public Builder backgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder positiveColor(int color) {
            this.positiveColor = color;
            return this;
        }

        public Builder negativeColor(int color) {
            this.negativeColor = color;
            return this;
        }

        public Builder positiveText(int res) {
            this.positiveText = context.getText(res);
            return this;
        }

        public Builder negativeText(int res) {
            this.negativeText = context.getText(res);
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        /**
         * Colours are not set here but only in show(), so a dialog from build() that the caller
         * shows keeps default colours, unlike the library, which applies them while building.
         */
        public MaterialDialog build() {
            MaterialDialog dialog = new MaterialDialog(context);
            dialog.customView = customView;
            if (title != null) dialog.setTitle(title);
            if (content != null) dialog.setMessage(content);
            if (customView != null) dialog.setView(customView);
            dialog.setCancelable(cancelable);
            if (positiveText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, (d, w) -> {
                    if (onPositive != null) onPositive.onClick(dialog, DialogAction.POSITIVE);
                });
            }
            if (negativeText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, (d, w) -> {
                    if (onNegative != null) onNegative.onClick(dialog, DialogAction.NEGATIVE);
                });
            }
            return dialog;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            if (backgroundColor != null && dialog.getWindow() != null) {
                dialog.getWindow().getDecorView().setBackgroundColor(backgroundColor);
            }
            // AlertDialog makes its buttons only when shown, which is why this stub colours them
            // after show().
            if (positiveColor != null && dialog.getButton(BUTTON_POSITIVE) != null) {
                dialog.getButton(BUTTON_POSITIVE).setTextColor(positiveColor);
            }
            if (negativeColor != null && dialog.getButton(BUTTON_NEGATIVE) != null) {
                dialog.getButton(BUTTON_NEGATIVE).setTextColor(negativeColor);
            }
            return dialog;
        }
    }
}
