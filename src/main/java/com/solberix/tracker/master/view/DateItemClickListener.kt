/*
 * Callbacks for the date strip; AdapterForDates calls onDateClick with the tapped day's parsed
 * Date.
 */
package com.solberix.tracker.master.view

import java.util.Date

interface DateItemClickListener {


    fun onBackClick()
    fun onDateClick(date: Date)
}
