/*
 * Settings screen that shows the period and cycle lengths from SharedPrefs, changes them through
 * list dialogs, wipes all records and turns on pregnancy mode. When no last period is stored,
 * pregnancy mode starts with a gestation-date dialog. Set writes one database row per period day
 * from the chosen date, stores the gestation start and the mode flags, and then opens
 * PregnancySettingActivity. When a last period is stored, that screen opens directly. The other
 * rows open the export screen or call the rate, share, more-apps and privacy helpers. onResume
 * re-reads the pregnancy flag into the switch so changes made on the opened screens show on
 * return.
 */
package com.solberix.tracker.master.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.solberix.tracker.master.R;
import com.solberix.tracker.master.database.TrackerDataBase;
import com.solberix.tracker.master.model.ModelEditPeriod;
import com.solberix.tracker.master.nativetemplates.TemplateView;
import com.solberix.tracker.master.sharedPrefs.SharedPrefs;
import com.solberix.tracker.master.utility.ConnectionDetector;
import com.solberix.tracker.master.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    SharedPrefs mPrefs;
    SwitchCompat pregnancySc;
    TextView periodLengthTv, cycleLengthTv;
    TrackerDataBase trackerDataBase;
    /**
     * Set to today's date each time the gestation dialog opens. Date picks, and Set from the
     * picker's date, overwrite only year, month and day.
     */
    Calendar gestationCalendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ativity_settings);
        changeStatusBarColor(getResources().getColor(R.color.app_background));
        mPrefs = new SharedPrefs(this);
        trackerDataBase = new TrackerDataBase(this);

        pregnancySc = findViewById(R.id.pergnancySc);
        periodLengthTv = findViewById(R.id.periodLengthTv);
        cycleLengthTv = findViewById(R.id.cycleLengthTv);

        // Written here once; after a list choice setValue refreshes both labels from the saved
        // preferences.
        periodLengthTv.setText(mPrefs.getPeriodLength() + " Days");
        cycleLengthTv.setText(mPrefs.getCycleLength() + " Days");

        if (ConnectionDetector.isConnectingToInternet(this)) {
            nativeAdLayout();
        } else {
            findViewById(R.id.adLayout).setVisibility(View.GONE);
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // The home case still falls through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, not just at creation, because the gestation dialog and
        // PregnancySettingActivity change this flag while this screen is in the background.
        pregnancySc.setChecked(mPrefs.isAppModeIsPregnancy());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.deleteAllRecord:
                deleteAllRecordAlertDialog();
                break;
            case R.id.periodLengthLayout:
                choosePeriodLengthDialog();
                break;

            case R.id.cycleLengthLayout:
                chooseCycleLengthDialog();
                break;

            case R.id.enablePergnancyOption:
                // A result of 0 is taken to mean no period start is stored, so a gestation start
                // must be asked for first.
                if (trackerDataBase.getLastPeriodDateDayFirst() == 0) {
                    estimatedStartOfGestationDialog();
                } else {
                    startActivity(new Intent(SettingsActivity.this, PregnancySettingActivity.class));
                }
                break;
            case R.id.exportDocumentToDoctorLayout:
                startActivity(new Intent(SettingsActivity.this, ExportDocumentToDoctorActivity.class));
                break;

            case R.id.rateUsLayout:
                rateUsClick();
                break;
            case R.id.shareAppLayout:
                shareAppClick();
                break;
            case R.id.moreAppsLayout:
                moreAppsClick();
                break;
            case R.id.privacyPolicyLayout:
                privacyPolicyClick();
                break;
        }
    }

    private void deleteAllRecordAlertDialog() {
        new AlertDialog.Builder(this)
                .setMessage("Are you sure to delete all record?")
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // The preference flags are cleared along with the data. With
                        // isTakeUserBasicInfo false, the splash screen routes to
                        // TakeUserPeriodInfo on its next run. finishAffinity closes the activities
                        // in this task, so Back cannot return to screens that showed the deleted
                        // records.
                        trackerDataBase.resetAllData();
                        mPrefs.setTakeUserBasicInfo(false);
                        mPrefs.setPregnancyMode(false);
                        dialog.dismiss();
                        startActivity(new Intent(SettingsActivity.this,
                                TakeUserPeriodInfo.class));
                        finishAffinity();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    private void choosePeriodLengthDialog() {
        String[] periodLengthItems = {"3 Days", "4 Days", "5 Days", "6 Days", "7 Days",
                "8 Days"};
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setItems(periodLengthItems, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // The item index runs 0 to 5, and adding 3 maps it to the shown day count;
                        // for example "5 Days" sits at index 2, and 2 + 3 stores 5.
                        mPrefs.setPeriodLength(which + 3);
                        setValue();
                    }
                })
                .create();
        alertDialog.show();
    }

    private void chooseCycleLengthDialog() {
        String[] cycleLengthItems = {"22 Days", "23 Days", "24 Days", "25 Days", "26 Days",
                "27 Days", "28 Days", "29 Days", "30 Days", "31 Days", "32 Days"
                , "33 Days", "34 Days"};
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setItems(cycleLengthItems, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // The index runs 0 to 12, and adding 22 gives 22 to 34 days; for example
                        // "28 Days" sits at index 6, and 6 + 22 stores 28.
                        mPrefs.setCycleLength(which + 22);
                        setValue();
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * Re-reads both values from SharedPrefs rather than taking them from the dialog, so the labels
     * show what was saved.
     */
    void setValue() {
        periodLengthTv.setText(mPrefs.getPeriodLength() + " Days");
        cycleLengthTv.setText(mPrefs.getCycleLength() + " Days");
    }

    /**
     * Builds the gestation start dialog. The date picker is capped at tomorrow, and a weekday
     * label follows picks on Android O and later. Set records period days from the picked date,
     * saves the gestation start, turns pregnancy mode on and opens PregnancySettingActivity. Close
     * and Cancel only dismiss the dialog.
     */
    private void estimatedStartOfGestationDialog() {
        View view = getLayoutInflater().inflate(R.layout.gestation_date_picker_dialog_layout, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setView(view);
        // Not cancelable, so Back and outside taps do nothing; only the close icon, Cancel or Set
        // dismiss it.
        builder.setCancelable(false);
        final LinearLayout setBtn = view.findViewById(R.id.setBtn);

        final DatePicker picker = view.findViewById(R.id.datePicker1);
        final TextView dateDetailTv = view.findViewById(R.id.dateDetailTv);
        gestationCalendar.setTime(Utility.getCurrentDateWithSpecificFormat());

        // Current time plus one day, so the latest date the picker allows is tomorrow.
        Calendar maxCalendar = Calendar.getInstance();
        maxCalendar.add(Calendar.DATE, +1);
        picker.setMaxDate(maxCalendar.getTime().getTime());
        // DatePicker.setOnDateChangedListener exists only from API 26, so older devices get no
        // live label and the label is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dateDetailTv.setVisibility(View.VISIBLE);

            picker.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                    gestationCalendar.set(Calendar.MONTH, monthOfYear);
                    gestationCalendar.set(Calendar.DATE, dayOfMonth);
                    gestationCalendar.set(Calendar.YEAR, year);
                    // The result is read as days before today. 0 shows "Today", 1 "Yesterday",
                    // larger values show the count, for example a pick three days back gives "3
                    // days ago, " plus the weekday, and a negative value (tomorrow) clears the
                    // label.
                    int differenceInDay = Utility.getDifferenceInDay(Utility.getCurrentDateWithSpecificFormat().getTime(), gestationCalendar.getTimeInMillis());
                    if (differenceInDay == 0) {
                        dateDetailTv.setText("Today, " + new SimpleDateFormat("EEEE").format(gestationCalendar.getTimeInMillis()));
                    } else if (differenceInDay == 1) {
                        dateDetailTv.setText("Yesterday, " + new SimpleDateFormat("EEEE").format(gestationCalendar.getTimeInMillis()));
                    } else if (differenceInDay > 0) {
                        dateDetailTv.setText(differenceInDay + " days ago, " + new SimpleDateFormat("EEEE").format(gestationCalendar.getTimeInMillis()));
                    } else {
                        dateDetailTv.setText("");
                    }
                }
            });
        } else {
            dateDetailTv.setVisibility(View.GONE);
        }
        // Sets the starting label to today's weekday on every version; below O the label is
        // already hidden.
        dateDetailTv.setText("Today, " + new SimpleDateFormat("EEEE").format(Calendar.getInstance().getTimeInMillis()));

        final AlertDialog alertDialog = builder.create();
        setBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date the picker shows is read here, because below Android O no listener
                // copies picks. It is normalized before anything else, so the saved start and
                // every map key use the same date form.
                gestationCalendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                gestationCalendar.setTime((Utility.getDateWithStandardFormat(new Date(gestationCalendar.getTimeInMillis()))));
                // Kept before the loop because the loop moves gestationCalendar forward one day
                // per entry.
                long gestationStartMillis = gestationCalendar.getTimeInMillis();
                int periodDay = 0;

                HashMap<Long, ModelEditPeriod> hashMap = new HashMap<>();
                // Makes one entry per day of the saved period length, keyed by that day's millis
                // and numbered from 1. For example, a length of 5 gives keys at the start and the
                // next four days, with period days 1 to 5, all user-selected and none
                // system-selected.
                while (periodDay < mPrefs.getPeriodLength()) {
                    ModelEditPeriod modelEditPeriod = new ModelEditPeriod();
                    modelEditPeriod.setPeriodDay(++periodDay);
                    modelEditPeriod.setUserSelect(true);
                    modelEditPeriod.setSystemSelect(false);
                    // Used only in the log line below.
                    String formattedDate = new SimpleDateFormat("MMMM dd,yyyy").format(new Date(gestationCalendar.getTimeInMillis()));
                    Utility.logCatMsg("date " + formattedDate + " Period Day " + modelEditPeriod.getPeriodDay());
                    // Each day's key has a different millisecond value, so no entry overwrites
                    // another in the map.
                    hashMap.put(gestationCalendar.getTimeInMillis(), modelEditPeriod);
                    gestationCalendar.add(Calendar.DATE, 1);
                }
                // All of the period days are written in one call before any preference changes.
                trackerDataBase.insertIntoTblPeriodDate(hashMap);

                mPrefs.setStartDateOfGestation(gestationStartMillis);
                mPrefs.setDisplayOptionHomePage(1);
                mPrefs.setPregnancyMode(true);

                // Closed before the next screen opens, so the dialog does not stay attached to
                // this activity.
                alertDialog.dismiss();
                startActivity(new Intent(SettingsActivity.this, PregnancySettingActivity.class));
            }
        });

        view.findViewById(R.id.closeIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        view.findViewById(R.id.cancelCv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        // A transparent window background leaves only the inflated layout's own background
        // visible.
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();
    }

    /**
     * Builds an AdLoader for the native ad unit id and starts one request; only the success
     * callback is set, which shows the template and binds the ad. A failed load leaves the screen
     * as it is.
     */
    void nativeAdLayout() {

        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.admob_native_advance_id));

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                TemplateView templateView = findViewById(R.id.my_template);
                templateView.setVisibility(View.VISIBLE);
                templateView.setNativeAd(nativeAd);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

}
