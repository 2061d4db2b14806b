/*
 * Holds two lists for a period chart, start dates as longs and lengths as ints; the class does not
 * keep their sizes in step.
 */
package com.solberix.tracker.master.model;

import java.util.ArrayList;

public class PeriodChartModel {
    ArrayList<Long> periodStartDaysList;
    ArrayList<Integer> periodLengthList;

    /**
     * Both lists start empty rather than null, so the getters return null only after a setter is
     * passed null.
     */
    public PeriodChartModel(){
        periodStartDaysList=new ArrayList<Long>();
        periodLengthList=new ArrayList<Integer>();
    }
    public ArrayList<Long> getPeriodStartDaysList() {
        return periodStartDaysList;
    }

    /**
     * Stores the given list itself, so later changes by the caller show through the getter.
     */
    public void setPeriodStartDaysList(ArrayList<Long> periodStartDaysList) {
        this.periodStartDaysList = periodStartDaysList;
    }

    public ArrayList<Integer> getPeriodLengthList() {
        return periodLengthList;
    }

    public void setPeriodLengthList(ArrayList<Integer> periodLengthList) {
        this.periodLengthList = periodLengthList;
    }
}
