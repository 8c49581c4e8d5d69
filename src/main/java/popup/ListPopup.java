/*
 * Wraps a PopupWindow that takes focus and closes on outside touches. setSize builds the list from
 * the builder's adapter and background and should run before show, whose offset depends on the
 * popup's height. In setAnimStyle, 0 selects the window's default animation (-1) and any other
 * value the dialog animation.
 */
package popup;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import widget.ListDialogBuilder;

/**
 * A popup list of the builder's items, shown under an anchor view.
 */
public class ListPopup<T> extends PopupWindow {
    private final Context context;
    private final ListDialogBuilder builder;
    private int direction;

    public ListPopup(Context context, ListDialogBuilder builder) {
        super(context);
        this.context = context;
        this.builder = builder;
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setSize(int width, int height, AdapterView.OnItemClickListener listener) {
        ListView list = new ListView(context);
        list.setAdapter(builder.adapter());
        list.setOnItemClickListener(listener);
        setContentView(list);
        setWidth(width);
        setHeight(height);
        setBackgroundDrawable(builder.background());
    }

    public void setAnimStyle(int animStyle) {
        setAnimationStyle(animStyle == 0 ? -1 : android.R.style.Animation_Dialog);
    }

    /**
     * 0 shows the list above the anchor, anything else below it.
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void show(View anchor) {
        // A drop-down starts under the anchor, so a y offset of minus both heights lifts it above.
        // For example, an anchor of 40 and a popup of 60 give an offset of -100.
        showAsDropDown(anchor, 0, direction == 0 ? -anchor.getHeight() - getHeight() : 0);
    }
}
