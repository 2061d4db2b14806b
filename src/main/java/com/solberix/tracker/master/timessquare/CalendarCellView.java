package com.solberix.tracker.master.timessquare;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One day cell of a month grid. A DayViewAdapter fills it and registers the label that shows
 * the day of the month.
 */
public class CalendarCellView extends FrameLayout {

    private TextView dayOfMonthTextView;

    public CalendarCellView(Context context) {
        super(context);
    }

    public CalendarCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDayOfMonthTextView(TextView textView) {
        dayOfMonthTextView = textView;
    }
}
