/*
 * Gives each calendar cell its default content: one styled TextView for the day number, added to
 * the cell and then handed to the cell as its day-of-month view.
 */
package com.solberix.tracker.master.timessquare;

import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solberix.tracker.master.R;

public class DefaultDayViewAdapter implements DayViewAdapter {

  @Override public void makeCellView(CalendarCellView parent) {
    TextView dayViewText = new TextView(new ContextThemeWrapper(parent.getContext(), R.style.CalendarCell_CalendarDate));
    // With duplicate parent state on, the text takes the cell's drawable states, such as selected
    // or pressed, so state-based styling applies to the day number as well.
    dayViewText.setDuplicateParentStateEnabled(true);
    parent.addView(dayViewText,
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER_VERTICAL));
    parent.setDayOfMonthTextView(dayViewText);
  }
}
