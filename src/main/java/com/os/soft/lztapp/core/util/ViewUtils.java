package com.os.soft.lztapp.core.util;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * View helpers shared by the base screens.
 */
public class ViewUtils {
    /**
     * Makes every TextView whose id name contains "title" bold, through the whole tree.
     */
    public static void titleTxtBold(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                titleTxtBold((ViewGroup) child);
            } else if (child instanceof TextView && child.getId() != View.NO_ID) {
                try {
                    String name = child.getResources().getResourceEntryName(child.getId());
                    if (name.toLowerCase().contains("title")) {
                        ((TextView) child).getPaint().setFakeBoldText(true);
                    }
                } catch (Resources.NotFoundException ignored) {
                }
            }
        }
    }
}
