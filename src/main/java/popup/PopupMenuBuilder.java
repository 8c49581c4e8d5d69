/*
 * Puts the items in a plain text list, each row showing the item's toString, which is its title.
 * The list sits in a focusable, wrap-content PopupWindow with a white background that closes on
 * outside touches. A click listener makes a tap dismiss the popup and then hand the listener the
 * item at that position. Chained setters return the builder.
 */
package popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import menu.PopupMenuItem;

/**
 * A popup list of menu items shown under an anchor view; a tapped item goes to the listener and
 * closes the menu.
 */
public class PopupMenuBuilder<T extends PopupMenuItem> {
    private final PopupWindow popup;
    private final ListView list;
    private final List<T> items;

    public interface OnPopupItemClickListener<T> {
        void onItemClick(PopupWindow popup, T item, int position);
    }

    public PopupMenuBuilder(Activity activity, List<T> items) {
        this.items = items;
        list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        popup.setOutsideTouchable(true);
    }

    public PopupMenuBuilder<T> setOnPopupItemClickListener(OnPopupItemClickListener<T> listener) {
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Dismissing first means the popup is already closed when the item listener runs.
            popup.dismiss();
            listener.onItemClick(popup, items.get(position), position);
        });
        return this;
    }

    public PopupMenuBuilder<T> setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popup.setOnDismissListener(listener);
        return this;
    }

    public void showDown(View anchor) {
        popup.showAsDropDown(anchor);
    }
}
