/*
 * Callback that passes a horizontal calendar model together with its list position when a date is
 * selected.
 */
package com.solberix.tracker.master.mInterface;

import com.solberix.tracker.master.model.HorizontalCalenderModel;

public interface OnHorizontalCalendarDateSelectionListener {
    void onDateSelected(HorizontalCalenderModel horizontalCalenderModel, int position);
}
