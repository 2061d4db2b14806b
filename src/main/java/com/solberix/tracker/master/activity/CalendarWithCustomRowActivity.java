/*
 * Shows a month calendar fragment with a detail panel for the selected day. The activity registers
 * itself with the shared Singleton as the OnDateChanged listener, and each onChange call computes
 * the pregnancy or cycle text for that date. It then reloads that day's symptoms, note,
 * temperature and weight off the UI thread through FillSymptomsAndMoodsRecyclerView. Ovulation and
 * fertility-window days are computed at creation, and again in onResume whenever the Singleton's
 * period-dates-changed flag is set, after which the fragment is redrawn.
 */
package com.solberix.tracker.master.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.InterstitialAd;
import com.solberix.tracker.master.R;
import com.solberix.tracker.master.adapter.QuickViewListAdapter;
import com.solberix.tracker.master.dataLoader.OvulationAndFertilityWindowDayFinder;
import com.solberix.tracker.master.database.TrackerDataBase;
import com.solberix.tracker.master.fragment.CalendarViewFragment;
import com.solberix.tracker.master.mInterface.OnDateChanged;
import com.solberix.tracker.master.mInterface.OnTaskComplete;
import com.solberix.tracker.master.model.ModelCalendar;
import com.solberix.tracker.master.model.PeriodInfo;
import com.solberix.tracker.master.model.Subcategory;
import com.solberix.tracker.master.sharedPrefs.SharedPrefs;
import com.solberix.tracker.master.utility.Const;
import com.solberix.tracker.master.utility.Singleton;
import com.solberix.tracker.master.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarWithCustomRowActivity extends BaseActivity implements View.OnClickListener, OnDateChanged {
    public TextView monthTv, dateTv, noteTv, tempTv, weightTv, cycleTv, cycleDescriptionTv, currentDateTv;
    /**
     * Day whose details the panel shows; its millisecond value, as a decimal string, is the key
     * for both database queries in the background task.
     */
    Date selectedDate = new Date();
    TrackerDataBase trackerDataBase;
    RecyclerView recycler_view;
    CalendarViewFragment fragment;
    List<ModelCalendar> mCalendarList;
    SharedPrefs prefs;
    Singleton mSingleton;
    /**
     * Static, so it is shared by every instance of this screen; onDestroy destroys and clears it
     * only while this instance is still the registered date listener.
     */
    public static InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_with_custom_row_activity);
        changeStatusBarColor(getResources().getColor(R.color.app_background));
        monthTv = findViewById(R.id.monthTv);
        dateTv = findViewById(R.id.dateTv);
        noteTv = findViewById(R.id.noteTv);
        tempTv = findViewById(R.id.tempTv);
        weightTv = findViewById(R.id.weightTv);
        cycleTv = findViewById(R.id.cycleTv);
        cycleDescriptionTv = findViewById(R.id.cycleDescriptionTv);
        currentDateTv = findViewById(R.id.currentDateTv);
        recycler_view = findViewById(R.id.recycler_view);
        // Two-digit day of the month for today, shown on the control that jumps the calendar back
        // to the current month.
        currentDateTv.setText(new SimpleDateFormat("dd").format(new Date()));
        prefs = new SharedPrefs(this);
        mSingleton = Singleton.getInstance();
        mSingleton.setOnDateChanged(this);
        trackerDataBase = new TrackerDataBase(this);
        initFragment();
        cycleTv.setText("");
        // Normalized the same way onChange normalizes later dates, so the first detail load and
        // later ones build their database keys the same way.
        selectedDate = Utility.getDateWithStandardFormat(selectedDate);
        // First computation of ovulation and fertility days; after this, onResume reruns it only
        // when the changed-dates flag is set.
        loadOvulationAndFertilityWindowDay();
        initFbInterstitialAd();
    }

    /**
     * The ad object is always created, because onDestroy calls destroy on it, but an ad is loaded
     * only for free users.
     */
    void initFbInterstitialAd() {
        mInterstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interid));
        if (prefs.getAppUserType() == Const.FreeUser) {
            mInterstitialAd.loadAd(mInterstitialAd.buildLoadAdConfig().build());

        }
    }

    void initFragment() {
        fragment = CalendarViewFragment.newInstance(0);
        getSupportFragmentManager().beginTransaction()
                .setReorderingAllowed(true)
                .add(R.id.fragment_container_view, fragment, null)
                .commit();
        // The title starts at the current month; after that, the navigation clicks read the month
        // back from the fragment.
        setMonthTitle(Calendar.getInstance());
        // Hidden right after commit, which only schedules the transaction, not after the fragment
        // has drawn.
        findViewById(R.id.progressBar).setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mSingleton.isPeriodDatesChanged()) {
            // Cleared before reloading, so one change triggers only one recomputation.
            mSingleton.setPeriodDatesChanged(false);
            loadOvulationAndFertilityWindowDay();
        }
        // Runs on every resume, so details edited in the screens this activity opens show up on
        // return.
        new FillSymptomsAndMoodsRecyclerView().execute();
    }

    @Override
    protected void onDestroy() {
        // Releases the shared interstitial and date listener, unless a newer calendar screen has
        // already replaced them with its own.
        if (mSingleton.getOnDateChanged() == this) {
            mSingleton.setOnDateChanged(null);
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
        super.onDestroy();
    }

    private void loadOvulationAndFertilityWindowDay() {

        OvulationAndFertilityWindowDayFinder finder = new OvulationAndFertilityWindowDayFinder(this, new OnTaskComplete() {
            @Override
            public void onComplete() {


                // The completion callback is not assumed to run on the UI thread, so the redraw is
                // posted to it; any exception from update is logged and swallowed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            fragment.update();
                        } catch (Exception e) {
                            Utility.logCatMsg("Exception " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
        finder.findOvulationAndFertilityWindowDays();
    }

    @Override
    public void onChange(Date date, int dayNo, boolean isPeriod) {
        // Dates from now on are shown as predictions
        String prediction = "";
        // The test compares exact instants, so a date earlier today whose stored time is before
        // the current moment is not marked as a prediction.
        if (date.getTime() >= System.currentTimeMillis()) {
            prediction = "Predication : \n";
        }
        // Hidden by default; only the last branch, for non-period days with a nonzero day number,
        // shows it again.
        findViewById(R.id.cycleDescriptionLayout).setVisibility(View.GONE);
        // Pregnancy takes priority over cycle data, but only for dates on or after the gestation
        // start. Example: 20 days after the start gives 20 / 7 = 2 and 20 % 7 = 6, shown as
        // "Pregnancy 2 Week 6 Days".
        if (prefs.isAppModeIsPregnancy() && prefs.getStartDateOfGestation() <= date.getTime()) {
            int daysSincePregnancy = Utility.getDifferenceInDay(date.getTime(), prefs.getStartDateOfGestation());
            int pregnancyWeeks = daysSincePregnancy / 7;
            int pregnancyDays = daysSincePregnancy % 7;
            cycleTv.setText("Pregnancy " + pregnancyWeeks + " Week " + pregnancyDays + " Days ");
        } else if (dayNo == 0) {
            cycleTv.setText("");
            cycleDescriptionTv.setText("");
        } else if (isPeriod) {
            cycleTv.setText(prediction + "Cycle Day " + dayNo);
        } else {
            findViewById(R.id.cycleDescriptionLayout).setVisibility(View.VISIBLE);
            // Both lists are matched on the exact millisecond value. Ovulation is checked first,
            // so a day that is in both lists is shown as the ovulation day.
            if (mSingleton.getOvulationDaysList().contains(date.getTime())) {
                cycleTv.setText(prediction + "Cycle Day " + dayNo + " - Ovulation Day");
                cycleDescriptionTv.setText("HIGH - Chance of getting pregnant");
            } else if (mSingleton.getFertilityWindowDaysList().contains(date.getTime())) {
                cycleTv.setText(prediction + "Cycle Day " + dayNo + " - Fertility window");
                cycleDescriptionTv.setText("MEDIUM - Chance of getting pregnant");
            } else {
                cycleTv.setText(prediction + "Cycle Day " + dayNo);
                cycleDescriptionTv.setText("LOW - Chance of getting pregnant");
            }
        }
        // Updated before the task starts, because doInBackground reads this field to build its
        // query keys.
        selectedDate = Utility.getDateWithStandardFormat(date);
        new FillSymptomsAndMoodsRecyclerView().execute();
    }

    private void setMonthTitle(Calendar calendar) {
        // Abbreviated month name followed by the four-digit year.
        monthTv.setText(new SimpleDateFormat("MMM yyyy").format(calendar.getTime()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.editPeriodBtn:
                // In pregnancy mode the editor opens only after the user agrees to turn the mode
                // off; Cancel leaves the mode unchanged and opens nothing.
                if (prefs.isAppModeIsPregnancy()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this)
                            .setTitle("Tip")
                            .setMessage("You are still pregnant now. Do you want to turn off pregnancy mode?")
                            .setPositiveButton("Turn Off", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The mode is saved before the editor opens, so the editor
                                    // starts outside pregnancy mode, and the grid is redrawn on return.
                                    prefs.setPregnancyMode(false);
                                    mSingleton.setPeriodDatesChanged(true);
                                    dialog.dismiss();
                                    startActivity(new Intent(CalendarWithCustomRowActivity.this, EditPeriodActivity.class));

                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                }
                            });
                    builder.create().show();
                } else {
                    startActivity(new Intent(this, EditPeriodActivity.class));
                }
                break;
            // All four of these views open the same note screen.
            case R.id.editNotedBtn:
            case R.id.noteLayout:
            case R.id.weightAndTempLayout:
            case R.id.symptomsAndMoodLayout:
                startActivity(new Intent(this, AddAndViewNoteActivity.class));
                break;
            case R.id.previousBtn:
                // The title is read back from the fragment after it moves, so it always matches
                // the month the fragment shows.
                fragment.goToPrevMonth();
                setMonthTitle(fragment.getCalendar());
                break;
            case R.id.nextBtn:
                fragment.goToNextMonth();
                setMonthTitle(fragment.getCalendar());
                break;
            case R.id.currentDateLayout:
                // Jumps back to the month that contains the current moment.
                fragment.setCalendar(Calendar.getInstance());
                setMonthTitle(fragment.getCalendar());
                break;

            default:
                break;

        }
    }


    /**
     * Each run clears the three detail sections, reads the symptom list and period info for
     * selectedDate in the background, and then shows each section only if it has data. Several
     * runs can overlap; each reads selectedDate when it reaches that step.
     */
    class FillSymptomsAndMoodsRecyclerView extends AsyncTask<Void, Void, Void> {
        ArrayList<Subcategory> quickViewList = new ArrayList<>();
        PeriodInfo mPeriodInfo;

        @Override
        protected void onPreExecute() {
            // Hidden up front so a date with no data never shows sections left over from the
            // previous date.
            findViewById(R.id.symptomsAndMoodLayout).setVisibility(View.GONE);
            findViewById(R.id.noteLayout).setVisibility(View.GONE);
            findViewById(R.id.weightAndTempLayout).setVisibility(View.GONE);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            quickViewList = trackerDataBase.getSelectedPeriodSymptoms(selectedDate.getTime() + "");
            mPeriodInfo = trackerDataBase.getSelectedPeriodInfo(selectedDate.getTime() + "");
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
            // The date label is set here, after loading, from whatever selectedDate holds at that
            // moment.
            dateTv.setText(sdf.format(selectedDate.getTime()));
            // A new adapter is set on each run instead of updating the old one.
            recycler_view.setAdapter(new QuickViewListAdapter(CalendarWithCustomRowActivity.this, quickViewList, 1));
            ViewCompat.setNestedScrollingEnabled(recycler_view, false);
            if (quickViewList.size() != 0) {
                findViewById(R.id.symptomsAndMoodLayout).setVisibility(View.VISIBLE);
            }
            // Cleared first so values from the previous date do not stay on screen when this date
            // has none.
            tempTv.setText("");
            noteTv.setText("");
            weightTv.setText("");
            if (mPeriodInfo != null) {
                // Only the unit chosen in preferences is shown; a null or empty value for that
                // unit leaves the field blank even if the other unit has a value.
                if (prefs.isTemperatureUnitCelsius()) {
                    if (mPeriodInfo.getTemperatureInCelsius() != null && !mPeriodInfo.getTemperatureInCelsius().isEmpty()) {
                        tempTv.setText(mPeriodInfo.getTemperatureInCelsius() + "°C");
                    }
                } else {
                    if (mPeriodInfo.getTemperatureInFahrenheit() != null && !mPeriodInfo.getTemperatureInFahrenheit().isEmpty()) {
                        tempTv.setText(mPeriodInfo.getTemperatureInFahrenheit() + "°F");
                    }
                }
                if (prefs.isWeightUnitKG()) {
                    if (mPeriodInfo.getWeightInKG() != null && !mPeriodInfo.getWeightInKG().isEmpty()) {
                        weightTv.setText(mPeriodInfo.getWeightInKG() + " KG");
                    }
                } else {
                    if (mPeriodInfo.getWeightInLB() != null && !mPeriodInfo.getWeightInLB().isEmpty()) {
                        weightTv.setText(mPeriodInfo.getWeightInLB() + " LB");
                    }
                }
                if (mPeriodInfo.getNote() != null && !mPeriodInfo.getNote().isEmpty()) {
                    noteTv.setText(mPeriodInfo.getNote());
                    findViewById(R.id.noteLayout).setVisibility(View.VISIBLE);
                }
                // The texts set just above decide this: the section appears if either weight or
                // temperature was filled in.
                if (!weightTv.getText().toString().isEmpty() || !tempTv.getText().toString().isEmpty()) {
                    findViewById(R.id.weightAndTempLayout).setVisibility(View.VISIBLE);
                }
            }
            super.onPostExecute(unused);
        }
    }

}
