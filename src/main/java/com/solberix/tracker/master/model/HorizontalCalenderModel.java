package com.solberix.tracker.master.model;

import java.util.Date;

/**
 * One day of the horizontal date strip. The adapter recomputes the selected flag on every bind.
 */
public class HorizontalCalenderModel {
    private Date date;
    private boolean selected;

    public HorizontalCalenderModel(Date date, boolean selected) {
        this.date = date;
        this.selected = selected;
    }

    public Date getDate() {
        return date;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
