/*
 * Mutable holder for one entry of a period edit: a day number, a date kept as a long, and separate
 * user and system selection flags, all starting at zero or false.
 */
package com.solberix.tracker.master.model;

public class ModelEditPeriod {
    int periodDay = 0;
    /**
     * User and system selection are independent flags, so both may be true at once.
     */
    boolean isUserSelect = false;
    boolean isSystemSelect = false;
    long periodDate = 0L;

    public int getPeriodDay() {
        return periodDay;
    }

    public void setPeriodDay(int periodDay) {
        this.periodDay = periodDay;
    }

    public boolean isUserSelect() {
        return isUserSelect;
    }

    public void setUserSelect(boolean userSelect) {
        isUserSelect = userSelect;
    }

    public boolean isSystemSelect() {
        return isSystemSelect;
    }

    public void setSystemSelect(boolean systemSelect) {
        isSystemSelect = systemSelect;
    }

    public long getPeriodDate() {
        return periodDate;
    }

    public void setPeriodDate(long periodDate) {
        this.periodDate = periodDate;
    }
}
