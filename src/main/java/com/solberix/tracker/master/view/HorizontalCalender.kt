/*
 * Shows a horizontal strip of day cells in a RecyclerView, with a month label, a today button, a
 * back button and a date picker. initialize stores the listener and builds a date list that starts
 * one month before today and runs 100 days past today. setAdapter turns that list into Model items
 * and dd-MM-yyyy keys for AdapterForDates. Scrolling to the start, or picking a date, rebuilds the
 * list with an earlier start and calls setAdapter again, which re-wires every click and scroll
 * listener. initialize must run before scrollToDate or any scroll, because the lateinit fields are
 * first set there.
 */
package com.solberix.tracker.master.view

import android.app.DatePickerDialog
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solberix.tracker.master.R
import com.solberix.tracker.master.utility.Utility
import java.text.DateFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class HorizontalCalender @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    /**
     * setTextColor sets this in init just before it is read with !!, so it is non-null from then
     * on.
     */
    private var mTextColor: Int? = null
    var adapter: AdapterForDates? = null
    /**
     * Indexed the same as adapter positions; the scroll listener reads dates from it by position.
     */
    private lateinit var mBaseDateList: ArrayList<Date>
    private lateinit var mToday: Date
    /**
     * Start of the current range; it moves back one month on each load at the strip's start.
     */
    private lateinit var mFirstDate: Date
    /**
     * Both stay -1 until the first onScrolled call.
     */
    private var mFirstCompleteVisibleItemPosition = -1
    private var mLastCompleteVisibleItemPosition = -1
    /**
     * Default-locale month names, indexed by Calendar.MONTH (0 to 11).
     */
    private var mMonths = DateFormatSymbols().months
    /**
     * Carries the picker's date between dialog openings; it starts at the current time.
     */
    private val mCal: Calendar = Calendar.getInstance()
    private var dateItemClickListener: DateItemClickListener? = null

    /**
     * getDates formats and then re-parses through this pattern, which drops the time of day, so
     * every generated Date falls on midnight.
     */
    private var mFormatter = SimpleDateFormat("dd-MM-yyyy", Locale.US)
    private var dates_rv: RecyclerView? = null
    private var month: TextView? = null

    init {
        inflate(context, R.layout.calenderview, this)
        dates_rv = findViewById(R.id.dates_rv)
        month = findViewById(R.id.month)


        // Must come before the !! read below, or that read would throw.
        setTextColor(Color.BLACK)
        month?.setTextColor(mTextColor!!)

    }

    fun initialize(mdateItemClickListener: DateItemClickListener) {
        dateItemClickListener = mdateItemClickListener
        horizontalDates(mdateItemClickListener)

    }

    private fun horizontalDates(dateItemClickListener: DateItemClickListener) {
        mFormatter = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        mToday = Date()
        val mCalendar = Calendar.getInstance()
        mCalendar.time = mToday
        month?.text = mMonths[mCalendar[Calendar.MONTH]] +" ," + mCalendar[Calendar.YEAR].toString()
        // Calendar.add clamps the day: on the 31st, when the previous month has 30 days, the start
        // becomes the 30th.
        mCalendar.add(Calendar.MONTH, -1)
        mFirstDate = mCalendar.time
        mBaseDateList = getDates(mFormatter.format(mFirstDate), mFormatter.format(mToday))


         setAdapter(mBaseDateList,dateItemClickListener)


    }

    /**
     * Matches by formatted day, so the time of day in date is ignored; if nothing matches, no
     * scroll happens, the listener still gets date, and index 0 is selected.
     */
    fun scrollToDate(date:Date){
        val findDate=mFormatter.format(date)
        var indexColor = 0
        var index = 0
        for (currentDate in mBaseDateList) {
            if (mFormatter.format(currentDate) == findDate) {
                val layoutManager=dates_rv?.layoutManager
                (layoutManager as LinearLayoutManager).scrollToPosition(index)
                indexColor = index
            }
            index++
        }
       dateItemClickListener?.onDateClick(date)
        adapter?.setSelectedIndex(indexColor)
    }

    /**
     * Returns every midnight from the first date through the second, inclusive, then 100 more
     * days. For example, a 30-day gap gives 31 dates plus 100, so 131 items.
     */
    private fun getDates(dateString1: String, dateString2: String): ArrayList<Date> {
        val dates = ArrayList<Date>()
        var date1: Date? = null
        var date2: Date? = null
        try {
            date1 = mFormatter.parse(dateString1)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        try {
            date2 = mFormatter.parse(dateString2)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        val endTime = date2!!.time
        var currentTime = date1!!.time
        while (currentTime <= endTime) {
            dates.add(Date(currentTime))
            // A calendar day, not 24 hours, so a daylight saving change keeps each date on midnight.
            currentTime = Calendar.getInstance().apply { timeInMillis = currentTime; add(Calendar.DATE, 1) }.timeInMillis
        }
        // These extra days run past the end date, so the strip extends into the future.
        for (i in 1..100) {
            dates.add(Date(currentTime))
            currentTime = Calendar.getInstance().apply { timeInMillis = currentTime; add(Calendar.DATE, 1) }.timeInMillis
        }
        return dates
    }

    /**
     * Builds two lists that stay index-aligned with dateList: a Model with the day number and long
     * weekday name, and a key string for each date.
     */
    private fun setAdapter(dateList: ArrayList<Date>,dateItemClickListener:DateItemClickListener) {
        val dateModelArrayList = ArrayList<Model>()
        val dates= ArrayList<String>()
        for (date in dateList) {
            val cal = Calendar.getInstance()
            cal.time = date
            val dateNumber = cal[Calendar.DAY_OF_MONTH]
            val monthNumber = cal[Calendar.MONTH]
            val year = cal[Calendar.YEAR]
            val dateModel = Model(date = dateNumber.toString(), day = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())!!)
            dateModelArrayList.add(dateModel)
            // Builds keys in mFormatter's dd-MM-yyyy shape, with its Locale.US digits. Calendar
            // months are 0-based, hence the +1.
            dates.add("%02d-%02d-%04d".format(Locale.US, dateNumber, monthNumber + 1, year))
        }

        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Because the items stack from the end, the right-hand end of the strip is the anchor.
        linearLayoutManager.stackFromEnd = true
        dates_rv?.layoutManager = linearLayoutManager
        // Today's index in the first list is 28 to 31, depending on month length, so position 30
        // lands near it.
        linearLayoutManager.scrollToPosition(30)
        adapter = AdapterForDates(dateModelArrayList, context,dates,dateList,dateItemClickListener)
        adapter?.selectSelectedDate()
        dates_rv?.adapter = adapter
        // Uses the default locale, unlike mFormatter.
        findViewById<TextView>(R.id.currentDateTv).text = SimpleDateFormat ("dd").format(Date())
        findViewById<ImageView>(R.id.currentDateIv)?.setOnClickListener {
            // scrollToDate compares formatted days, so only the day of this value matters.
            val currentDate= Utility.getCurrentDateWithSpecificFormat()
            scrollToDate(currentDate)
        }
        findViewById<ImageView>(R.id.backBtn)?.setOnClickListener {
            dateItemClickListener.onBackClick()
        }
        // A picked date sets the strip's start to one month before it, while the far end stays at
        // mToday.
        val dateSetListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            mCal.set(Calendar.YEAR, year)
            mCal.set(Calendar.MONTH, monthOfYear)
            mCal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            Log.d("date", mCal.time.toString())

            val mCalendarMy=Calendar.getInstance()
            mCalendarMy.time=mCal.time
            mCalendarMy.add(Calendar.MONTH,-1)
            val firstDate=mCalendarMy.time
            month?.text = mMonths[mCalendarMy[Calendar.MONTH]] + ", " + mCalendarMy[Calendar.YEAR]

            mBaseDateList = getDates(mFormatter.format(firstDate), mFormatter.format(mToday))
            setAdapter(mBaseDateList,dateItemClickListener)
            mFirstDate=firstDate
            if (mBaseDateList.size>30){
                dates_rv?.smoothScrollToPosition(32)
            }else{
                dates_rv?.smoothScrollToPosition(30)
            }

        }
        // The dialog opens on mCal's year, month and day.
        month?.setOnClickListener(OnClickListener {
            DatePickerDialog(context!!,
                dateSetListener,
                mCal[Calendar.YEAR],
                mCal[Calendar.MONTH],
                mCal[Calendar.DAY_OF_MONTH]
            ).show()
            mCal.add(Calendar.MONTH, -1)
        })
        // The adapter is rebuilt from this listener too, so the previous listener goes first.
        dates_rv?.clearOnScrollListeners()
        // Records the first and last completely visible positions, then updates the month label or
        // loads more dates based on them.
        dates_rv?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val itemCount = recyclerView.layoutManager?.itemCount

                // GridLayoutManager extends LinearLayoutManager, so it must be checked first.
                // setAdapter installs a LinearLayoutManager, so the second branch is the one that
                // runs here.
                if (recyclerView.layoutManager is GridLayoutManager) {
                    mFirstCompleteVisibleItemPosition =
                        (recyclerView.layoutManager as GridLayoutManager?)?.findFirstCompletelyVisibleItemPosition()!!
                    mLastCompleteVisibleItemPosition =
                        (recyclerView.layoutManager as GridLayoutManager?)?.findLastCompletelyVisibleItemPosition()!!
                } else if (recyclerView.layoutManager is LinearLayoutManager) {
                    mFirstCompleteVisibleItemPosition =
                        (recyclerView.layoutManager as LinearLayoutManager?)?.findFirstCompletelyVisibleItemPosition()!!
                    mLastCompleteVisibleItemPosition =
                        (recyclerView.layoutManager as LinearLayoutManager?)?.findLastCompletelyVisibleItemPosition()!!
                }

                // Only a leftward scroll at position 0 loads another month. mFirstDate moves back
                // after each load, so repeated scrolls keep extending further back.
                if (mFirstCompleteVisibleItemPosition == 0) {
                    // Start of list reached: load one more month before the current range
                    if (dy < 0 || dx < 0) {
                        if (dx < 0) {
                            Log.d("status", "Scrolled LEFT")
                            val mCalendarMy=Calendar.getInstance()
                            mCalendarMy.time=mFirstDate
                            mCalendarMy.add(Calendar.MONTH,-1)
                            val firstDate=mCalendarMy.time

                            month?.text = mMonths[mCalendarMy[Calendar.MONTH]] + ", " + mCalendarMy[Calendar.YEAR]
                            mBaseDateList = getDates(mFormatter.format(firstDate), mFormatter.format(mToday))
                            // setAdapter scrolls to position 30. That is about where the old first
                            // date now sits, since a month of 28 to 31 days was added in front of
                            // it.
                            setAdapter(mBaseDateList,dateItemClickListener)
                            mFirstDate=firstDate
                        }
                    }
                } else if (itemCount != null && mLastCompleteVisibleItemPosition == itemCount - 1) {
                    // End of list reached
                    val cal1 = Calendar.getInstance()
                    // At the end of the list, the label takes the month of the last fully visible
                    // date; the direction checks below only log.
                    cal1.time = mBaseDateList[mLastCompleteVisibleItemPosition]

                    month?.text = mMonths[cal1[Calendar.MONTH]] + ", " + cal1[Calendar.YEAR]

                    if (dy > 0 || dx > 0) {
                        if (dy > 0)
                            Log.d("status", "Scrolled TOP")

                        if (dx > 0)
                            Log.d("status", "Scrolled RIGHT")

                    }
                } else if (itemCount != null) {
                    if (dx < 0) {
                        Log.d("status", "Scrolled LEFT")
                        val cal1 = Calendar.getInstance()
                        // This branch runs when the first position is not 0. If it is -1 because
                        // no cell is fully visible, the +1 reads index 0.
                        cal1.time = mBaseDateList[mFirstCompleteVisibleItemPosition + 1]
                        month?.text = mMonths[cal1[Calendar.MONTH]] + ", " + cal1[Calendar.YEAR]
                    } else {
                        val cal1 = Calendar.getInstance()
                        // When scrolling right or with no horizontal movement, the label follows
                        // the last fully visible date.
                        cal1.time = mBaseDateList[mLastCompleteVisibleItemPosition]
                        month?.text = mMonths[cal1[Calendar.MONTH]] + ", " + cal1[Calendar.YEAR]

                    }

                }
            }
        })

    }
    /**
     * Only stores the value; init then applies it to the month label.
     */
    private fun setTextColor(color:Int) {
        mTextColor = color
    }
}
