/*
 * A month grid for editing period days, laid out like the plain calendar view. Each updateCalendar
 * call builds 35 or 42 dates starting on the Sunday on or before the 1st and binds them to a new
 * EditPeriodCalendarAdapter. That adapter gets the change listener only when it is built, so
 * setOnDataSetChange must come before the updateCalendar or setCalendar call it should affect.
 */
package com.solberix.tracker.master.materialcalendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.solberix.tracker.master.R;
import com.solberix.tracker.master.mInterface.OnDataSetChange;
import com.solberix.tracker.master.utility.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

public class EditPeriodCalendarView extends LinearLayout {
    Calendar mCalendar;
    GridView gridView;
    private OnDataSetChange mOnDataSetChange;

    /**
     * The listener is read when the next adapter is built. An adapter already on the grid keeps
     * the one it was given.
     */
    public void setOnDataSetChange(OnDataSetChange mOnDataSetChange) {
        this.mOnDataSetChange = mOnDataSetChange;
    }

    public EditPeriodCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initControl(context, attrs);
    }

    private void assignUiElements() {
        gridView = findViewById(R.id.calendar_grid);
    }

    private void initControl(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.custom_calendar, this);
        mCalendar = Calendar.getInstance();
        assignUiElements();
    }

    public void updateCalendar(HashSet<Date> events) {
        ArrayList<Date> cells = new ArrayList<>();

        // A clone, so filling the cells leaves mCalendar on the shown month.
        Calendar calendar = (Calendar) mCalendar.clone();
        // determine the cell for current month's beginning
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        // Leading cells from the previous month, counted from Sunday, where DAY_OF_WEEK is 1. A
        // month that starts on a Saturday gives 6.
        int monthBeginningCell = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // move calendar backwards to the beginning of the week
        calendar.add(Calendar.DAY_OF_MONTH, -monthBeginningCell);
        // 6 leading cells plus 31 days is 37, which is past five rows, so Friday and Saturday
        // starts get six rows of 42 cells.
        int maxCellCount = 35;
        if (monthBeginningCell > 4)
            maxCellCount = 42;
        // fill cells
        while (cells.size() < maxCellCount) {
            cells.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // update grid
        gridView.setAdapter(new EditPeriodCalendarAdapter(getContext(), cells, mCalendar, events, mOnDataSetChange));
    }

    /**
     * function to move the calendar for previous month
     */
    public void goToPrevMonth() {
        mCalendar.add(Calendar.MONTH, -1);
        updateCalendar(null);
    }

    /**
     * function to move the calendar for next month
     */
    public void goToNextMonth() {
        mCalendar.add(Calendar.MONTH, 1);
        updateCalendar(null);
    }

    public Calendar getCalendar() {
        return mCalendar;
    }

    public void goToMonth(int month) {
        Utility.logCatMsg("month .. " + month);
        if (month != 0) {
            mCalendar.add(Calendar.MONTH, month);
        }
        updateCalendar(null);
    }

    /**
     * The instance is kept, not copied, so the month navigation methods move the caller's Calendar
     * as well.
     */
    public void setCalendar(Calendar mCalendar) {
        this.mCalendar = mCalendar;
        updateCalendar(null);
    }

    public void setWeekNameLayoutVisibility(boolean visible) {
        if (visible) {
            findViewById(R.id.weakNameLayout).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.weakNameLayout).setVisibility(GONE);
        }
    }
}
