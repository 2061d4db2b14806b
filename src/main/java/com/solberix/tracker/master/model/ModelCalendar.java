package com.solberix.tracker.master.model;

import java.util.Calendar;

/**
 * One month row of a calendar list; the Calendar points into the month it shows.
 */
public class ModelCalendar {
    private Calendar calendar;

    public ModelCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public Calendar getCalendar() {
        return calendar;
    }
}
