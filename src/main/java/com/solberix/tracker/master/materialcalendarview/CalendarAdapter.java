/*
 * Array adapter for a month grid of dates, where each cell shows the day number with a cycle day
 * or pregnancy day, period, predicted-period, fertile and ovulation markers, and highlights for
 * today and the selected date. The constructor loads the last period date and the month's recorded
 * period days from TrackerDataBase, then init() seeds the running cycle and pregnancy counters and
 * takes the fertility and ovulation day lists from the Singleton. getView advances those counters
 * on every in-month cell, so cells must be drawn in position order from 0. A click re-runs init(),
 * reports the date to the Singleton and redraws the grid.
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
import com.solberix.tracker.master.model.CalendarDetailModel;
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

public class CalendarAdapter extends ArrayAdapter<java.util.Date> {
    private LayoutInflater inflater;
    /**
     * Any date in the displayed month; each cell's month is compared with it to decide whether the
     * cell is blank.
     */
    Calendar mCalendar;
    /**
     * Day in milliseconds from the database; only days after it may wrap the count or show a
     * predicted period when the month has records.
     */
    long lastPeriodDate = 0;
    /**
     * Running cycle day carried from one getView call to the next; -1 means no count is shown.
     */
    int cycleDay = 0;
    /**
     * Set to 1 once position 0 has advanced cycleDay; init() sets it back to 0.
     */
    int positionCounter = 0;
    Singleton singleton;

    SharedPrefs mPrefs;
    /**
     * Running pregnancy day, advanced per in-month cell once the gestation start is reached.
     */
    int pregnancyDayCount = 0;
    /**
     * Start value of pregnancyDayCount for the month, used so repeated draws of position 0
     * increment it only once.
     */
    int monthStartPregnancyDayCount = 0;

    TrackerDataBase trackerDataBase;

    /**
     * Period details of the displayed month, keyed by the day in milliseconds.
     */
    HashMap<Long, ModelEditPeriod> selectedMonthPeriodDays = new HashMap<>();
    /**
     * Day timestamps compared with each cell's normalized day through List.contains, which
     * autoboxes the long key.
     */
    ArrayList<Long> ovulationDaysList = new ArrayList<>();
    ArrayList<Long> fertilityWindowDaysList = new ArrayList<>();

    public CalendarAdapter(Context context, ArrayList<java.util.Date> days, Calendar calendar, HashSet<java.util.Date> eventDates) {
        super(context, R.layout.custom_calendar_day, days);
        inflater = LayoutInflater.from(context);
        this.mCalendar = calendar;
        mPrefs = new SharedPrefs(context);
        singleton = Singleton.getInstance();
        /**
         * Load the last period date and the period details of the displayed month from the database.
         */
        trackerDataBase = new TrackerDataBase(context);
        lastPeriodDate = trackerDataBase.getLastPeriodDate();
        // Must be loaded before init(), which checks whether this map is empty.
        selectedMonthPeriodDays = trackerDataBase.getSelectedMonthPeriodDetail(mCalendar);

        init();
    }


    private void init() {

        // Seeds the count from the database for mCalendar's month; each in-month cell advances it
        // by one day.
        cycleDay = trackerDataBase.getLastMonthEndPeriodCycleDay(mCalendar);
        positionCounter = 0;
        fertilityWindowDaysList = singleton.getFertilityWindowDaysList();
        ovulationDaysList = singleton.getOvulationDaysList();

        // Reduction runs only for a month with no recorded period days, where the count is a pure
        // prediction.
        if (selectedMonthPeriodDays.size() == 0) {


            Utility.logCatMsg(" cycleDay before :: " + cycleDay);
            // Example with cycle length 28: cycleDay 60 becomes 32, then 4, then -24, so 4 is
            // kept. With 56 the steps are 28 and then 0, so 28 is kept and the first cell wraps it
            // to 1.
            if (cycleDay > mPrefs.getCycleLength()) {
                // reduce to the last positive value within a cycle
                int lastPositiveCycleDay = 0;
                while (cycleDay > 0) {
                    lastPositiveCycleDay = cycleDay;
                    cycleDay = cycleDay - mPrefs.getCycleLength();
                }

                cycleDay=lastPositiveCycleDay ;
                Utility.logCatMsg(" cycleDay :: " + cycleDay);
            }
        }
        Utility.logCatMsg("selectedMonthPeriodDays " + selectedMonthPeriodDays.size());


        if (mPrefs.isAppModeIsPregnancy()) {
            Calendar startGestationCalendar = Calendar.getInstance();
            startGestationCalendar.setTimeInMillis(mPrefs.getStartDateOfGestation());
            // Both calendars are moved to day 1, so the check compares months. A displayed month
            // that starts earlier than the gestation month gets no pregnancy count here.
            startGestationCalendar.set(Calendar.DATE, 1);

            Calendar mMonthCalendar = (Calendar) mCalendar.clone();
            mMonthCalendar.set(Calendar.DATE, 1);
            if (mMonthCalendar.getTimeInMillis() >= startGestationCalendar.getTimeInMillis()) {
                Utility.logCatMsg("date " + new SimpleDateFormat("yyyy MMMM dd").format(mMonthCalendar.getTime()));
                // Day difference between the month's first day and the gestation start, as
                // computed by Utility.getDifferenceInDay.
                pregnancyDayCount = Utility.getDifferenceInDay(mMonthCalendar.getTimeInMillis(), mPrefs.getStartDateOfGestation());
                // The count is one less because getView increments before it shows each day.
                // monthStartPregnancyDayCount keeps this start value so that position 0 increments it
                // only once.
                pregnancyDayCount = pregnancyDayCount - 1;
                monthStartPregnancyDayCount = pregnancyDayCount;
                Utility.logCatMsg("Month wise check pregnacey mode " + pregnancyDayCount);
            }
        }
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // day in question

        final Calendar mCalendarDate = Calendar.getInstance();
        CalendarDetailModel mCalendarDetailModel = new CalendarDetailModel();
        final java.util.Date date = getItem(position);
        mCalendarDate.setTime(date);
        // Cell's day normalized by Utility.getDateWithStandardFormat; it is the key for the period
        // map and the fertility and ovulation lists.
        final long periodDate = (Utility.getDateWithStandardFormat(date)).getTime();
        // inflate item if it does not exist yet
        View view = convertView;
        // Recycled views keep their earlier visibility and colours, so every marker is reset below
        // before it is set again.
        if (view == null)
            view = inflater.inflate(R.layout.custom_calendar_day, parent, false);
        final TextView mTvDate = view.findViewById(R.id.dateTv);
        final TextView mTvCycle = view.findViewById(R.id.cycleTv);
        ImageView mIvSexedImage = view.findViewById(R.id.sexIcon);
        ImageView mIvPregnantImage = view.findViewById(R.id.pragnantLadyIcon);
        ImageView mIvFertileImage = view.findViewById(R.id.fertileIcon);
        ImageView mIvOvulationImage = view.findViewById(R.id.ovulationIcon);
        final View mViewParentLayout = view.findViewById(R.id.parent_layout);
        final View periodPredictionDayLayout = view.findViewById(R.id.periodPredictionDayLayout);
        final View mViewTodayLayout = view.findViewById(R.id.todayDayLayout);
        final View mViewPeriodLayout = view.findViewById(R.id.periodDayLayout);
        final View mViewPregnancyPeriodLayout = view.findViewById(R.id.pregnancyPeriodDayLayout);
        View mViewTriangle = view.findViewById(R.id.rightTriangle);
        // clear styling
        mTvDate.setTypeface(null, Typeface.NORMAL);
        mTvDate.setTextColor(Color.BLACK);
        mTvCycle.setTextColor(Color.parseColor("#999999"));
        periodPredictionDayLayout.setVisibility(View.GONE);
        mViewPeriodLayout.setVisibility(View.GONE);
        mViewPregnancyPeriodLayout.setVisibility(View.GONE);
        mIvPregnantImage.setVisibility(View.GONE);
        mIvSexedImage.setVisibility(View.GONE);
        // days outside the displayed month are shown blank
        if (mCalendar.get(Calendar.MONTH) == mCalendarDate.get(Calendar.MONTH)) {
            String currentDate = "" + (Utility.getDateWithStandardFormat(date)).getTime();
            // Returned model supplies the sexed and edited flags used further down. Out-of-month
            // cells keep the empty model created above.
            mCalendarDetailModel = trackerDataBase.isPeriodDate(currentDate);
            mTvDate.setText(String.valueOf(mCalendarDate.get(Calendar.DATE)));
            mTvCycle.setText("");
            if (selectedMonthPeriodDays.size() == 0) {
                if (cycleDay == -1) {
                    mTvCycle.setText("");
                } else {
                    // Position 0 can be drawn more than once, for example while the grid measures
                    // it. positionCounter, which init() clears, lets it advance the count only once.
                    if (position == 0) {
                        if (positionCounter == 0) {
                            positionCounter++;
                            // Wraps at the cycle length, so with a cycle length of 28, day 28 is
                            // followed by day 1.
                            if (cycleDay == mPrefs.getCycleLength()) {
                                cycleDay = 1;
                            } else {
                                cycleDay++;
                            }
                        }
                    } else {
                        if(cycleDay == mPrefs.getCycleLength()){
                            cycleDay=1;
                        }else {
                            cycleDay++;
                        }
                    }
                    // Example with a period length of 5: cycle days 1 to 5 get the
                    // predicted-period marker unless the app is in pregnancy mode.
                    if (cycleDay <= mPrefs.getPeriodLength() && !mPrefs.isAppModeIsPregnancy()) {
                        periodPredictionDayLayout.setVisibility(View.VISIBLE);
                    }
                    mTvCycle.setText(cycleDay + "");
                }
            } else {

                if (selectedMonthPeriodDays.containsKey(periodDate)) {
                    mViewPeriodLayout.setVisibility(View.VISIBLE);
                    mTvDate.setTextColor(Color.WHITE);
                    mTvCycle.setTextColor(Color.parseColor("#B3FFFFFF"));
                    // Resyncs the running count to the recorded period day, so the days after it
                    // count on from that value.
                    cycleDay = selectedMonthPeriodDays.get(periodDate).getPeriodDay();
                    // After the gestation start in pregnancy mode, recorded period days use the
                    // pregnancy style instead.
                    if (mPrefs.isAppModeIsPregnancy() && mPrefs.getStartDateOfGestation() <= mCalendarDate.getTimeInMillis()) {
                        mViewPeriodLayout.setVisibility(View.GONE);
                        mViewPregnancyPeriodLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // keep counting from the last known period day; after the last recorded day
                    // the count wraps and shows predicted period days as in a month without records
                    if (cycleDay != -1) {
                        cycleDay++;
                        // Before lastPeriodDate the count does not wrap and can exceed the cycle
                        // length.
                        if (periodDate > lastPeriodDate && cycleDay > mPrefs.getCycleLength()) {
                            cycleDay = 1;
                        }
                        if (periodDate > lastPeriodDate && cycleDay <= mPrefs.getPeriodLength() && !mPrefs.isAppModeIsPregnancy()) {
                            periodPredictionDayLayout.setVisibility(View.VISIBLE);
                        }
                    }


                }
                if (cycleDay == -1) {
                    mTvCycle.setText("");
                } else {
                    mTvCycle.setText(cycleDay + "");
                }

            }

            // Both icons are hidden first so that recycled views lose any earlier markers.
            mIvFertileImage.setVisibility(View.GONE);
            mIvOvulationImage.setVisibility(View.GONE);
            // add ovulation fertile icon
            if (mPrefs.isAppModeIsPregnancy() && mPrefs.getStartDateOfGestation() <= mCalendarDate.getTimeInMillis()) {
                // The gestation start day shows 0 with the pregnancy icon and restarts the count,
                // so the next days show 1, 2 and so on.
                if (mPrefs.getStartDateOfGestation() == (Utility.getDateWithStandardFormat(mCalendarDate.getTime())).getTime()) {
                    mIvPregnantImage.setVisibility(View.VISIBLE);
                    pregnancyDayCount = 0;
                    mTvCycle.setText(pregnancyDayCount + "");
                } else {
                    if (position == 0) {
                        // Position 0 increments only while the count still equals its month start
                        // value, so a repeated draw does not advance it twice.
                        if (monthStartPregnancyDayCount == pregnancyDayCount) {
                            pregnancyDayCount++;
                        }
                    } else {
                        pregnancyDayCount++;
                    }

                    // From day 280 on the text is left blank, so 279 is the last number shown.
                    if (pregnancyDayCount >= 280) {
                        mTvCycle.setText("");
                    } else {
                        mTvCycle.setText(pregnancyDayCount + "");
                    }
                }
            } else {
                if (isFertileDays(periodDate)) {
                    mIvFertileImage.setVisibility(View.VISIBLE);
                }
                // On an ovulation day the ovulation icon replaces the fertile icon.
                if (isOvulationDays(periodDate)) {
                    mIvFertileImage.setVisibility(View.GONE);
                    mIvOvulationImage.setVisibility(View.VISIBLE);
                }
            }
        } else {
            mTvDate.setTextColor(Color.parseColor("#E0E0E0"));
            mTvDate.setText("");
            mTvCycle.setText("");
        }

        // check if this day could be today

        mViewParentLayout.setBackground(null);
        mViewTodayLayout.setBackground(null);
        mViewTriangle.setVisibility(View.GONE);
        if (mCalendarDetailModel.isSexed()) {
            mIvSexedImage.setVisibility(View.VISIBLE);
            mViewTriangle.setVisibility(View.VISIBLE);
        }
        // An edited day shows the triangle without the sexed icon.
        if (mCalendarDetailModel.isEdited())
            mViewTriangle.setVisibility(View.VISIBLE);
        if (isSelectedDateIsToday(date) && mCalendar.get(Calendar.MONTH) == mCalendarDate.get(Calendar.MONTH)) {
            mViewTodayLayout.setBackgroundResource(R.drawable.calendar_today_background);
        }
        // check if this day is selected date

        if (isSelectedDate(date) && mCalendar.get(Calendar.MONTH) == mCalendarDate.get(Calendar.MONTH)) {

            mTvDate.setTextColor(Color.WHITE);
            mTvCycle.setTextColor(Color.parseColor("#B3FFFFFF"));
            mViewParentLayout.setBackgroundResource(R.drawable.calendar_selected_background);
            mViewPeriodLayout.setVisibility(View.GONE);
        }
        view.findViewById(R.id.parent_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!mTvDate.getText().toString().trim().isEmpty()) {
                    int cycleNumber = 0;
                    // The shown number may be a cycle day or a pregnancy day; a blank cycle text
                    // gives 0.
                    if (!mTvCycle.getText().toString().isEmpty()) {
                        cycleNumber = Integer.parseInt(mTvCycle.getText().toString());
                    }
                    boolean isPeriodDay = false;
                    // Predicted period days count as period days here too. A recorded day is read
                    // from the map, as the selected day's period layout is hidden.
                    if (selectedMonthPeriodDays.containsKey(periodDate) || periodPredictionDayLayout.getVisibility() == View.VISIBLE) {
                        isPeriodDay = true;
                    }
                    mViewParentLayout.setBackgroundResource(R.drawable.calendar_selected_background);

                    // Resets the running counters so that the redraw started by
                    // notifyDataSetChanged counts again from the month start; it must run before
                    // that call.
                    init();
                    singleton.setSelectedDateAndNotifyClickListener(Utility.getDateWithStandardFormat(date), cycleNumber, isPeriodDay);
                    notifyDataSetChanged();
                }

            }
        });
        return view;
    }

    private boolean isFertileDays(long periodDate) {
        boolean isFertileDays = false;
        // Linear search of the boxed day timestamps from the Singleton.
        if (fertilityWindowDaysList.contains(periodDate)) {
            isFertileDays = true;
        }
        return isFertileDays;
    }

    private boolean isOvulationDays(long periodDate) {
        boolean isOvulationDays = false;
        if (ovulationDaysList.contains(periodDate)) {
            isOvulationDays = true;
        }
        return isOvulationDays;
    }

    /**
     * Compares calendar days by formatting both dates as day, month and year in the default time
     * zone, so the time of day is ignored.
     */
    private boolean isSelectedDate(java.util.Date date) {
        SimpleDateFormat dateFormatInfo = new SimpleDateFormat("dd-M-yyyy");
        String strDate = dateFormatInfo.format(date);
        String strSelectedDate = dateFormatInfo.format(singleton.getSelectedDate());
        if (strDate.equals(strSelectedDate)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same day-level comparison as isSelectedDate, made against the current time.
     */
    private boolean isSelectedDateIsToday(java.util.Date date) {
        SimpleDateFormat dateFormatInfo = new SimpleDateFormat("dd-M-yyyy");
        String strDate = dateFormatInfo.format(date);
        String strToday = dateFormatInfo.format(new java.util.Date());
        if (strDate.equals(strToday)) {
            return true;
        } else {
            return false;
        }
    }

    private void onClick() {

    }

}
