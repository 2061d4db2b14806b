/*
 * Home screen of a period and pregnancy tracker: it builds a 60-day horizontal date strip, shows
 * today's date, and on every resume rebuilds the header and today's symptom quick-view from the
 * tracker database and shared preferences. The header shows one of three states: pregnancy
 * progress, a period recorded in the current month, or a prediction from the last recorded period
 * start. Each navigation click stores its target in mIntent and passes through launchActivity. On
 * some launches that method shows a loaded interstitial after a short loading dialog, and the ad's
 * dismiss callback then starts the stored intent. A rate-us dialog may appear on creation, and an
 * adaptive banner loads once, after its container's first layout pass.
 */
package com.solberix.tracker.master.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.solberix.tracker.master.R;
import com.solberix.tracker.master.adapter.HorizontalCalenderAdapter;
import com.solberix.tracker.master.adapter.QuickViewListAdapter;
import com.solberix.tracker.master.database.TrackerDataBase;
import com.solberix.tracker.master.mInterface.OnHorizontalCalendarDateSelectionListener;
import com.solberix.tracker.master.model.HorizontalCalenderModel;
import com.solberix.tracker.master.model.ModelEditPeriod;
import com.solberix.tracker.master.model.Subcategory;
import com.solberix.tracker.master.sharedPrefs.SharedPrefs;
import com.solberix.tracker.master.utility.ConnectionDetector;
import com.solberix.tracker.master.utility.Singleton;
import com.solberix.tracker.master.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity implements View.OnClickListener, OnHorizontalCalendarDateSelectionListener {

    TextView dateTv, currentDateTv;

    RecyclerView mQuickViewRecyclerView, calendar_recycler_view;
    ImageView circleImageView;
    HorizontalCalenderAdapter mHorizontalCalenderAdapter;
    TrackerDataBase trackerDataBase;
    Singleton singleton;

    TextView ovulationDayTv, periodDateTv, dayLeftTv, subTitleTv, titleTv, editPeriodBtn, marqueeTv;


    SharedPrefs mPrefs;

    /**
     * Target of the most recent navigation click, shared by launchActivity and the interstitial's
     * dismiss callback, which starts it after the ad closes, so it must be assigned before
     * launchActivity runs.
     */
    Intent mIntent;
    LinearLayoutManager calendarLayoutManager;
    /**
     * Counts launches through launchActivity; 0 means the next launch may show the interstitial.
     */
    int adCounter = 0;

    /**
     * Null until a load succeeds, and set back to null when the ad is shown or a load fails;
     * launchActivity checks it before the delayed show.
     */
    private InterstitialAd mInterstitialAd;

    private FrameLayout adContainerView;
    private AdView adView;

    /**
     * Keeps the banner to a single load, because the global layout listener stays registered and
     * fires again on later layout passes.
     */
    private boolean initialLayoutComplete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        changeStatusBarColor(getResources().getColor(R.color.app_background));
        trackerDataBase = new TrackerDataBase(this);
        singleton = Singleton.getInstance();
        dateTv = findViewById(R.id.dateTv);
        titleTv = findViewById(R.id.titleTv);
        ovulationDayTv = findViewById(R.id.ovulationDayTv);
        dayLeftTv = findViewById(R.id.dayLeftTv);
        periodDateTv = findViewById(R.id.periodDateTv);
        subTitleTv = findViewById(R.id.subTitleTv);
        currentDateTv = findViewById(R.id.currentDateTv);
        marqueeTv = findViewById(R.id.marqueeTv);
        // A marquee TextView only scrolls while selected or focused, so selecting it here lets the
        // later marquee text move.
        marqueeTv.setSelected(true);
        circleImageView = findViewById(R.id.circleImageView);
        editPeriodBtn = findViewById(R.id.editPeriodBtn);
        // mPrefs must exist before rateUsDialog below and before onResume, which both read it.
        mPrefs = new SharedPrefs(this);

        mQuickViewRecyclerView = findViewById(R.id.quick_view_recycler_view);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false);
        mQuickViewRecyclerView.setLayoutManager(horizontalLayoutManager);

        calendar_recycler_view = findViewById(R.id.calendar_recycler_view);
        calendarLayoutManager = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false);
        calendar_recycler_view.setLayoutManager(calendarLayoutManager);
        // The strip is filled only after its layout manager is attached; onDateSelected later
        // scrolls through that same manager.
        fillHorizontalCalendarView();
        setToday();

        rateUsDialog();

        // Starts the asynchronous interstitial load early, so an ad can be ready by the first
        // navigation click.
        loadInterstitialAd();


        adContainerView = findViewById(R.id.ad_view_container);

        // Create an AdView and put it inside the FrameLayout.
        adView = new AdView(this);
        // The AdView is added with no unit id or size yet; loadBanner sets both once the container
        // has been measured.
        adContainerView.addView(adView);


        // Since we're loading the banner based on the adContainerView size, we need to wait until this
        // view is laid out before we can get the width.
        adContainerView
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Only the first layout pass loads the banner; later passes find
                                // the flag set and do nothing.
                                if (!initialLayoutComplete) {
                                    initialLayoutComplete = true;
                                    loadBanner();
                                }
                            }
                        });


    }

    /**
     * Formats with the default locale, for example "Today,March 05" in dateTv and "05" in
     * currentDateTv.
     */
    private void setToday() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM dd");
        String date = simpleDateFormat.format(calendar.getTime());
        dateTv.setText("Today," + date);
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd");
        currentDateTv.setText(simpleDateFormat2.format(calendar.getTime()));
    }

    /**
     * The ad unit id and size are set just before the first loadAd call, and this runs only once
     * per activity.
     */
    private void loadBanner() {

        adView.setAdUnitId(getString(R.string.bannar_id_admob));


        // Set the AdSize for the AdView.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();

        // Load the banner ad.
        adView.loadAd(adRequest);
    }

    /**
     * Converts the display width from pixels to density-independent units, e.g. 1080 px at density
     * 2.75 gives 392.7, truncated to 392.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The cast truncates toward zero, so the requested width never exceeds the real screen
        // width.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onClick(View view) {
        // Every navigation branch assigns mIntent before calling launchActivity, because the ad
        // path starts that intent later from its dismiss callback.
        switch (view.getId()) {
            case R.id.backBtn:
            case R.id.settingLayout:
                mIntent = new Intent(MainActivity.this, SettingsActivity.class);
                launchActivity();
                break;
            case R.id.calenderLayout:
                mIntent = new Intent(MainActivity.this, CalendarWithCustomRowActivity.class);
                launchActivity();
                break;
            case R.id.editPeriodBtn:
            case R.id.enterYourLastPeriodTv:
                // The same two views open the pregnancy settings in pregnancy mode and the period
                // editor otherwise.
                if (mPrefs.isAppModeIsPregnancy()) {
                    mIntent = new Intent(MainActivity.this, PregnancySettingActivity.class);
                } else {
                    mIntent = new Intent(MainActivity.this, EditPeriodActivity.class);
                }

                launchActivity();
                break;
            case R.id.addNotedBtn:
            case R.id.quickViewLayout:
                // Today's date is stored in the shared singleton as the selected date before the
                // notes screen opens.
                singleton.setSelectedDate(Utility.getDateWithStandardFormat(new Date()));
                mIntent = new Intent(MainActivity.this, AddAndViewNoteActivity.class);
                launchActivity();
                break;
            case R.id.reportLayout:
                mIntent = new Intent(MainActivity.this, ReportActivity.class);
                launchActivity();
                break;
            // This id belongs to the rate-us dialog layout; the dialog's own listener handles it
            // there, and this branch calls the same rateUsClick.
            case R.id.RateNow:
                rateUsClick();
                break;

        }
    }


    /**
     * Opens the notes screen the same way as the quick-view branch, but starts it directly without
     * going through the ad flow in launchActivity.
     */
    void launchAddAndViewNoteActivity() {
        singleton.setSelectedDate(Utility.getDateWithStandardFormat(new Date()));
        startActivity(new Intent(MainActivity.this, AddAndViewNoteActivity.class));
    }


    @Override
    public void onBackPressed() {
        Singleton.getInstance().onDestroy();
        super.onBackPressed();
    }

    /**
     * Runs only when online and while the rate button has been pressed fewer than three times.
     * Each such creation increments the stored count, and the dialog appears when the count is a
     * multiple of 3: counts 0, 3, 6 show it, while 1, 2, 4, 5 only increment.
     */
    private void rateUsDialog() {
        if (ConnectionDetector.isConnectingToInternet(this)) {
            if (mPrefs.getRateClickCount() < 3) {
                if (mPrefs.getCount() % 3 == 0) {
                    final View dialogView = getLayoutInflater().inflate(R.layout.rate_us_dialog_layout, null);
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                    dialogBuilder.setView(dialogView);
                    // The dialog is not cancelable, so only the rate, close and cancel views can
                    // dismiss it.
                    dialogBuilder.setCancelable(false);
                    LinearLayout rateNow = dialogView.findViewById(R.id.RateNow);
                    final AlertDialog alertDialog = dialogBuilder.create();

                    rateNow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Pressing rate raises the rate click count, so after the third press
                            // the dialog never appears again.
                            mPrefs.setRateClickCount(mPrefs.getRateClickCount() + 1);
                            rateUsClick();
                            alertDialog.dismiss();
                        }
                    });
                    dialogView.findViewById(R.id.closeIv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });
                    dialogView.findViewById(R.id.cancelCv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });

                    // A transparent window background lets the inflated layout's own shape show
                    // instead of the default dialog frame.
                    alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    alertDialog.show();

                    // The count is raised in both branches, so the 1-in-3 spacing holds whether or
                    // not the dialog was shown.
                    mPrefs.setCount(mPrefs.getCount() + 1);
                } else {
                    mPrefs.setCount(mPrefs.getCount() + 1);
                }
            }
        }


    }

    /**
     * Builds 60 consecutive days, starting one month back plus one day: with today at March 15 in
     * a non-leap year, the items run from February 16 to April 16, each keeping the current time
     * of day.
     */
    private void fillHorizontalCalendarView() {
        ArrayList<HorizontalCalenderModel> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        Date todayDate = calendar.getTime();
        calendar.add(Calendar.MONTH, -1);
        for (int i = 0; i < 60; i++) {
            // The day is added before each item, so the month-ago date itself is never in the
            // list.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            list.add(new HorizontalCalenderModel(calendar.getTime(), false));
        }
        // Today's date goes to the adapter separately from the list.
        mHorizontalCalenderAdapter = new HorizontalCalenderAdapter(this, list, todayDate);
        mHorizontalCalenderAdapter.setOnHorizontalCalendarDateSelectionListener(this);
        calendar_recycler_view.setAdapter(mHorizontalCalenderAdapter);
        calendar_recycler_view.setNestedScrollingEnabled(false);
    }

    /**
     * Queries today's symptoms keyed by the string of today's date in milliseconds, and hides the
     * whole quick-view section when nothing is stored for today.
     */
    private void fillTodayQuickView() {
        ArrayList<Subcategory> list = trackerDataBase.getSelectedPeriodSymptoms("" + Utility.getCurrentDateWithSpecificFormat().getTime());
        QuickViewListAdapter quickViewListAdapter = new QuickViewListAdapter(this, list, 0);
        mQuickViewRecyclerView.setAdapter(quickViewListAdapter);
        mQuickViewRecyclerView.setNestedScrollingEnabled(false);

        if (list.size() == 0) {
            findViewById(R.id.quickViewLayout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.quickViewLayout).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on each resume, so the button label, header and quick view follow any change
        // made on the screens opened from here.
        if (mPrefs.isAppModeIsPregnancy()) {
            editPeriodBtn.setText("Pregnancy Option");
        } else {
            editPeriodBtn.setText("Edit Period");
        }
        updateHomeHeader();
        fillTodayQuickView();

        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDateSelected(HorizontalCalenderModel object, int pos) {
        // Scrolls so the chosen day sits two places from the left edge; selecting position 10 puts
        // item 8 at the start.
        calendarLayoutManager.scrollToPositionWithOffset(pos - 2, 0);
    }


    /**
     * Steps forward from the last recorded period start, one cycle length at a time, until the
     * date is no longer before today. For example, last start March 1 with a 28-day cycle and
     * today April 20 steps to March 29, then April 26, and returns April 26. A start of today or
     * later is returned unchanged, and 0 means no period is recorded.
     */
    private long findNextPeriodDate() {
        long periodDate = 0;
        long lastPeriodDate = trackerDataBase.getLastPeriodDateDayFirst();
        if (lastPeriodDate != 0) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(lastPeriodDate);
            long currentDate = Utility.getCurrentDateWithSpecificFormat().getTime();
            while (lastPeriodDate < currentDate) {
                cal.add(Calendar.DAY_OF_MONTH, mPrefs.getCycleLength());
                lastPeriodDate = Utility.getDateWithStandardFormat(cal.getTime()).getTime();
            }
            periodDate = lastPeriodDate;
        }
        return periodDate;
    }

    /**
     * All four sections are hidden first, and only the branch taken below shows the ones it fills.
     */
    private void updateHomeHeader() {
        findViewById(R.id.lastPeriodInfoLayout).setVisibility(View.GONE);
        findViewById(R.id.enterYourLastPeriodTv).setVisibility(View.GONE);
        findViewById(R.id.periodInfoLayout).setVisibility(View.GONE);
        findViewById(R.id.periodDropIv).setVisibility(View.GONE);

        Calendar calendar = Calendar.getInstance();
        // The map lookup and the == comparisons with ovulation dates below need todayDate in the
        // same normalized form as those values.
        long todayDate = Utility.getDateWithStandardFormat(Calendar.getInstance().getTime()).getTime();
        HashMap<Long, ModelEditPeriod> selectedMonthPeriodDates = trackerDataBase.getSelectedMonthPeriodDetail(calendar);
        Utility.logCatMsg("selectedMonthPeriodsDate " + selectedMonthPeriodDates.size());

        long nextPeriodDate = findNextPeriodDate();
        // This is computed even when nextPeriodDate is 0, but it is only displayed in the branches
        // below that need it.
        int numberOfDaysLeftToStartPeriod = Utility.getDifferenceInDay(nextPeriodDate, todayDate);
        // These resets matter because most branches set only some of the views.
        ovulationDayTv.setText("");
        marqueeTv.setText("");
        circleImageView.setImageResource(R.drawable.bg_main_top_1);
        if (mPrefs.isAppModeIsPregnancy()) {
            circleImageView.setImageResource(R.drawable.bg_main_top_3);
            String startDate = new SimpleDateFormat("MMMM dd,yyyy").format(mPrefs.getStartDateOfGestation());
            String dueDate = new SimpleDateFormat("MMMM dd,yyyy").format(mPrefs.getDueDateOfChildBirth());
            findViewById(R.id.periodInfoLayout).setVisibility(View.VISIBLE);
            // Option 0 counts down to the due date; any other value shows the time elapsed since
            // gestation start, e.g. 45 days becomes 6 Week and 3 Days.
            if (mPrefs.getDisplayOptionHomePage() == 0) {
                titleTv.setText("Baby Birth");
                int days = Utility.getDifferenceInDay(mPrefs.getDueDateOfChildBirth(), Utility.getCurrentDateWithSpecificFormat().getTime());
                periodDateTv.setText("" + days);
                dayLeftTv.setText("days\nleft");
                subTitleTv.setText("Estimate Due\nDate " + dueDate);
            } else {
                int days = Utility.getDifferenceInDay(Utility.getCurrentDateWithSpecificFormat().getTime(), mPrefs.getStartDateOfGestation());
                int weeks = days / 7;
                int rDays = days % 7;
                titleTv.setText("Pregnancy");
                periodDateTv.setText("");
                dayLeftTv.setText(weeks + " Week\n" + rDays + " Days ");
                subTitleTv.setText("Start Date Of\nGestation " + startDate);
            }

        } else if (selectedMonthPeriodDates.size() > 0) {
            findViewById(R.id.periodInfoLayout).setVisibility(View.VISIBLE);
            long ovulationDate = getOvulationDay(selectedMonthPeriodDates);
            int numberOfDaysLeftForOvulation = Utility.getDifferenceInDay(ovulationDate, todayDate);
            // Today is a recorded period day, so the header shows its ordinal, e.g. period day 2
            // shows "2nd".
            if (selectedMonthPeriodDates.containsKey(todayDate)) {
                ModelEditPeriod editPeriod = selectedMonthPeriodDates.get(todayDate);

                String dayOfPeriod = getDayOfPeriod(editPeriod.getPeriodDay());
                periodDateTv.setText(dayOfPeriod);
                dayLeftTv.setText("Day");
                titleTv.setText("Period");
                subTitleTv.setText("Ovulation : " + numberOfDaysLeftForOvulation + " Days left");
                String ovulationDateInString = new SimpleDateFormat("dd,MMMM").format(ovulationDate);
                marqueeTv.setText("Ovulation date expected on  " + ovulationDateInString);
                findViewById(R.id.periodDropIv).setVisibility(View.VISIBLE);
            } else {
                // Exact equality is needed, so this branch shows only when the estimated ovulation
                // falls on today's normalized date.
                if (todayDate == ovulationDate) {
                    Utility.logCatMsg("ovulation day...");
                    titleTv.setText("Predication");
                    periodDateTv.setText("");
                    dayLeftTv.setText("Ovulation\nDay");
                    circleImageView.setImageResource(R.drawable.bg_main_top_2);
                    subTitleTv.setText("Next Period : " + numberOfDaysLeftToStartPeriod + " Days left");
                    String dateInString = new SimpleDateFormat("dd,MMMM").format(nextPeriodDate);
                    marqueeTv.setText("Expected next period start from  " + dateInString);
                } else if (todayDate > ovulationDate) {
                    titleTv.setText("Period");
                } else {
                    circleImageView.setImageResource(R.drawable.bg_main_top_3);
                    titleTv.setText("Ovulation");
                    periodDateTv.setText("" + numberOfDaysLeftForOvulation);
                    dayLeftTv.setText("days\nleft");
                    subTitleTv.setText("Next Period : " + numberOfDaysLeftToStartPeriod + " Days left");

                    String startDateInString = new SimpleDateFormat("dd,MMMM").format(nextPeriodDate);
                    String ovulationDateInString = new SimpleDateFormat("dd,MMMM").format(ovulationDate);
                    marqueeTv.setText("Expected next period start from  " + startDateInString + "                 " + "Ovulation date expected on " + ovulationDateInString);
                }
            }
        } else {
            // No period is recorded this month, so the header uses the last recorded period start,
            // or asks for one when none exists.
            long lastPeriodDate = trackerDataBase.getLastPeriodDateDayFirst();
            if (lastPeriodDate == 0) {
                findViewById(R.id.enterYourLastPeriodTv).setVisibility(View.VISIBLE);
            } else {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(lastPeriodDate);
                // Ovulation is estimated 14 days after the last period start, the same rule
                // getOvulationDay uses.
                cal.add(Calendar.DAY_OF_MONTH, 14);
                long ovulationDate = cal.getTimeInMillis();
                int daysDifference = Utility.getDifferenceInDay(todayDate, lastPeriodDate);
                Utility.logCatMsg("days daysDifference " + daysDifference);
                if (todayDate == ovulationDate) {
                    findViewById(R.id.periodInfoLayout).setVisibility(View.VISIBLE);
                    Utility.logCatMsg("ovulation day...");
                    titleTv.setText("Predication");
                    periodDateTv.setText("");
                    dayLeftTv.setText("");
                    ovulationDayTv.setText("Ovulation Day");
                    subTitleTv.setText("Period : " + numberOfDaysLeftToStartPeriod + " Days left");
                } else if (daysDifference > 38) {
                    findViewById(R.id.lastPeriodInfoLayout).setVisibility(View.VISIBLE);

                    TextView lastPeriodDateTv = findViewById(R.id.lastPeriodDateTv);
                    TextView lastPeriodDaysAgoTv = findViewById(R.id.lastPeriodDaysAgoTv);
                    lastPeriodDateTv.setText(new SimpleDateFormat("MMMM dd").format(new Date(lastPeriodDate)));
                    lastPeriodDaysAgoTv.setText(daysDifference + " Days ago");

                } else {
                    findViewById(R.id.periodInfoLayout).setVisibility(View.VISIBLE);
                    Utility.logCatMsg("find period date...");

                    // Compares days elapsed with the cycle length: 30 days with a 28-day cycle
                    // gives 2, shown as "Day Late". 20 days gives -8, shown as 8 "Day Left".
                    // Exactly 28 gives 0, shown as "About to start".
                    int late = daysDifference - mPrefs.getCycleLength();
                    titleTv.setText("Period");
                    if (late == 0) {
                        periodDateTv.setText("");
                        dayLeftTv.setText("");
                        subTitleTv.setText("");
                        ovulationDayTv.setText("About to start");
                        circleImageView.setImageResource(R.drawable.bg_main_top_1);

                    } else if (late < 0) {
                        Utility.logCatMsg("if");
                        dayLeftTv.setText("Day\nLeft");
                        // Counts down to the estimated ovulation; once it has passed, nothing is shown.
                        subTitleTv.setText(todayDate < ovulationDate ? "Ovulation : " + Utility.getDifferenceInDay(ovulationDate, todayDate) + " Days left" : "");
                        periodDateTv.setText("" + (late * -1));
                        circleImageView.setImageResource(R.drawable.bg_main_top_2);
                    } else {
                        dayLeftTv.setText("Day\nLate");
                        subTitleTv.setText("");
                        periodDateTv.setText("" + late);
                    }
                }
            }
        }

    }

    /**
     * Values 1 to 3 get their special suffixes; every other value gets "th", e.g. 4 becomes "4th".
     */
    private String getDayOfPeriod(int periodDay) {
        String r = "";
        if (periodDay == 1) {
            r = "1st";
        } else if (periodDay == 2) {
            r = "2nd";
        } else if (periodDay == 3) {
            r = "3rd";
        } else {
            r = periodDay + "th";
        }
        return r;
    }

    // Ovulation is taken as 14 days after the first period day found in the map.
    private long getOvulationDay(HashMap<Long, ModelEditPeriod> selectedMonthPeriodDates) {
        long periodStartDate = 0;
        // Takes the first entry with period day 1 in the map's iteration order, and stops at it.
        for (Map.Entry<Long, ModelEditPeriod> entry : selectedMonthPeriodDates.entrySet()) {
            if (entry.getValue().getPeriodDay() == 1) {
                periodStartDate = entry.getKey();
                break;
            }
        }
        // Without a day-1 entry, periodStartDate stays 0 and the result is 14 days after that
        // value.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(periodStartDate);
        cal.add(Calendar.DAY_OF_MONTH, 14);
        return cal.getTimeInMillis();
    }


    /**
     * The load is asynchronous: mInterstitialAd stays as it was until one of the callbacks runs.
     */
    private void loadInterstitialAd() {

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(
                MainActivity.this,
                getString(R.string.interstitial_id_admob),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;

                        // The content callback is attached to each newly loaded ad, so every shown
                        // ad ends by starting the intent stored in mIntent.
                        mInterstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Open the pending screen once the ad is closed.
                                        startActivity(mIntent);
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Clear the reference so the ad isn't shown a second time.
                                        mInterstitialAd = null;
                                    }
                                });

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load leaves no ad, so launchActivity falls back to starting the
                        // activity directly.
                        mInterstitialAd = null;
                    }
                });
    }


    // Shows the interstitial on the first launch, otherwise starts the activity directly
    // and reloads the ad every second launch.
    private void launchActivity() {


        // From 0, the first launch raises the counter to 1 and may show the ad. The next launch
        // raises it to 2, resets it to 0, reloads the ad and starts directly. The third launch
        // then acts like the first, so the ad can appear on launches 1, 3, 5 and so on.
        if (adCounter == 0) {
            adCounter++;
            // An ad still loading or failed to load is null here, and the screen then opens at
            // once with no ad.
            if (mInterstitialAd != null) {
                showAdAfterWait();
            } else {
                startActivity(mIntent);
            }
        } else {
            adCounter++;
            if (adCounter % 2 == 0) {
                adCounter = 0;
                loadInterstitialAd();
            }
            startActivity(mIntent);
        }


    }

    /**
     * Shows a loading dialog for 1700 ms, then swaps it for the interstitial; that ad's dismiss
     * callback opens the pending screen. The non-null check in launchActivity happens before this
     * wait.
     */
    private void showAdAfterWait() {
        AlertDialog loadingDialog = new AlertDialog.Builder(MainActivity.this)
                .setView(LayoutInflater.from(MainActivity.this).inflate(R.layout.loading_ad_layout, null))
                .create();
        loadingDialog.show();

        // A Handler built with no looper uses the calling thread's looper, here the main thread,
        // so the dialog and ad calls run on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A screen finished or destroyed during the wait neither dismisses nor shows anything.
                if (isFinishing() || isDestroyed()) return;
                loadingDialog.dismiss();
                mInterstitialAd.show(MainActivity.this);
            }

        }, 1700);
    }
}
