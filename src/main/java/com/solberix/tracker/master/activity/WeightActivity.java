package com.solberix.tracker.master.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.solberix.tracker.master.R;
import com.solberix.tracker.master.database.TrackerDataBase;
import com.solberix.tracker.master.model.PeriodInfo;
import com.solberix.tracker.master.sharedPrefs.SharedPrefs;
import com.solberix.tracker.master.utility.Utility;

import java.util.Locale;

/**
 * Edits the weight of a single day, passed in as "selectedDate" (epoch millis in decimal
 * text). Both units are stored; the unit shown is the one kept in preferences.
 */
public class WeightActivity extends BaseActivity implements View.OnClickListener {

    EditText valueEt;
    SharedPrefs mPrefs;
    TrackerDataBase trackerDataBase;
    String selectedDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight);
        changeStatusBarColor(getResources().getColor(R.color.app_background));
        mPrefs = new SharedPrefs(this);
        trackerDataBase = new TrackerDataBase(this);
        valueEt = findViewById(R.id.valueEt);

        selectedDate = "" + Long.parseLong(getIntent().getStringExtra("selectedDate"));
        PeriodInfo periodInfo = trackerDataBase.getSelectedPeriodInfo(selectedDate);
        if (periodInfo != null) {
            valueEt.setText(mPrefs.isWeightUnitKG()
                    ? periodInfo.getWeightInKG() : periodInfo.getWeightInLB());
        }
        showUnit();
    }

    private void showUnit() {
        boolean kg = mPrefs.isWeightUnitKG();
        findViewById(R.id.kgBtn).setSelected(kg);
        findViewById(R.id.lbBtn).setSelected(!kg);
    }

    /**
     * Switching the unit converts the value already typed, so it keeps meaning the same
     * weight.
     */
    private void changeUnit(boolean kg) {
        if (kg == mPrefs.isWeightUnitKG()) {
            return;
        }
        mPrefs.setWeightUnitKG(kg);
        Double value = readValue();
        if (value != null) {
            valueEt.setText(format(kg ? toKG(value) : toLB(value)));
        }
        showUnit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case periodtracker.womancalendar.pregnancy.R.id.backBtn:
                finish();
                break;
            case R.id.kgBtn:
                changeUnit(true);
                break;
            case R.id.lbBtn:
                changeUnit(false);
                break;
            case R.id.saveBtn:
                save();
                break;
        }
    }

    private void save() {
        Double value = readValue();
        if (value == null) {
            Utility.Toast(this, "Please enter weight");
            return;
        }
        String entered = valueEt.getText().toString().trim();
        boolean kg = mPrefs.isWeightUnitKG();
        PeriodInfo periodInfo = new PeriodInfo();
        periodInfo.setDate(selectedDate);
        periodInfo.setWeightInKG(kg ? entered : format(toKG(value)));
        periodInfo.setWeightInLB(kg ? format(toLB(value)) : entered);
        trackerDataBase.updateOrInsertWeightValue(periodInfo);

        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", entered + (kg ? " KG" : " LB"));
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * @return the typed number, or null when the field is empty or not a number
     */
    private Double readValue() {
        try {
            return Double.parseDouble(valueEt.getText().toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static double toLB(double kg) {
        return kg * 2.20462;
    }

    static double toKG(double lb) {
        return lb / 2.20462;
    }

    static String format(double value) {
        return String.format(Locale.US, "%.1f", value);
    }
}
