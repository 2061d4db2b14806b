/*
 * Derives predicted ovulation days and seven-day fertility windows from stored period start dates.
 * A coroutine clears the two lists held by Singleton and refills them with epoch-millisecond
 * timestamps. It then calls onComplete, so readers should use the lists only after that callback.
 */
package com.solberix.tracker.master.dataLoader

import android.content.Context

import com.solberix.tracker.master.database.TrackerDataBase
import com.solberix.tracker.master.mInterface.OnTaskComplete
import com.solberix.tracker.master.sharedPrefs.SharedPrefs
import com.solberix.tracker.master.utility.Singleton
import com.solberix.tracker.master.utility.Utility

import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class OvulationAndFertilityWindowDayFinder(
    var context: Context?,
    var onDataLoaderListener: OnTaskComplete?
) {

    fun findOvulationAndFertilityWindowDays() {
        GlobalScope.async {
            task_findOvulationAndFertilityWindowDays()
        }
    }

    private fun task_findOvulationAndFertilityWindowDays(){
        val singleton = Singleton.getInstance()
        val sharedPrefs = SharedPrefs(context)
        val trackerDataBase =
            TrackerDataBase(context)
        val ovulationDaysList: MutableList<Long> = singleton.ovulationDaysList
        val fertilityWindowDaysList: MutableList<Long> = singleton.fertilityWindowDaysList
        ovulationDaysList.clear()
        fertilityWindowDaysList.clear()

        // With fewer than two dates the loop below never runs, which leaves both lists empty, yet
        // onComplete still fires.
        val lastPeriodFirstDayDates: MutableList<Long> =
            trackerDataBase.getLastPeriodFirstDayDates(sharedPrefs)
        Utility.logCatMsg("Size of the " + lastPeriodFirstDayDates.size)
        val calendar = Calendar.getInstance()
        calendar.time = Utility.getCurrentDateWithSpecificFormat()
        for (i in 1 until lastPeriodFirstDayDates.size) {
            val date1: Long = lastPeriodFirstDayDates[i - 1]
            val date2: Long = lastPeriodFirstDayDates[i]
            var diff: Int = Utility.getDifferenceInDay(date2, date1)
            // Only pairs whose day difference is above 21 add days; for 28, ovulation is date1
            // plus 14 days and the window runs from date1 plus 9 through date1 plus 15.
            if (diff > 21) {
                val afterOvulationWindowDays = diff - 12
                val beforeOvulationWindowDays = afterOvulationWindowDays - 6
                val ovulationDays = diff - 13

                calendar.time = Date(date1)
                calendar.add(Calendar.DAY_OF_MONTH, ovulationDays - 1)
                ovulationDaysList.add(calendar.timeInMillis)
                calendar.time = Date(date1)
                calendar.add(Calendar.DAY_OF_MONTH, beforeOvulationWindowDays - 1)
                // Adds seven consecutive days, so the window ends one day after the ovulation day.
                for (j in 0..6) {
                    fertilityWindowDaysList.add(calendar.timeInMillis)
                    calendar.add(Calendar.DAY_OF_MONTH, 1)
                }
                calendar.time = Date(date1)
                calendar.add(Calendar.DAY_OF_MONTH, afterOvulationWindowDays - 1)
            }
        }

        // The ?. call skips the notification when no listener was supplied.
        onDataLoaderListener?.onComplete()
    }

}
