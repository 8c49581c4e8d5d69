package com.codbking.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CalendarView;

/**
 * Stand-in for the codbking month calendar: the platform's month view, telling which day is picked.
 */
public class CalendarDateView extends CalendarView {
    public CalendarDateView(Context context) {
        super(context);
    }

    public CalendarDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
