/*
 * Custom LinearLayout that inflates a calendar layout and fills its grid with 42 consecutive dates
 * covering the month held in mCalendar. Each navigation method shifts or replaces mCalendar and
 * then calls updateCalendar. updateCalendar rebuilds the date list and sets a new CalendarAdapter
 * each time. The grid is looked up right after inflation in the constructor, so updateCalendar
 * depends on the layout having a view with the calendar_grid id.
 */
package com.solberix.tracker.master.multiDateSelectionCalendarView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.solberix.tracker.master.R;
import com.solberix.tracker.master.materialcalendarview.CalendarAdapter;
import com.solberix.tracker.master.utility.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

public class DateSelectionCalendarView extends LinearLayout {

    GridView gridView;
    /**
     * The month being displayed; updateCalendar works on a clone, so only the navigation methods
     * change it.
     */
    Calendar mCalendar;

    public DateSelectionCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initControl(context, attrs);
    }

    /**
     * Load control xml layout
     */
    private void initControl(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout's children here, which is what
        // findViewById then searches.
        inflater.inflate(R.layout.custom_calendar, this);

        mCalendar = Calendar.getInstance();
        assignUiElements();
    }

    private void assignUiElements() {
        // Layout is inflated, assign local variables to components
        gridView = findViewById(R.id.calendar_grid);
    }


    public void updateCalendar(HashSet<Date> events) {

        ArrayList<Date> cells = new ArrayList<>();
        Calendar calendar = (Calendar) mCalendar.clone();

        // determine the cell for current month's beginning
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK counts from Sunday as 1, so a month starting on a Wednesday (4) gives 3
        // leading cells from the previous month.
        int monthBeginningCell = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        // move calendar backwards to the beginning of the week
        calendar.add(Calendar.DAY_OF_MONTH, -monthBeginningCell);

        // fill cells, six week rows
        while (cells.size() < 42) {
            cells.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // update grid
        gridView.setAdapter(new CalendarAdapter(getContext(), cells, mCalendar, events));
    }

    public void goToPrevMonth() {
        mCalendar.add(Calendar.MONTH, -1);
        // Navigation passes null for events, so an event set given to an earlier call is not
        // passed again.
        updateCalendar(null);
    }

    public void goToNextMonth() {
        mCalendar.add(Calendar.MONTH, 1);
        updateCalendar(null);
    }

    public void goToMonth(int month) {
        Utility.logCatMsg("month .. " + month);
        // A zero offset skips the shift but still redraws the grid.
        if (month != 0)
            mCalendar.add(Calendar.MONTH, month);
        updateCalendar(null);
    }

    public void setCalendar(Calendar calendar) {
        // Keeps the caller's Calendar object itself, so later navigation also changes that object.
        mCalendar = calendar;
        updateCalendar(null);
    }

    public void setWeekNameLayoutVisibility(boolean toShow) {
        if (toShow) {
            findViewById(R.id.weakNameLayout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.weakNameLayout).setVisibility(View.GONE);
        }
    }
}
