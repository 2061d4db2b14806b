package com.solberix.tracker.master.activity;

import com.solberix.tracker.master.model.PeriodInfo;

/**
 * Shows the stored temperatures by date, one bar each, in the unit chosen in preferences.
 */
public class TemperatureChartActivity extends WeightChartActivity {

    @Override
    String getChartTitle() {
        return mPrefs.isTemperatureUnitCelsius() ? "Temperature (°C)" : "Temperature (°F)";
    }

    @Override
    String getValue(PeriodInfo periodInfo) {
        return mPrefs.isTemperatureUnitCelsius()
                ? periodInfo.getTemperatureInCelsius() : periodInfo.getTemperatureInFahrenheit();
    }
}
