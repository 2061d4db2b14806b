/*
 * Callback that fills an empty calendar cell view with its child views.
 */
package com.solberix.tracker.master.timessquare;

public interface DayViewAdapter {
  void makeCellView(CalendarCellView parent);
}
