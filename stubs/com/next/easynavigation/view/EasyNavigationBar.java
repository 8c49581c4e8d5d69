package com.next.easynavigation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for EasyNavigationBar (not served): a row of tabs (icon over title, with an unread
 * count) that switches a ViewPager2.
 */
public class EasyNavigationBar extends LinearLayout {
    private String[] titles = new String[0];
    private int[] normalIcons = new int[0];
    private int[] selectIcons = new int[0];
    private boolean canScroll;
    private boolean smoothScroll;
    private ViewPager2 viewPager;
    private OnTabClickListener listener;
    private final List<TextView> tabs = new ArrayList<>();
    private final List<Integer> counts = new ArrayList<>();
    private int selected;

    public interface OnTabClickListener {
        boolean onTabSelectEvent(View view, int position);

        boolean onTabReSelectEvent(View view, int position);
    }

    public EasyNavigationBar(Context context) {
        this(context, null);
    }

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public EasyNavigationBar titleItems(String[] titles) {
        this.titles = titles;
        return this;
    }

    public EasyNavigationBar normalIconItems(int[] icons) {
        this.normalIcons = icons;
        return this;
    }

    public EasyNavigationBar selectIconItems(int[] icons) {
        this.selectIcons = icons;
        return this;
    }

    public EasyNavigationBar canScroll(boolean canScroll) {
        this.canScroll = canScroll;
        return this;
    }

    public EasyNavigationBar smoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
        return this;
    }

    public EasyNavigationBar setupWithViewPager(ViewPager2 viewPager) {
        this.viewPager = viewPager;
        return this;
    }

    public EasyNavigationBar setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
        return this;
    }

    public EasyNavigationBar build() {
        removeAllViews();
        tabs.clear();
        counts.clear();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(v -> onTabClick(v, position));
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tabs.add(tab);
            counts.add(0);
        }
        if (viewPager != null) {
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    selected = position;
                    refresh();
                }
            });
        }
        refresh();
        return this;
    }

    private void onTabClick(View view, int position) {
        if (position == selected) {
            if (listener != null) listener.onTabReSelectEvent(view, position);
            return;
        }
        if (listener != null && listener.onTabSelectEvent(view, position)) return;
        selectTab(position, smoothScroll);
    }

    public void selectTab(int position, boolean smooth) {
        selected = position;
        if (viewPager != null) viewPager.setCurrentItem(position, smooth);
        refresh();
    }

    /**
     * Shows count on the tab; positions the bar does not have are ignored.
     */
    public void setMsgPointCount(int position, int count) {
        if (position < 0 || position >= counts.size()) return;
        counts.set(position, count);
        refresh();
    }

    public int getMsgPointCount(int position) {
        return counts.get(position);
    }

    public TextView getTab(int position) {
        return tabs.get(position);
    }

    private void refresh() {
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = tabs.get(i);
            int[] icons = i == selected ? selectIcons : normalIcons;
            if (i < icons.length) tab.setCompoundDrawablesWithIntrinsicBounds(0, icons[i], 0, 0);
            int count = counts.get(i);
            // The unread count is shown as "(n)" after the title text, not as the library's badge
            // on the tab.
            tab.setText(count > 0 ? titles[i] + "(" + count + ")" : titles[i]);
        }
    }
}
