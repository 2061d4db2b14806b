package com.solberix.tracker.master.activity;

import com.solberix.tracker.master.model.PeriodInfo;

/**
 * Edits the weight of a single day, in KG or LB, the same way TemperatureActivity edits the
 * temperature.
 */
public class WeightActivity extends TemperatureActivity {

    @Override
    String getValueName() {
        return "Weight";
    }

    @Override
    String getUnit(boolean first) {
        return first ? " KG" : " LB";
    }

    @Override
    boolean isFirstUnit() {
        return mPrefs.isWeightUnitKG();
    }

    @Override
    void setFirstUnit(boolean first) {
        mPrefs.setWeightUnitKG(first);
    }

    @Override
    String getStoredValue(PeriodInfo periodInfo, boolean first) {
        return first ? periodInfo.getWeightInKG() : periodInfo.getWeightInLB();
    }

    /**
     * Converts a value into KG (from LB) or into LB (from KG).
     */
    @Override
    double convert(double value, boolean toFirst) {
        return toFirst ? value / 2.20462 : value * 2.20462;
    }

    @Override
    void store(String firstUnitValue, String secondUnitValue) {
        PeriodInfo periodInfo = new PeriodInfo();
        periodInfo.setDate(selectedDate);
        periodInfo.setWeightInKG(firstUnitValue);
        periodInfo.setWeightInLB(secondUnitValue);
        trackerDataBase.updateOrInsertWeightValue(periodInfo);
    }
}
