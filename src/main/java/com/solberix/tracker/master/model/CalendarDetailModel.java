/*
 * Mutable set of per-day calendar flags, each starting false and read and written through plain
 * getters and setters.
 */
package com.solberix.tracker.master.model;

public class CalendarDetailModel {
    /**
     * hasPeriodDay has two getters, isPeriodDay and isHasPeriodDay, which both return this same
     * field.
     */
    boolean hasPeriodDay = false;
    boolean periodPredictionDay = false;
    boolean isEdited = false;
    boolean isSexed = false;
    /**
     * The chance and high-chance flags are stored separately, and nothing in this class makes one
     * imply the other.
     */
    boolean isChanceOfPregnant = false;
    boolean isHighChanceOfPregnant = false;

    public boolean isPeriodDay() {
        return hasPeriodDay;
    }

    public void setHasPeriodDay(boolean hasPeriodDay) {
        this.hasPeriodDay = hasPeriodDay;
    }

    public boolean isEdited() {
        return isEdited;
    }

    public void setEdited(boolean edited) {
        isEdited = edited;
    }

    public boolean isSexed() {
        return isSexed;
    }

    public void setSexed(boolean sexed) {
        isSexed = sexed;
    }

    public boolean isChanceOfPregnant() {
        return isChanceOfPregnant;
    }

    public void setChanceOfPregnant(boolean chanceOfPregnant) {
        isChanceOfPregnant = chanceOfPregnant;
    }

    public boolean isHighChanceOfPregnant() {
        return isHighChanceOfPregnant;
    }

    public void setHighChanceOfPregnant(boolean highChanceOfPregnant) {
        isHighChanceOfPregnant = highChanceOfPregnant;
    }

    /**
     * Returns exactly what isPeriodDay returns.
     */
    public boolean isHasPeriodDay() {
        return hasPeriodDay;
    }

    /**
     * This getter and setPeriodPredictionDay are the only way to read or write periodPredictionDay.
     */
    public boolean isPeriodPredictionDay() {
        return periodPredictionDay;
    }

    public void setPeriodPredictionDay(boolean periodPredictionDay) {
        this.periodPredictionDay = periodPredictionDay;
    }
}
