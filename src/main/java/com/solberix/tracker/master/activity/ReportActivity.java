/*
 * Shows a summary report with the cycle and period lengths from SharedPrefs and the latest weight
 * and temperature entries from TrackerDataBase, and sends taps to the chart, entry and export
 * screens. onCreate binds the views, writes the two lengths once and opens the database. onResume
 * runs fillData each time the screen returns, so an entry added in WeightActivity or
 * TemperatureActivity shows up at once. A native ad is requested only when ConnectionDetector
 * reports a connection; otherwise the ad container is hidden.
 */
package com.solberix.tracker.master.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.solberix.tracker.master.R;
import com.solberix.tracker.master.database.TrackerDataBase;
import com.solberix.tracker.master.model.PeriodInfo;
import com.solberix.tracker.master.nativetemplates.TemplateView;
import com.solberix.tracker.master.sharedPrefs.SharedPrefs;
import com.solberix.tracker.master.utility.ConnectionDetector;
import com.solberix.tracker.master.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ReportActivity extends BaseActivity implements View.OnClickListener {
    SharedPrefs mPrefs;
    TrackerDataBase mTrackerDataBase;
    TextView cycleLengthTv, periodLengthTv, weightTv, weightDateTv, temperatureTv, temperatureDateTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        changeStatusBarColor(getResources().getColor(R.color.app_background));
        mPrefs = new SharedPrefs(this);

        cycleLengthTv = findViewById(R.id.cycleLengthTv);
        periodLengthTv = findViewById(R.id.periodLengthTv);
        weightTv = findViewById(R.id.weightTv);
        weightDateTv = findViewById(R.id.weightDateTv);
        temperatureTv = findViewById(R.id.temperatureTv);
        temperatureDateTv = findViewById(R.id.temperatureDateTv);

        // The lengths are written only here and not in onResume, so while this activity stays
        // alive they keep the values read at creation.
        cycleLengthTv.setText("" + mPrefs.getCycleLength());
        periodLengthTv.setText("" + mPrefs.getPeriodLength());
        mTrackerDataBase = new TrackerDataBase(this);

        // With no connection the whole ad container is hidden and no ad request is made.
        if (ConnectionDetector.isConnectingToInternet(this)) {
            nativeAdLayout();
        } else {
            findViewById(R.id.adLayout).setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                onBackPressed();
                break;

            case R.id.btnExportReport:
                startActivity(new Intent(ReportActivity.this, ExportDocumentToDoctorActivity.class));
                break;

            // Both cards open the same cycle chart.
            case R.id.cycleLengthCv:
            case R.id.periodLengthCv:
                startActivity(new Intent(ReportActivity.this, CycleChartActivity.class));
                break;

            case R.id.addWeightBtn:
                Intent weightIntent = new Intent(ReportActivity.this, WeightActivity.class);
                // The date goes across as the decimal text of a millisecond value, so the
                // receiving screen must read a String extra, not a long.
                weightIntent.putExtra("selectedDate", "" + Utility.getCurrentDateWithSpecificFormat().getTime());
                startActivity(weightIntent);
                break;

            case R.id.btnWeight:
                startActivity(new Intent(ReportActivity.this, WeightChartActivity.class));
                break;

            case R.id.addTempBtn:
                Intent temperatureIntent = new Intent(ReportActivity.this, TemperatureActivity.class);
                temperatureIntent.putExtra("selectedDate", "" + Utility.getCurrentDateWithSpecificFormat().getTime());
                startActivity(temperatureIntent);
                break;

            case R.id.btnTemp:
                startActivity(new Intent(ReportActivity.this, TemperatureChartActivity.class));
                break;

            case R.id.iconLayout:
                Utility.logCatMsg("hele");
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        fillData();

    }

    /**
     * Fills the weight and temperature cards from the most recent database rows. Each card follows
     * the same path: a null row hides its layout, otherwise the stored date is compared with today
     * from the same Utility method and the unit preference picks which stored value to show.
     */
    private void fillData() {
        // The date rows are compared against is produced by the same Utility call that stamps new
        // entries in onClick, so an entry made today matches exactly.
        long curQueryDate = Utility.getCurrentDateWithSpecificFormat().getTime();

        PeriodInfo lastWeightInfo = mTrackerDataBase.getLastWeightInfo();
        if (lastWeightInfo != null) {
            Long dbDate = Long.valueOf(lastWeightInfo.getDate());
            // The long and Long comparison unboxes dbDate, so values are compared and not
            // references; any difference down to the millisecond falls through to the formatted
            // date.
            if (curQueryDate == dbDate) {
                weightDateTv.setText("Today");
            } else {
                // "dd MMMM" gives the day and the full month name in the default locale, with no
                // year.
                SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMMM");
                Date date = new Date(dbDate);
                weightDateTv.setText(displayFormat.format(date));
            }
            // Both units are read from the same row, so switching the preference changes only
            // which value is shown, not the data.
            if (mPrefs.isWeightUnitKG()) {
                weightTv.setText(lastWeightInfo.getWeightInKG() + " Kg");
            } else {
                weightTv.setText(lastWeightInfo.getWeightInLB() + " Lb");
            }

            findViewById(R.id.weightDataLayout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.weightDataLayout).setVisibility(View.GONE);
        }


        //this is for get last temp data
        PeriodInfo lastTempInfo = mTrackerDataBase.getLastTempInfo();
        if (lastTempInfo != null) {
            Long dbDate = Long.valueOf(lastTempInfo.getDate());
            if (curQueryDate == dbDate) {
                temperatureDateTv.setText("Today");
            } else {
                SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMMM");
                Date date = new Date(dbDate);
                temperatureDateTv.setText(displayFormat.format(date));
            }
            if (mPrefs.isTemperatureUnitCelsius()) {
                temperatureTv.setText(lastTempInfo.getTemperatureInCelsius() + " °C");
            } else {
                temperatureTv.setText(lastTempInfo.getTemperatureInFahrenheit() + " °F");
            }

            findViewById(R.id.temperatureDataLayout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.temperatureDataLayout).setVisibility(View.GONE);
        }


    }

    /**
     * Builds an AdLoader for the native ad unit id from resources and starts one request. Only the
     * success callback is registered: on load the template is made visible and given the ad, and
     * if loading fails nothing on screen changes.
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
