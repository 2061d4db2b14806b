package com.solberix.tracker.master.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solberix.tracker.master.R;
import com.solberix.tracker.master.database.TrackerDataBase;
import com.solberix.tracker.master.model.PeriodInfo;
import com.solberix.tracker.master.sharedPrefs.SharedPrefs;
import com.solberix.tracker.master.utility.Utility;

import java.util.Locale;

/**
 * Edits the temperature of a single day, passed in as "selectedDate" (epoch millis in decimal
 * text). Both units are stored; the unit shown is the one kept in preferences. WeightActivity
 * reuses it for weights.
 */
public class TemperatureActivity extends BaseActivity implements View.OnClickListener {

    EditText valueEt;
    SharedPrefs mPrefs;
    TrackerDataBase trackerDataBase;
    String selectedDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_value);
        changeStatusBarColor(getResources().getColor(R.color.app_background));
        mPrefs = new SharedPrefs(this);
        trackerDataBase = new TrackerDataBase(this);
        valueEt = findViewById(R.id.valueEt);
        ((TextView) findViewById(R.id.titleTv)).setText(getValueName());
        valueEt.setHint(getValueName());
        ((TextView) findViewById(R.id.firstUnitBtn)).setText(getUnit(true).trim());
        ((TextView) findViewById(R.id.secondUnitBtn)).setText(getUnit(false).trim());

        selectedDate = "" + Long.parseLong(getIntent().getStringExtra("selectedDate"));
        PeriodInfo periodInfo = trackerDataBase.getSelectedPeriodInfo(selectedDate);
        if (periodInfo != null) {
            valueEt.setText(getStoredValue(periodInfo, isFirstUnit()));
        }
        showUnit();
    }

    String getValueName() {
        return "Temperature";
    }

    /**
     * @return the unit text added after a value, "°C" for the first unit
     */
    String getUnit(boolean first) {
        return first ? "°C" : "°F";
    }

    boolean isFirstUnit() {
        return mPrefs.isTemperatureUnitCelsius();
    }

    void setFirstUnit(boolean first) {
        mPrefs.setTemperatureUnitCelsius(first);
    }

    String getStoredValue(PeriodInfo periodInfo, boolean first) {
        return first ? periodInfo.getTemperatureInCelsius() : periodInfo.getTemperatureInFahrenheit();
    }

    /**
     * Converts a value into the first unit (F to C) or into the second one (C to F).
     */
    double convert(double value, boolean toFirst) {
        return toFirst ? (value - 32) * 5 / 9 : value * 9 / 5 + 32;
    }

    void store(String firstUnitValue, String secondUnitValue) {
        PeriodInfo periodInfo = new PeriodInfo();
        periodInfo.setDate(selectedDate);
        periodInfo.setTemperatureInCelsius(firstUnitValue);
        periodInfo.setTemperatureInFahrenheit(secondUnitValue);
        trackerDataBase.updateOrInsertTempValue(periodInfo);
    }

    private void showUnit() {
        boolean first = isFirstUnit();
        findViewById(R.id.firstUnitBtn).setSelected(first);
        findViewById(R.id.secondUnitBtn).setSelected(!first);
    }

    /**
     * Switching the unit converts the value already typed, so it keeps meaning the same amount.
     */
    private void changeUnit(boolean first) {
        if (first == isFirstUnit()) {
            return;
        }
        setFirstUnit(first);
        Double value = readValue();
        if (value != null) {
            valueEt.setText(format(convert(value, first)));
        }
        showUnit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.firstUnitBtn:
                changeUnit(true);
                break;
            case R.id.secondUnitBtn:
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
            Utility.toast(this, "Please enter " + getValueName().toLowerCase(Locale.US));
            return;
        }
        String entered = valueEt.getText().toString().trim();
        boolean first = isFirstUnit();
        String converted = format(convert(value, !first));
        store(first ? entered : converted, first ? converted : entered);

        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", entered + getUnit(first));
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

    static String format(double value) {
        return String.format(Locale.US, "%.1f", value);
    }
}
