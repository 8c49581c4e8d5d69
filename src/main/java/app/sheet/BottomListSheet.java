/*
 * Builds a bottom-anchored dialog from a vertical list of text rows. The Builder adds one TextView
 * per addItem call, and build wires each row's click to the listener and places the list in a new
 * sheet. Each row carries its own text as its tag, so the listener gets both the row position and
 * the text.
 */
package app.sheet;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A list of text items at the bottom of the screen; a tap tells the listener which one.
 */
public class BottomListSheet extends Dialog {
    public interface OnItemClickListener {
        void onClick(BottomListSheet dialog, View itemView, int position, String tag);
    }

    public BottomListSheet(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private final LinearLayout list;
        private boolean center;
        private OnItemClickListener listener;

        public Builder(Context context) {
            this.context = context;
            this.list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
        }

        public Builder setCenter(boolean center) {
            this.center = center;
            return this;
        }

        public Builder addItem(String text) {
            TextView item = new TextView(context);
            item.setText(text);
            item.setTag(text);
            // 14 dp of padding converted to pixels, e.g. 28 px at density 2.0.
            int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
            item.setPadding(pad, pad, pad, pad);
            list.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public BottomListSheet build() {
            BottomListSheet sheet = new BottomListSheet(context);
            // The title feature must be requested before setContentView, which is why it comes
            // first.
            sheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
            sheet.setContentView(list);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView item = (TextView) list.getChildAt(i);
                int position = i;
                if (center) item.setGravity(Gravity.CENTER);
                // The handler reads the builder's listener field at tap time, so a listener set
                // after build still receives clicks. Rows with the same text share a tag but keep
                // distinct positions.
                item.setOnClickListener(v -> {
                    if (listener != null) listener.onClick(sheet, v, position, (String) v.getTag());
                });
            }
            // Bottom gravity is applied only when the dialog has a window.
            if (sheet.getWindow() != null) sheet.getWindow().setGravity(Gravity.BOTTOM);
            return sheet;
        }
    }
}
