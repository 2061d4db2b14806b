/*
 * Lets the user turn a pregnancy mode on or off and edit its dates, all kept in SharedPrefs: the
 * mode flag, the start of gestation, the due date and which of two figures the home page shows.
 * Each dialog writes its choice to the prefs and then calls switchLayout. switchLayout picks the
 * visible panel and rows from those prefs and has findDayOrWeekFromPregnancy fill in the text. The
 * two date dialogs share one pattern: a live relative label on API 26 and above, and a set button
 * that reads the picker directly. An interstitial ad is requested on create.
 */
package com.solberix.tracker.master.activity;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.solberix.tracker.master.R;
import com.solberix.tracker.master.database.TrackerDataBase;
import com.solberix.tracker.master.sharedPrefs.SharedPrefs;
import com.solberix.tracker.master.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PregnancySettingActivity extends BaseActivity implements View.OnClickListener {


    TextView titleTv, estimatedStartOfGestationTv, estimateDueDateTv, displayOnHomePageTv;
    TrackerDataBase trackerDataBase;
    /**
     * Working calendars for the two date dialogs. They start at the current date as Utility gives
     * it, and each dialog resets its own calendar when it opens.
     */
    Calendar gestationCalendar = Calendar.getInstance();
    Calendar estimateDueDateCalendar = Calendar.getInstance();
    SwitchCompat pregnancySc;
    LinearLayout pregnancy_start_setting_layout;
    RelativeLayout pregnancy_detail_option_layout;
    SharedPrefs mPrefs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pregnancy);
        changeStatusBarColor(getResources().getColor(R.color.app_background));
        mPrefs = new SharedPrefs(this);
        trackerDataBase = new TrackerDataBase(this);
        titleTv = findViewById(R.id.titleTv);
        estimatedStartOfGestationTv = findViewById(R.id.estimatedStartOfGestationTv);
        estimateDueDateTv = findViewById(R.id.estimateDueDateTv);
        displayOnHomePageTv = findViewById(R.id.displayOnHomePageTv);
        pregnancySc = findViewById(R.id.pergnancySc);
        pregnancy_start_setting_layout = findViewById(R.id.pregnancy_start_setting_layout);
        pregnancy_detail_option_layout = findViewById(R.id.pregnancy_detail_option_layout);
        gestationCalendar.setTime(Utility.getCurrentDateWithSpecificFormat());
        estimateDueDateCalendar.setTime(Utility.getCurrentDateWithSpecificFormat());
        switchLayout();
        loadInterstitialAd();
    }

    /**
     * The interstitial is shown over this screen as soon as it loads. A failed load does nothing,
     * and the screen stays as it is.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.interstitial_id_admob), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        interstitialAd.show(PregnancySettingActivity.this);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.btnRemovePregnancy:

                // Clearing the flag is enough here because the activity closes at once, so no
                // redraw is needed.
                mPrefs.setPregnancyMode(false);
                finish();
                break;
            case R.id.btnTurnOnByMistake:

                androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
                dialogBuilder.setMessage("If you've turned pregnancy mode on by mistake, you can turn it off here")
                        .setPositiveButton("Turn Off", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Unlike the remove button, this keeps the screen open and redraws
                                // it, which brings back the start-setting panel.
                                mPrefs.setPregnancyMode(false);
                                switchLayout();
                            }
                        })
                        // negative button text and action
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                // create alert dialog
                androidx.appcompat.app.AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.show();
                break;

            case R.id.enablePergnancyOption:
                androidx.appcompat.app.AlertDialog.Builder dialogBuilder1 = new androidx.appcompat.app.AlertDialog.Builder(this);
                dialogBuilder1.setMessage("Congratulations... Click continue to turn on your pregnancy mode.")
                        .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The first day of the last recorded period becomes the gestation
                                // start. A result of 0 means no period was found, and today is
                                // used instead.
                                long gestationDate = trackerDataBase.getLastPeriodDateDayFirst();
                                if (gestationDate == 0) {
                                    gestationDate = Utility.getCurrentDateWithSpecificFormat().getTime();
                                }

                                mPrefs.setPregnancyMode(true);
                                mPrefs.setStartDateOfGestation(gestationDate);
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(new Date(gestationDate));
                                // The due date is 280 days, 40 weeks, after the gestation start.
                                // It is normalised through Utility before it is stored.
                                calendar.add(Calendar.DATE, 280);
                                long dueDateMillis = Utility.getDateWithStandardFormat(calendar.getTime()).getTime();
                                // Both log lines only report the computed due date and its gap
                                // from the start; they change no state.
                                Utility.logCatMsg("Due Date " + new SimpleDateFormat("MMMM ,dd yyyy").format(dueDateMillis));
                                Utility.logCatMsg(" Date difference "+Utility.getDifferenceInDay(gestationDate,dueDateMillis));
                                mPrefs.setDueDateOfChildBirth(dueDateMillis);
                                dialog.dismiss();
                                switchLayout();
                            }
                        })
                        // negative button text and action
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                // create alert dialog
                androidx.appcompat.app.AlertDialog alertDialog1 = dialogBuilder1.create();
                alertDialog1.show();
                break;

            case R.id.estimatedStartOfGestationLayout:
                estimatedStartOfGestationDialog();
                break;

            case R.id.estimatedDueDateLayout:
                estimatedDueDateDialog();
                break;
            case R.id.displayOnHomePageLayout:

                // With the argument order used across this class, a start in the past gives a
                // positive count. For example, 45 days splits into week 6, day 3 and shows as
                // 6W3D.
                int daysSincePregnancy = Utility.getDifferenceInDay(Utility.getCurrentDateWithSpecificFormat().getTime(), mPrefs.getStartDateOfGestation());
                int week = (daysSincePregnancy / 7);
                int day = daysSincePregnancy % 7;
                // The arguments are reversed here, so a due date still ahead gives a positive
                // count of days left.
                int daysToDueDate = Utility.getDifferenceInDay(mPrefs.getDueDateOfChildBirth(), Utility.getCurrentDateWithSpecificFormat().getTime());
                String showDayOrWeek = daysToDueDate + " Days to baby";
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The item order fixes the meaning of the stored index: 0 is days to the due date
                // and 1 is weeks and days since the start.
                CharSequence[] items = {showDayOrWeek, week + "W" + day + "D" + " since pregnancy"};
                int checkItem = mPrefs.getDisplayOptionHomePage();//its 0 or 1(0 = daysToDueDate remaining and 1 = pregnancy week, day)

                // The stored option preselects its item. Tapping an item saves its index at once
                // and redraws, with no confirm button.
                builder.setTitle("Please choose an option to show on the homepage")

                        .setSingleChoiceItems(items, checkItem, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int position) {

                                mPrefs.setDisplayOptionHomePage(position);//pass 0 or 1

                                switchLayout();

                                dialog.dismiss();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
                break;
        }
    }

    /**
     * Rebuilds the screen from the prefs alone, which is why every path that changes a pref calls
     * it afterwards.
     */
    private void switchLayout() {

        if (mPrefs.isAppModeIsPregnancy()) {
            pregnancy_start_setting_layout.setVisibility(View.GONE);
            pregnancy_detail_option_layout.setVisibility(View.VISIBLE);
            // Each display option shows only the date row its figure is computed from: option 0
            // shows the due date row, and any other value shows the gestation start row.
            if (mPrefs.getDisplayOptionHomePage() == 0) {

                findViewById(R.id.estimatedStartOfGestationLayout).setVisibility(View.GONE);
                findViewById(R.id.estimatedDueDateLayout).setVisibility(View.VISIBLE);
            } else {

                findViewById(R.id.estimatedStartOfGestationLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.estimatedDueDateLayout).setVisibility(View.GONE);
            }

            findDayOrWeekFromPregnancy();

        } else {
            pregnancy_start_setting_layout.setVisibility(View.VISIBLE);
            pregnancy_detail_option_layout.setVisibility(View.GONE);
        }
        // The switch is set last from the same flag, in both branches, so it matches whichever
        // panel was chosen.
        pregnancySc.setChecked(mPrefs.isAppModeIsPregnancy());
    }

    private void estimatedStartOfGestationDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.gestation_date_picker_dialog_layout, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setView(dialogView);
        dialog.setCancelable(false);
        LinearLayout setBtn = dialogView.findViewById(R.id.setBtn);
        DatePicker datePicker = dialogView.findViewById(R.id.datePicker1);
        TextView dateDetailTv = dialogView.findViewById(R.id.dateDetailTv);


        Calendar calendar = Calendar.getInstance();
        // The picker's upper limit is this moment plus one day, so tomorrow is the latest date
        // that can be picked.
        calendar.add(Calendar.DATE, 1);
        datePicker.setMaxDate(calendar.getTime().getTime());

        Calendar cal = Calendar.getInstance();
        // cal supplies the year, month and day that the picker is moved to below.
        cal.setTimeInMillis(mPrefs.getStartDateOfGestation());
        // Holds the stored start, the date the picker opens on, until a pick changes it.
        gestationCalendar.setTimeInMillis(mPrefs.getStartDateOfGestation());

        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dateDetailTv.setVisibility(View.VISIBLE);
            datePicker.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
                    // Only the date fields change; the time of day carried over from the stored
                    // start stays in the calendar.
                    gestationCalendar.set(Calendar.MONTH, month);
                    gestationCalendar.set(Calendar.DAY_OF_MONTH, day);
                    gestationCalendar.set(Calendar.YEAR, year);

                    int daysCount = Utility.getDifferenceInDay(Utility.getCurrentDateWithSpecificFormat().getTime(), gestationCalendar.getTimeInMillis());
                    // Labels the picked day relative to today: 0 gives Today, 1 gives Yesterday,
                    // larger counts give "N days ago", and a future day clears the label.
                    if (daysCount == 0) {
                        dateDetailTv.setText("Today, " + new SimpleDateFormat("EEEE").format(gestationCalendar.getTimeInMillis()));
                    } else if (daysCount == 1) {
                        dateDetailTv.setText("Yesterday, " + new SimpleDateFormat("EEEE").format(gestationCalendar.getTimeInMillis()));
                    } else if (daysCount > 0) {
                        dateDetailTv.setText((daysCount) + " days ago, " + new SimpleDateFormat("EEEE").format(gestationCalendar.getTimeInMillis()));
                    } else {
                        dateDetailTv.setText("");
                    }
                }
            });
        } else {
            dateDetailTv.setVisibility(View.GONE);
        }

        // Default label for when the picker stays on today and no change event fires. Below API 26
        // the label is hidden, so this text is not seen there.
        dateDetailTv.setText("Today, " + new SimpleDateFormat("EEEE").format(Calendar.getInstance().getTimeInMillis()));
        // The picker opens on the stored gestation start. Moving it off today runs the listener,
        // which labels that date.
        datePicker.updateDate(year, month, day);

        final AlertDialog alertDialog = dialog.create();

        setBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date the picker shows is read here, because below API 26 no listener copies
                // picks. It is normalised through Utility before storing, the same way as the due
                // date.
                gestationCalendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                gestationCalendar.setTime(Utility.getDateWithStandardFormat(new Date(gestationCalendar.getTimeInMillis())));
                long selectedDateMillis = gestationCalendar.getTimeInMillis();
                // Only the start is rewritten; the stored due date is not recomputed from it.
                mPrefs.setStartDateOfGestation(selectedDateMillis);
                alertDialog.dismiss();
                switchLayout();

            }
        });

        // Close and cancel both dismiss without saving, so the prefs and the screen keep their
        // values. gestationCalendar keeps whatever the listener last set, but it is reset from the
        // prefs on the next open.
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

        // The transparent window background lets only the inflated layout's own background show
        // around the dialog content.
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        alertDialog.show();
    }

    /**
     * Unlike the gestation dialog, this one sets no date limit and does not move the picker to the
     * stored due date.
     */
    private void estimatedDueDateDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.due_date_picker_dialog_layout, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setView(dialogView);
        dialog.setCancelable(false);
        LinearLayout setBtn = dialogView.findViewById(R.id.setBtn);
        DatePicker datePicker = dialogView.findViewById(R.id.datePicker1);
        TextView dateDetailTv = dialogView.findViewById(R.id.dateDetailTv);
        // Reset to today on each open; the listener then changes only its year, month and day
        // fields.
        estimateDueDateCalendar.setTime(Utility.getCurrentDateWithSpecificFormat());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dateDetailTv.setVisibility(View.VISIBLE);
            datePicker.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
                    estimateDueDateCalendar.set(Calendar.MONTH, month);
                    estimateDueDateCalendar.set(Calendar.DAY_OF_MONTH, day);
                    estimateDueDateCalendar.set(Calendar.YEAR, year);

                    int daysCount = Utility.getDifferenceInDay(Utility.getCurrentDateWithSpecificFormat().getTime(), estimateDueDateCalendar.getTimeInMillis());
                    // Uses the same relative labels as the gestation dialog, except that a future
                    // day shows its absolute count. For example, a due date 30 days ahead gives
                    // -30 and is labelled with 30 and the weekday.
                    if (daysCount == 0) {
                        dateDetailTv.setText("Today, " + new SimpleDateFormat("EEEE").format(estimateDueDateCalendar.getTimeInMillis()));
                    } else if (daysCount == 1) {
                        dateDetailTv.setText("Yesterday, " + new SimpleDateFormat("EEEE").format(estimateDueDateCalendar.getTimeInMillis()));
                    } else if (daysCount > 0) {
                        dateDetailTv.setText((daysCount) + " days ago, " + new SimpleDateFormat("EEEE").format(estimateDueDateCalendar.getTimeInMillis()));
                    } else {
                        daysCount = Math.abs(daysCount);
                        dateDetailTv.setText((daysCount) + " days latter, " + new SimpleDateFormat("EEEE").format(estimateDueDateCalendar.getTimeInMillis()));
                    }
                }
            });
        } else {
            dateDetailTv.setVisibility(View.GONE);
        }

        // Starts blank because the picker is not moved here, so no label appears until the user
        // picks a date.
        dateDetailTv.setText("");

        final AlertDialog alertDialog = dialog.create();

        // Saves the date the picker shows. It is read here, because below API 26 no listener
        // copies picks.
        setBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                estimateDueDateCalendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                estimateDueDateCalendar.setTime(Utility.getDateWithStandardFormat(new Date(estimateDueDateCalendar.getTimeInMillis())));
                long selectedDateMillis = estimateDueDateCalendar.getTimeInMillis();
                // Only the due date is replaced; the gestation start is left as stored.
                mPrefs.setDueDateOfChildBirth(selectedDateMillis);
                alertDialog.dismiss();
                switchLayout();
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

        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        alertDialog.show();
    }

    /**
     * Fills the three summary texts for the current display option. Its only caller is
     * switchLayout, and only in pregnancy mode.
     */
    private void findDayOrWeekFromPregnancy() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd,yyyy");
        String startGestationDate = dateFormat.format(mPrefs.getStartDateOfGestation());
        String estimateDueDateOfChildBirth = dateFormat.format(mPrefs.getDueDateOfChildBirth());

        // All three texts are cleared first, so text written under the other option does not
        // remain after the option changes.
        estimatedStartOfGestationTv.setText("");
        estimateDueDateTv.setText("");
        displayOnHomePageTv.setText("");

        if (mPrefs.getDisplayOptionHomePage() == 0) {

            // Uses the same reversed order as the chooser dialog: positive while the due date is
            // still ahead.
            int daysToDueDate = Utility.getDifferenceInDay(mPrefs.getDueDateOfChildBirth(), Utility.getCurrentDateWithSpecificFormat().getTime());
            estimateDueDateTv.setText(estimateDueDateOfChildBirth);
            displayOnHomePageTv.setText(daysToDueDate + " Days to Baby Birth");
        } else {
            int daysSincePregnancy = Utility.getDifferenceInDay(Utility.getCurrentDateWithSpecificFormat().getTime(), mPrefs.getStartDateOfGestation());

            // For example, 100 days gives 14 Week 2 Days. A start in the future would give
            // negative parts, because Java's division and remainder keep the sign.
            int week = (daysSincePregnancy / 7);
            int day = (daysSincePregnancy % 7);
            displayOnHomePageTv.setText(week + " Week " + day + " Days since pregnancy");
            estimatedStartOfGestationTv.setText(startGestationDate);

        }


    }
}
