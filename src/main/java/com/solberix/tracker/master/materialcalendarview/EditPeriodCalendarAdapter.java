/*
 * Draws one month of day cells for editing period days and turns taps into changes to a shared map
 * of marked days. getView resets each recycled cell, then draws the day number, the today
 * highlight and, for marked days, a check box and the day's place in its run. A tap goes to
 * setSelector or setRemover. These start, extend, join, trim or renumber runs of consecutive days,
 * using the period length from preferences. The grid then redraws, or the host is told through
 * OnDataSetChange when an edit reached another month.
 */
package com.solberix.tracker.master.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberix.tracker.master.R;
import com.solberix.tracker.master.database.TrackerDataBase;
import com.solberix.tracker.master.mInterface.OnDataSetChange;
import com.solberix.tracker.master.model.ModelEditPeriod;
import com.solberix.tracker.master.sharedPrefs.SharedPrefs;
import com.solberix.tracker.master.utility.Singleton;
import com.solberix.tracker.master.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Grid adapter for marking period days. Each cell is a Date. State lives in selectedPeriodDays,
 * keyed by the millisecond value of a date passed through Utility.getDateWithStandardFormat, so
 * every lookup and put must build its key the same way or it will not match.
 */
public class EditPeriodCalendarAdapter extends ArrayAdapter<Date> {

    private LayoutInflater inflater;
    Calendar mCalendar;
    SharedPrefs mPrefs;
    Singleton singleton;
    TrackerDataBase trackerDataBase;
    /**
     * The map comes from the Singleton, so marks made through one month's adapter are visible to
     * every other month's adapter. Each value holds userSelect for a tapped day, systemSelect for
     * a day filled in to close a gap, and periodDay, the day's 1-based position in its run.
     */
    HashMap<Long, ModelEditPeriod> selectedPeriodDays;
    /**
     * The latest stored period start from the database. A value of 0 means there is none, and
     * nextPeriodDates then stays empty.
     */
    long lastPeriodDate = 0;
    long nextPeriodDate = 0;
    ArrayList<Long> nextPeriodDates = new ArrayList<>();
    int cycleDay = 0;
    /**
     * Starts true and is only ever set to false, by an edit that ends outside the shown month.
     * After that, every tap on this adapter notifies the host instead of only redrawing.
     */
    boolean isSameMonth = true;
    private OnDataSetChange mOnDataSetChange;

    public EditPeriodCalendarAdapter(Context context, ArrayList<Date> days, Calendar mCalendar, HashSet<Date> eventDays, OnDataSetChange mOnDataSetChange) {
        super(context, R.layout.edit_period_custom_calendar, days);
        this.inflater = LayoutInflater.from(context);
        this.mCalendar = mCalendar;
        mPrefs = new SharedPrefs(context);
        singleton = Singleton.getInstance();
        trackerDataBase = new TrackerDataBase(context);
        selectedPeriodDays = singleton.getSelectedPeriodDays();
        lastPeriodDate = trackerDataBase.getLastPeriodDate();
        this.mOnDataSetChange = mOnDataSetChange;

        // Fills in the expected next period, periodLength days starting cycleLength days after the
        // last start. With a cycle of 28 and a period of 5, that is the 5 days from day 28 onward,
        // each in the standardized key form.
        if (lastPeriodDate != 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(lastPeriodDate);
            calendar.add(Calendar.DATE, mPrefs.getCycleLength());
            for (int i = 0; i < mPrefs.getPeriodLength(); i++) {
                nextPeriodDates.add(Utility.getDateWithStandardFormat(calendar.getTime()).getTime());
                calendar.add(Calendar.DATE, 1);
            }
        }

    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        // day in question
        final Calendar calendarDate = Calendar.getInstance();
        final long dateInMilliseconds = getPositionDateInMillisecondsSpecificFormat(position);

        calendarDate.setTimeInMillis(dateInMilliseconds);


        View view = convertView;
        if (view == null)
            view = inflater.inflate(R.layout.edit_period_custom_calendar,
                    parent, false);

        TextView dateTv = view.findViewById(R.id.dateTv);
        TextView cycleTv = view.findViewById(R.id.cycleTv);
        ImageView iconCheck = view.findViewById(R.id.iconCheck);
        View parentLayout = view.findViewById(R.id.parent_layout);
        // A recycled view keeps the look of its previous date, so the font, colours and icon are
        // reset before this date is applied.
        dateTv.setTypeface(null, Typeface.NORMAL);
        cycleTv.setTextColor(Color.parseColor("#999999"));
        dateTv.setTextColor(Color.parseColor("#ff778088"));
        iconCheck.setVisibility(View.GONE);
        // Cells from the neighbouring months keep the weekday columns aligned but are drawn blank
        // with no check box.
        if (mCalendar.get(Calendar.MONTH) != calendarDate.get(Calendar.MONTH)) {
            dateTv.setTextColor(Color.parseColor("#E0E0E0"));
            dateTv.setText("");
            cycleTv.setText("");

        } else {
            dateTv.setText(String.valueOf(calendarDate.get(Calendar.DATE)));
            cycleTv.setText("");
            iconCheck.setVisibility(View.VISIBLE);
        }
        parentLayout.setBackground(null);
        if (isSelectedDateIsToday(dateInMilliseconds)) {
            if (mCalendar.get(Calendar.MONTH) == calendarDate.get(Calendar.MONTH)) {
                parentLayout.setBackgroundResource(R.drawable.calendar_today_background);
            }
        }
        // Marks on neighbouring-month cells are not drawn here; they show when that month is
        // displayed. The small label shows periodDay, for example 3 on the third day of a run.
        if (selectedPeriodDays.containsKey(dateInMilliseconds) && mCalendar.get(Calendar.MONTH) == calendarDate.get(Calendar.MONTH)) {
            dateTv.setTextColor(Color.parseColor("#fa6565"));
            if (selectedPeriodDays.get(dateInMilliseconds).isUserSelect()) {
                iconCheck.setImageResource(R.drawable.ic_checked_box);
            } else {
                iconCheck.setImageResource(R.drawable.ic_unchecked_box);
            }
            cycleTv.setVisibility(View.VISIBLE);
            cycleTv.setText("" + selectedPeriodDays.get(dateInMilliseconds).getPeriodDay());
        } else {
            iconCheck.setImageResource(R.drawable.ic_unchecked_box);
            cycleTv.setVisibility(View.GONE);
        }

        // Set on every bind so a recycled view acts on its current date. A system-filled or
        // unmarked day is selected; a user-picked day is removed. Blank days of neighbouring
        // months ignore taps.
        view.findViewById(R.id.dataLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCalendar.get(Calendar.MONTH) != calendarDate.get(Calendar.MONTH))
                    return;
                if (selectedPeriodDays.containsKey(dateInMilliseconds)) {

                    if (selectedPeriodDays.get(dateInMilliseconds).isSystemSelect()) {
                        setSelector(position);
                    } else
                        setRemover(position);
                } else
                    setSelector(position);

                // An edit that stays in this month only needs this grid redrawn. One that reached
                // another month needs the host to refresh the other grids as well.
                if (isSameMonth)
                    notifyDataSetChanged();
                else {
                    mOnDataSetChange.onChange();
                }

            }
        });

        return view;
    }

    private boolean isSelectedDate(long date) {
        Utility.logCatMsg("calendarDate : " + date + " selected Date " + singleton.getSelectedDate().getTime());
        return singleton.getSelectedDate().getTime() == date;
    }

    /**
     * Today's date in the same standardized key form, so it equals only today's cell key.
     */
    private boolean isSelectedDateIsToday(long date) {
        return Utility.getDateWithStandardFormat(new Date()).getTime() == date;
    }

    /**
     * Called for an unmarked or system-filled day. With N as the period length, the days N before,
     * N after and 2N after the clicked day decide whether to join two runs, extend one, or start a
     * new one.
     */
    private void setSelector(int position) {
        Calendar currentCalendarMonth = Calendar.getInstance();
        currentCalendarMonth.setTimeInMillis(getPositionDateInMillisecondsSpecificFormat(position));
        Calendar previousDate = (Calendar) currentCalendarMonth.clone();

        Calendar nextDate = (Calendar) currentCalendarMonth.clone();
        Calendar daysAfterNext = (Calendar) currentCalendarMonth.clone();

        int selectionCount = mPrefs.getPeriodLength();
        previousDate.add(Calendar.DAY_OF_YEAR, -selectionCount);
        long previousDateMilliseconds = previousDate.getTimeInMillis();
        nextDate.add(Calendar.DAY_OF_YEAR, selectionCount);
        long nextDateMilliseconds = nextDate.getTimeInMillis();
        daysAfterNext.add(Calendar.DAY_OF_YEAR, (selectionCount * 2));
        long daysAfterNextMilliseconds = daysAfterNext.getTimeInMillis();

        // Both sides are marked, so the two runs are joined into one. A clicked day that is
        // already marked, with any neighbours, is only promoted to user-picked.
        if (selectedPeriodDays.containsKey(getPositionDateInMillisecondsSpecificFormat(position)) || selectedPeriodDays.containsKey(previousDateMilliseconds) && selectedPeriodDays.containsKey(nextDateMilliseconds)) {
            Utility.logCatMsg("in both last 4 days... next 8 days");

            if (selectedPeriodDays.containsKey(getPositionDateInMillisecondsSpecificFormat(position))) {
                ModelEditPeriod modelPeriod = selectedPeriodDays.get(getPositionDateInMillisecondsSpecificFormat(position));
                modelPeriod.setUserSelect(true);
                modelPeriod.setSystemSelect(false);
                selectedPeriodDays.put(getPositionDateInMillisecondsSpecificFormat(position), modelPeriod);
            } else {
                // Walks back to the start of the earlier run, the marked day whose periodDay is 1.
                // This needs every run to be numbered from 1 at its first day.
                Calendar mySelectCalendar = Calendar.getInstance();
                mySelectCalendar.setTime(getPositionDateInSpecificFormat(position));
                long firstPeriodDate = 0;
                int firstPeriodDay = 0;
                while (firstPeriodDay != 1) {
                    mySelectCalendar.add(Calendar.DATE, -1);
                    if (selectedPeriodDays.containsKey(mySelectCalendar.getTimeInMillis())) {
                        firstPeriodDay = selectedPeriodDays.get(mySelectCalendar.getTimeInMillis()).getPeriodDay();
                        firstPeriodDate = mySelectCalendar.getTimeInMillis();
                    }
                    Utility.logCatMsg("firsPeriodDay " + firstPeriodDay + new SimpleDateFormat("MMMM dd").format(mySelectCalendar.getTimeInMillis()));

                }
                // Walks forward from the day N after the click, which is marked, to the first
                // unmarked day. lastDayDate is that day and is an exclusive end.
                mySelectCalendar.setTime(new Date(nextDateMilliseconds));

                long lastDayDate = 0;
                while (selectedPeriodDays.get(mySelectCalendar.getTimeInMillis()) != null) {
                    mySelectCalendar.add(Calendar.DATE, 1);
                    lastDayDate = mySelectCalendar.getTimeInMillis();
                    Utility.logCatMsg("last PeriodDay " + new SimpleDateFormat("MMMM dd").format(lastDayDate));
                }
                // Renumbers everything from that start up to the end as one run. Existing entries
                // keep their flags, gaps become system-filled, and the clicked day becomes
                // user-picked. Example with N = 5, runs on days 1–5 and 14–18, and a click on day
                // 10: days 6–9 and 11–13 are filled, and days 1–18 get periodDay 1–18.
                mySelectCalendar.setTime(new Date(firstPeriodDate));
                int count = 1;
                while (mySelectCalendar.getTimeInMillis() != lastDayDate) {

                    ModelEditPeriod modelPeriod = new ModelEditPeriod();
                    if (selectedPeriodDays.containsKey(mySelectCalendar.getTimeInMillis())) {
                        modelPeriod = selectedPeriodDays.get(mySelectCalendar.getTimeInMillis());
                    } else {
                        if (getPositionDateInMillisecondsSpecificFormat(position) == mySelectCalendar.getTimeInMillis()) {
                            modelPeriod.setSystemSelect(false);
                            modelPeriod.setUserSelect(true);
                        } else {
                            modelPeriod.setSystemSelect(true);
                            modelPeriod.setUserSelect(false);
                        }
                    }


                    modelPeriod.setPeriodDay(count);
                    selectedPeriodDays.put(mySelectCalendar.getTimeInMillis(), modelPeriod);
                    count++;
                    mySelectCalendar.add(Calendar.DATE, 1);
                }
                // mySelectCalendar now sits on the day after the joined run.
                if (currentCalendarMonth.get(Calendar.MONTH) != mySelectCalendar.get(Calendar.MONTH)) {
                    isSameMonth = false;
                }
            }


        } else if (selectedPeriodDays.containsKey(previousDateMilliseconds)) {//contains last
            Utility.logCatMsg("in last 4 days...");
            // Extend case: only the day N before is marked, so the run is rebuilt from its first
            // day through the clicked day. Example with N = 5, a run on days 1–5 and a click on
            // day 9: totalDays is 8, days 6–8 become system-filled, day 9 becomes user-picked, and
            // days 1–9 get periodDay 1–9.
            Calendar mySelectCalendar = Calendar.getInstance();
            mySelectCalendar.setTime(getPositionDateInSpecificFormat(position));
            int firstPeriodDay = 0;
            while (firstPeriodDay != 1) {
                mySelectCalendar.add(Calendar.DATE, -1);
                if (selectedPeriodDays.containsKey(mySelectCalendar.getTimeInMillis())) {
                    firstPeriodDay = selectedPeriodDays.get(mySelectCalendar.getTimeInMillis()).getPeriodDay();
                }
            }
            int totalDays = getDifferenceInDay(getPositionDateInMillisecondsSpecificFormat(position), mySelectCalendar.getTimeInMillis());

            int count = 1;
            for (int i = 0; i <= totalDays; i++) {
                // Each entry is a new object that carries over only the two flags; periodDay comes
                // from count.
                ModelEditPeriod modelPeriod = new ModelEditPeriod();
                if (i == totalDays) {
                    modelPeriod.setSystemSelect(false);
                    modelPeriod.setUserSelect(true);
                } else if (selectedPeriodDays.containsKey(mySelectCalendar.getTimeInMillis())) {
                    if (selectedPeriodDays.get(mySelectCalendar.getTimeInMillis()).isSystemSelect()) {
                        modelPeriod.setUserSelect(false);
                        modelPeriod.setSystemSelect(true);
                    } else {
                        modelPeriod.setUserSelect(true);
                        modelPeriod.setSystemSelect(false);
                    }

                } else {
                    modelPeriod.setSystemSelect(true);
                    modelPeriod.setUserSelect(false);
                }
                modelPeriod.setPeriodDay(count);
                selectedPeriodDays.put(mySelectCalendar.getTimeInMillis(), modelPeriod);
                mySelectCalendar.add(Calendar.DATE, 1);
                count++;
            }

        } else if (selectedPeriodDays.containsKey(nextDateMilliseconds) || selectedPeriodDays.containsKey(daysAfterNextMilliseconds)) {
            // Only the days ahead are marked (N or 2N ahead), so a new run starts at the clicked
            // day and grows into the later one.
            Utility.logCatMsg("in next 8 days...");
            // Adds days from the click until the first marked day. The first N days are
            // user-picked and the rest system-filled, and the numbering then continues through the
            // existing run. Example with N = 4, a click on day 2 and a run from day 10: days 2–5
            // are user-picked, days 6–9 filled, and day 10 onward is renumbered from 9.
            Calendar mySelectCalendar = Calendar.getInstance();
            mySelectCalendar.setTime(getPositionDateInSpecificFormat(position));
            int count = 1;
            while (selectedPeriodDays.get(mySelectCalendar.getTimeInMillis()) == null) {
                ModelEditPeriod modelPeriod = new ModelEditPeriod();
                if (count <= selectionCount) {
                    modelPeriod.setUserSelect(true);
                    modelPeriod.setSystemSelect(false);
                } else {
                    modelPeriod.setUserSelect(false);
                    modelPeriod.setSystemSelect(true);
                }
                modelPeriod.setPeriodDay(count);
                selectedPeriodDays.put(mySelectCalendar.getTimeInMillis(), modelPeriod);
                mySelectCalendar.add(Calendar.DATE, 1);
                count++;
                Utility.logCatMsg("counter " + count);
            }
            while (selectedPeriodDays.get(mySelectCalendar.getTimeInMillis()) != null) {
                Utility.logCatMsg("counter " + count);
                ModelEditPeriod modelPeriod = selectedPeriodDays.get(mySelectCalendar.getTimeInMillis());
                modelPeriod.setPeriodDay(count);
                selectedPeriodDays.put(mySelectCalendar.getTimeInMillis(), modelPeriod);
                mySelectCalendar.add(Calendar.DATE, 1);
                count++;
            }
            // The walk stops on the first unmarked day after the run.
            if (currentCalendarMonth.get(Calendar.MONTH) != mySelectCalendar.get(Calendar.MONTH)) {
                isSameMonth = false;
            }
        } else {
            Utility.logCatMsg("else...");
            // No run within reach, so a fresh run of N user-picked days starts at the click.
            // Example with N = 5 and a click on the 29th of a 31-day month: the run ends on the
            // 2nd, and isSameMonth becomes false.
            for (int i = 0; i < selectionCount; i++) {
                ModelEditPeriod modelPeriod = new ModelEditPeriod();
                modelPeriod.setUserSelect(true);
                modelPeriod.setSystemSelect(false);
                modelPeriod.setPeriodDay((i + 1));
                selectedPeriodDays.put(currentCalendarMonth.getTimeInMillis(), modelPeriod);
                currentCalendarMonth.add(Calendar.DAY_OF_YEAR, 1);
            }
            if (mCalendar.get(Calendar.MONTH) != currentCalendarMonth.get(Calendar.MONTH)) {
                isSameMonth = false;
            }
        }

    }

    /**
     * Called for a marked, user-picked day. The two neighbouring days show whether the clicked day
     * is inside its run, at its end, at its start, or the whole run.
     */
    private void setRemover(int position) {
        Calendar currentCalendarMonth = Calendar.getInstance();
        currentCalendarMonth.setTimeInMillis(getPositionDateInMillisecondsSpecificFormat(position));
        // gets a calendar using the default time zone and locale.
        Calendar calendarRemove = Calendar.getInstance();
        calendarRemove.setTimeInMillis(getPositionDateInMillisecondsSpecificFormat(position));
        calendarRemove.add(Calendar.DATE, -1);
        long previousDate = calendarRemove.getTimeInMillis();
        calendarRemove.add(Calendar.DATE, 2);
        long nextDate = calendarRemove.getTimeInMillis();

        // Removing a day inside a run would split it, so the day only becomes system-filled and
        // the numbering stays.
        if (selectedPeriodDays.containsKey(previousDate) && selectedPeriodDays.containsKey(nextDate)) {
            Utility.logCatMsg("if ");
            ModelEditPeriod modelPeriod = selectedPeriodDays.get(getPositionDateInMillisecondsSpecificFormat(position));
            modelPeriod.setUserSelect(false);
            modelPeriod.setSystemSelect(true);
            selectedPeriodDays.put(getPositionDateInMillisecondsSpecificFormat(position), modelPeriod);
        } else if (selectedPeriodDays.containsKey(previousDate)) {
            Utility.logCatMsg("previousDate ");
            // Last day of a run: it is removed, and removal continues backwards over system-filled
            // days until a user-picked or unmarked day. Example: user days 1–3, filled days 4–6
            // and user day 7; a click on day 7 removes days 4–7.
            calendarRemove.setTimeInMillis(getPositionDateInMillisecondsSpecificFormat(position));
            if (selectedPeriodDays.get(calendarRemove.getTimeInMillis()) != null)
                do {
                    Utility.logCatMsg("while " + new SimpleDateFormat(" dd").format(calendarRemove.getTime()));
                    selectedPeriodDays.remove(calendarRemove.getTimeInMillis());
                    calendarRemove.add(Calendar.DATE, -1);
                }
                while (selectedPeriodDays.get(calendarRemove.getTimeInMillis()) != null
                        && !selectedPeriodDays.get(calendarRemove.getTimeInMillis()).isUserSelect());
        } else if (selectedPeriodDays.containsKey(nextDate)) {
            Utility.logCatMsg("nextDate ");
            // First day of a run: the rest of the run is renumbered from 1, starting at the next
            // day, where calendarRemove already points.
            selectedPeriodDays.remove(getPositionDateInMillisecondsSpecificFormat(position));
            int count = 1;
            while (selectedPeriodDays.get(calendarRemove.getTimeInMillis()) != null) {
                ModelEditPeriod modelPeriod = selectedPeriodDays.get(calendarRemove.getTimeInMillis());
                modelPeriod.setPeriodDay(count);
                selectedPeriodDays.put(calendarRemove.getTimeInMillis(), modelPeriod);
                calendarRemove.add(Calendar.DATE, 1);
                count++;
            }

        } else {
            Utility.logCatMsg("else ");
            selectedPeriodDays.remove(getPositionDateInMillisecondsSpecificFormat(position));
        }

        // calendarRemove is now on the day after the run, the day before the last removed day, or
        // the next day. If that day is in another month, the host refreshes.
        if (currentCalendarMonth.get(Calendar.MONTH) != calendarRemove.get(Calendar.MONTH)) {
            isSameMonth = false;
            Utility.logCatMsg("isSameMonth : " + isSameMonth);
        }
    }

    /**
     * Whole-day count, endDate first: two dates 7 days apart give 604,800,000 ms / 86,400,000 = 7.
     * It is rounded, so a 23 or 25 hour day at a daylight saving change still counts as one.
     */
    int getDifferenceInDay(long endDate, long startDate) {
        return (int) Math.round((endDate - startDate) / 1000d / 60 / 60 / 24);
    }

    /**
     * Every map key is built here, so a cell matches its stored mark only through this
     * standardization.
     */
    private long getPositionDateInMillisecondsSpecificFormat(int position) {
        return Utility.getDateWithStandardFormat(getItem(position)).getTime();
    }

    private Date getPositionDateInSpecificFormat(int position) {
        return Utility.getDateWithStandardFormat(getItem(position));
    }

}
