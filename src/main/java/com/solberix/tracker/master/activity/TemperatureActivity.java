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
 * Edits the temperature of a single day, passed in as "selectedDate" (epoch millis in decimal
 * text). Both units are stored; the unit shown is the one kept in preferences.
 */
public class TemperatureActivity extends BaseActivity implements View.OnClickListener {

    EditText valueEt;
    SharedPrefs mPrefs;
    TrackerDataBase trackerDataBase;
    String selectedDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temperature);
        changeStatusBarColor(getResources().getColor(R.color.app_background));
        mPrefs = new SharedPrefs(this);
        trackerDataBase = new TrackerDataBase(this);
        valueEt = findViewById(R.id.valueEt);

        selectedDate = "" + Long.parseLong(getIntent().getStringExtra("selectedDate"));
        PeriodInfo periodInfo = trackerDataBase.getSelectedPeriodInfo(selectedDate);
        if (periodInfo != null) {
            valueEt.setText(mPrefs.isTemperatureUnitCelsius()
                    ? periodInfo.getTemperatureInCelsius() : periodInfo.getTemperatureInFahrenheit());
        }
        showUnit();
    }

    private void showUnit() {
        boolean celsius = mPrefs.isTemperatureUnitCelsius();
        findViewById(R.id.celsiusBtn).setSelected(celsius);
        findViewById(R.id.fahrenheitBtn).setSelected(!celsius);
    }

    /**
     * Switching the unit converts the value already typed, so it keeps meaning the same
     * temperature.
     */
    private void changeUnit(boolean celsius) {
        if (celsius == mPrefs.isTemperatureUnitCelsius()) {
            return;
        }
        mPrefs.setTemperatureUnitCelsius(celsius);
        Double value = readValue();
        if (value != null) {
            valueEt.setText(format(celsius ? toCelsius(value) : toFahrenheit(value)));
        }
        showUnit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case periodtracker.womancalendar.pregnancy.R.id.backBtn:
                finish();
                break;
            case R.id.celsiusBtn:
                changeUnit(true);
                break;
            case R.id.fahrenheitBtn:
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
            Utility.Toast(this, "Please enter temperature");
            return;
        }
        String entered = valueEt.getText().toString().trim();
        boolean celsius = mPrefs.isTemperatureUnitCelsius();
        PeriodInfo periodInfo = new PeriodInfo();
        periodInfo.setDate(selectedDate);
        periodInfo.setTemperatureInCelsius(celsius ? entered : format(toCelsius(value)));
        periodInfo.setTemperatureInFahrenheit(celsius ? format(toFahrenheit(value)) : entered);
        trackerDataBase.updateOrInsertTempValue(periodInfo);

        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", entered + (celsius ? "°C" : "°F"));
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

    static double toFahrenheit(double celsius) {
        return celsius * 9 / 5 + 32;
    }

    static double toCelsius(double fahrenheit) {
        return (fahrenheit - 32) * 5 / 9;
    }

    static String format(double value) {
        return String.format(Locale.US, "%.1f", value);
    }
}
