/*
 * Builds a plain list popup's parts: a platform single-line adapter over the given strings, and a
 * white background whose corners use the stored radius. Chain setRadius after create and call
 * background afterwards, because background reads the radius when it is called.
 */
package widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

/**
 * The items and the corner radius of a list popup.
 */
public class ListDialogBuilder {
    private final Context context;
    private final String[] items;
    /**
     * Left at 0 unless setRadius is called, which gives square corners.
     */
    private int radius;

    private ListDialogBuilder(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    public static ListDialogBuilder create(Context context, String[] items) {
        return new ListDialogBuilder(context, items);
    }

    public ListDialogBuilder setRadius(int radius) {
        this.radius = radius;
        // Returning this lets calls chain, e.g. create(context, items).setRadius(16).background().
        return this;
    }

    public ListAdapter adapter() {
        return new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items);
    }

    public GradientDrawable background() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(radius);
        return background;
    }
}
