/*
 * A month view that inflates a grid layout into itself and keeps the shown month in mCalendar.
 * Each updateCalendar call builds the dates for the grid cells and hands them, with mCalendar and
 * the event set, to a new CalendarAdapter. The navigation methods change mCalendar first and then
 * rebuild, so the grid shows a month change only once updateCalendar has run.
 */
package com.solberix.tracker.master.materialcalendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.solberix.tracker.master.R;
import com.solberix.tracker.master.database.TrackerDataBase;
import com.solberix.tracker.master.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

public class CalendarView extends LinearLayout {
    Calendar mCalendar;
    GridView gridView;
    TrackerDataBase trackerDataBase;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackerDataBase = new TrackerDataBase(context);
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

        // This works on a clone, so stepping through the cells leaves mCalendar on the shown
        // month.
        Calendar calendar = (Calendar) mCalendar.clone();
        // determine the cell for current month's beginning
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so this counts the leading cells
        // taken from the previous month. A month that starts on a Wednesday gives 3.
        int monthBeginningCell = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // move calendar backwards to the beginning of the week
        calendar.add(Calendar.DAY_OF_MONTH, -monthBeginningCell);
        // Five rows fit any month that starts by Thursday, since 4 + 31 = 35. A Friday or Saturday
        // start can need a sixth row, for example 5 + 31 = 36, so 42 cells are used.
        int maxCellCount = 35;
        if (monthBeginningCell > 4)
            maxCellCount = 42;
        // fill cells
        while (cells.size() < maxCellCount) {
            cells.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        new SimpleDateFormat("MMMM dd").format(cells.get(0).getTime());
        // update grid
        gridView.setAdapter(new CalendarAdapter(getContext(), cells, mCalendar, events));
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

    /**
     * month is a relative shift and is negative to go back. A value of 0 only redraws.
     */
    public void goToMonth(int month) {
        Utility.logCatMsg("month .. " + month);
        if (month != 0) {
            mCalendar.add(Calendar.MONTH, month);
        }
        updateCalendar(null);
    }

    /**
     * This stores the given instance itself, so later goTo calls also change the caller's
     * Calendar.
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
