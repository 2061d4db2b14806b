/*
 * Callback that changes a calendar cell view to suit the date it shows.
 */
package com.solberix.tracker.master.timessquare;

import java.util.Date;

public interface CalendarCellDecorator {
  void decorate(CalendarCellView cellView, Date date);
}
