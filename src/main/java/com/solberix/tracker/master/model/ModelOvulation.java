/*
 * Mutable holder of ovulation data for one cycle, keeping each point twice: as a long date and as
 * an int day number. The setters are independent, so each date and day pair stays consistent only
 * if the caller sets both halves.
 */
package com.solberix.tracker.master.model;

public class ModelOvulation {
    /**
     * Nothing here computes the other dates from periodFirstDate or cycleLength; every field
     * starts at zero until set.
     */
    long periodFirstDate;
    long ovulationStartDate;
    long ovulationEndDate;
    long ovulationDate;
    int cycleLength;
    /**
     * These day numbers pair with the long fields above that carry the matching names.
     */
    int ovulationStartDay;
    int ovulationEndDay;
    int ovulationDay;

    public long getPeriodFirstDate() {
        return periodFirstDate;
    }

    public void setPeriodFirstDate(long periodFirstDate) {
        this.periodFirstDate = periodFirstDate;
    }

    public long getOvulationStartDate() {
        return ovulationStartDate;
    }

    public void setOvulationStartDate(long ovulationStartDate) {
        this.ovulationStartDate = ovulationStartDate;
    }

    public long getOvulationEndDate() {
        return ovulationEndDate;
    }

    public void setOvulationEndDate(long ovulationEndDate) {
        this.ovulationEndDate = ovulationEndDate;
    }

    public long getOvulationDate() {
        return ovulationDate;
    }

    public void setOvulationDate(long ovulationDate) {
        this.ovulationDate = ovulationDate;
    }

    public int getCycleLength() {
        return cycleLength;
    }

    public void setCycleLength(int cycleLength) {
        this.cycleLength = cycleLength;
    }

    public int getOvulationStartDay() {
        return ovulationStartDay;
    }

    public void setOvulationStartDay(int ovulationStartDay) {
        this.ovulationStartDay = ovulationStartDay;
    }

    public int getOvulationEndDay() {
        return ovulationEndDay;
    }

    public void setOvulationEndDay(int ovulationEndDay) {
        this.ovulationEndDay = ovulationEndDay;
    }

    public int getOvulationDay() {
        return ovulationDay;
    }

    public void setOvulationDay(int ovulationDay) {
        this.ovulationDay = ovulationDay;
    }

}
