/*
 * A scrolling list of ten month grids: the current month first, then each of the nine months
 * before it. The Calendars are built once in the constructor. Each row inflates a title and an
 * EditPeriodCalendarView and gives that view the list's own Calendar for the row.
 */
package com.solberix.tracker.master.materialcalendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solberix.tracker.master.R;
import com.solberix.tracker.master.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TestCalendar extends ListView {

    private final MonthAdapter adapter;
    ArrayList<Calendar> calendarList = new ArrayList<>();

    public TestCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Ten entries, built from today's date passed through Utility.getDateWithStandardFormat:
        // this month, then each month before it.
        for (int i = 0; i < 10; i++) {
            Date date = Utility.getDateWithStandardFormat(new Date());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Calendar clamps the day for a shorter month, so going back one month from the 31st
            // into a 30-day month lands on the 30th and stays in the intended month.
            if (i != 0) {
                calendar.add(Calendar.MONTH, -i);
            }

            calendarList.add(calendar);
        }
        adapter = new MonthAdapter();
        validateAndUpdate();
    }


    /**
     * Attaches the adapter only the first time, then asks the list to redraw.
     */
    private void validateAndUpdate() {
        if (getAdapter() == null) {
            setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    private class MonthAdapter extends BaseAdapter {

        private final LayoutInflater inflater;

        private MonthAdapter() {
            inflater = LayoutInflater.from(getContext());
        }

        @Override
        public int getCount() {
            return calendarList.size();
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public Object getItem(int position) {
            return calendarList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View itemView, ViewGroup parent) {

            // A new row is inflated on every call and the recycled itemView is ignored, so each
            // row gets its own calendar view and adapter.
            itemView = inflater.inflate(R.layout.item_test_adapter, parent, false);
            TextView monthTV = itemView.findViewById(R.id.monthTv);
            EditPeriodCalendarView calendarView = itemView.findViewById(R.id.calenderView);


            monthTV.setText(getCurrentMonthName((Calendar) getItem(position)));
            // setCalendar keeps this Calendar and rebuilds the grid, so month navigation on that
            // view also shifts this list entry.
            calendarView.setCalendar((Calendar) getItem(position));


            return itemView;
        }

        private String getCurrentMonthName(Calendar calendar) {
            return new SimpleDateFormat("MMMM").format(calendar.getTime());
        }
    }
}
