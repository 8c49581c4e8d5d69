package com.xuexiang.xui.widget.grouplist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * XUI stand-in: a vertical list of sections, each with an optional title and description and its
 * rows.
 */
public class XUIGroupListView extends LinearLayout {
    private final List<Section> sections = new ArrayList<>();

    public XUIGroupListView(Context context) {
        this(context, null);
    }

    public XUIGroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public static Section newSection(Context context) {
        return new Section(context);
    }

    public XUICommonListItemView createItemView(CharSequence title) {
        return createItemView(null, title, null, XUICommonListItemView.HORIZONTAL, XUICommonListItemView.ACCESSORY_TYPE_NONE);
    }

    public XUICommonListItemView createItemView(Drawable image, CharSequence title, String detail, int orientation, int accessoryType) {
        XUICommonListItemView item = new XUICommonListItemView(getContext());
        item.setOrientation(orientation);
        item.setImageDrawable(image);
        item.setText(title);
        item.setDetailText(detail);
        item.setAccessoryType(accessoryType);
        item.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return item;
    }

    public int getSectionCount() {
        return sections.size();
    }

    public Section getSection(int index) {
        return sections.get(index);
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        sections.clear();
    }

    public static class Section {
        private final Context context;
        private final List<View> items = new ArrayList<>();
        private final List<OnClickListener> listeners = new ArrayList<>();
        private final List<OnLongClickListener> longClickListeners = new ArrayList<>();
        private final List<View> shown = new ArrayList<>();
        private CharSequence title;
        private CharSequence description;
        private Integer titleColor;
        private int separatorRes;

        public Section(Context context) {
            this.context = context;
        }

        /**
         * Ignored here; XUI sets this size on the icon of each item in the section.
         */
        public Section setLeftIconSize(int width, int height) {
            return this;
        }

        /**
         * Only the middle drawable is kept and set on every item; XUI picks single, top, bottom or
         * middle by the item's place in the section.
         */
        public Section setSeparatorDrawableRes(int single, int top, int bottom, int middle) {
            this.separatorRes = middle;
            return this;
        }

        public Section setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Section setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Section setDescription(CharSequence description) {
            this.description = description;
            return this;
        }

        public Section addItemView(View item, OnClickListener listener) {
            return addItemView(item, listener, null);
        }

        public Section addItemView(View item, OnClickListener listener, OnLongClickListener longClickListener) {
            items.add(item);
            listeners.add(listener);
            longClickListeners.add(longClickListener);
            return this;
        }

        public void removeFrom(XUIGroupListView list) {
            for (View view : shown) list.removeView(view);
            shown.clear();
        }

        public List<View> getItems() {
            return items;
        }

        public void addTo(XUIGroupListView list) {
            if (title != null) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                if (titleColor != null) titleView.setTextColor(titleColor);
                list.addView(titleView);
                shown.add(titleView);
            }
            for (int i = 0; i < items.size(); i++) {
                View item = items.get(i);
                if (listeners.get(i) != null) item.setOnClickListener(listeners.get(i));
                if (longClickListeners.get(i) != null) item.setOnLongClickListener(longClickListeners.get(i));
                if (separatorRes != 0) item.setBackgroundResource(separatorRes);
                list.addView(item);
                shown.add(item);
            }
            if (description != null) {
                TextView descriptionView = new TextView(context);
                descriptionView.setText(description);
                list.addView(descriptionView);
                shown.add(descriptionView);
            }
            list.sections.add(this);
        }
    }
}
