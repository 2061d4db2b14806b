/*
 * Callback carrying a date, a day count and a period-day flag together.
 */
package com.solberix.tracker.master.mInterface;

import java.util.Date;

public interface OnDateChanged {
    void onChange(Date date, int dayCount, boolean isPeriodDay);
}
