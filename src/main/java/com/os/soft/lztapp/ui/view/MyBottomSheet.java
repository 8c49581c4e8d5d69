package com.os.soft.lztapp.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

/**
 * A sheet of actions at the bottom of the screen, each an icon over a word; the listener gets the
 * tapped item, whose tag is the number it was added with.
 */
public class MyBottomSheet extends Dialog {
    public interface OnSheetItemClickListener {
        void onClick(MyBottomSheet dialog, View itemView);
    }

    public MyBottomSheet(Context context) {
        super(context);
    }

    public static class BottomGridSheetBuilder {
        private final Context context;
        private final LinearLayout row;
        private OnSheetItemClickListener listener;

        public BottomGridSheetBuilder(Context context) {
            this.context = context;
            this.row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
        }

        /**
         * Adds an item; its tag is the given number, placed in the given row (one row is shown).
         */
        public BottomGridSheetBuilder addItem(@DrawableRes int icon, String text, int tag, int style) {
            TextView item = new TextView(context);
            item.setText(text);
            item.setGravity(Gravity.CENTER);
            item.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
            item.setTag(tag);
            row.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            return this;
        }

        public BottomGridSheetBuilder setOnSheetItemClickListener(OnSheetItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public MyBottomSheet build() {
            MyBottomSheet sheet = new MyBottomSheet(context);
            sheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
            sheet.setContentView(row);
            for (int i = 0; i < row.getChildCount(); i++) {
                View item = row.getChildAt(i);
                item.setOnClickListener(v -> {
                    if (listener != null) listener.onClick(sheet, v);
                });
            }
            if (sheet.getWindow() != null) sheet.getWindow().setGravity(Gravity.BOTTOM);
            return sheet;
        }
    }
}
