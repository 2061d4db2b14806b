/*
 * Mutable export row pairing a period's start date and length with the cycle's end date and
 * length; dates are longs and lengths ints.
 */
package com.solberix.tracker.master.model;

public class ModelExportDocument {
    long periodStartDate;
    /**
     * No method here derives a length from the dates, so callers must set each value themselves.
     */
    int periodLength;
    long cycleEndDate;
    int cycleLength;

    public long getPeriodStartDate() {
        return periodStartDate;
    }

    public void setPeriodStartDate(long periodStartDate) {
        this.periodStartDate = periodStartDate;
    }

    public int getPeriodLength() {
        return periodLength;
    }

    public void setPeriodLength(int periodLength) {
        this.periodLength = periodLength;
    }

    public long getCycleEndDate() {
        return cycleEndDate;
    }

    public void setCycleEndDate(long cycleEndDate) {
        this.cycleEndDate = cycleEndDate;
    }

    public int getCycleLength() {
        return cycleLength;
    }

    public void setCycleLength(int cycleLength) {
        this.cycleLength = cycleLength;
    }
}
