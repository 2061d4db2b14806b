/*
 * Feeds a RecyclerView with a strip of dates. mModelItems, mDatesList and fullFormatDate are read
 * at the same index, and mModelItems sets the count. Binding labels today's row and marks the
 * selected row with white text and a visible image. A click reports the parsed date to the
 * listener, stores a month-and-year string in the shared companion mMonth, selects that row and
 * redraws every row. Only setSelectedIndex redraws; the two select methods just move the index.
 */
package com.solberix.tracker.master.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.solberix.tracker.master.R
import com.solberix.tracker.master.utility.Singleton

import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AdapterForDates(
    private val mModelItems: ArrayList<Model>,
    private val mContext: Context,
    private val mDatesList: ArrayList<String>,
    private val fullFormatDate: ArrayList<Date>,
    private val dateItemClickListener: DateItemClickListener
) :
    RecyclerView.Adapter<AdapterForDates.ViewHolder>() {
    /**
     * -1 matches no position, so no row starts selected.
     */
    private var mSelectedIndex: Int? = -1
    private var mFormatter = SimpleDateFormat("dd-MM-yyyy", Locale.US)
    /**
     * Both strings use mFormatter's "dd-MM-yyyy" so they compare equal to mDatesList entries.
     * userSelectedDate is read once, at construction.
     */
    var currentDate: String? = mFormatter.format(Date())
    var userSelectedDate: String? = mFormatter.format(Singleton.getInstance().getSelectedDate())

    companion object {
        // Shared by every adapter instance and overwritten on each click.
        var mMonth: String? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val v = LayoutInflater.from(mContext).inflate(R.layout.date_item, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return mModelItems.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val months = DateFormatSymbols().months

        holder.date?.text = mModelItems[position].date
        // Recycled holders keep the last style, so it is reset before the today check.
        holder.day?.setTypeface(holder.day?.typeface, Typeface.NORMAL)
        if (mDatesList[position] == currentDate) {
            holder.day?.text = mContext.getString(R.string.today)

            holder.day?.setTypeface(holder.day?.typeface, Typeface.BOLD_ITALIC)
            holder.day?.setTextColor(ContextCompat.getColor(mContext, R.color.color_mahroon_dark))
        } else {
            holder.day?.setTextColor(ContextCompat.getColor(mContext, R.color.text_color))
            // Shows the first character only, so "Monday" becomes "M".
            holder.day?.text = mModelItems[position].day[0].toString()
        }

        if (mSelectedIndex != null && mSelectedIndex == position) {
            holder.date?.setTextColor(Color.WHITE)
            holder.imageView.visibility = View.VISIBLE
        } else {
            holder.date?.setTextColor(Color.BLACK)
            holder.imageView.visibility = View.GONE
        }
        // The position is captured at bind time; the full redraw after a click rebinds every row
        // with fresh positions.
        holder.layout.setOnClickListener {
            val date = mDatesList[position]
            // mDatesList entries must parse as "dd-MM-yyyy", or parse throws.
            dateItemClickListener.onDateClick(mFormatter.parse(date))

            val c = Calendar.getInstance()
            c.time = fullFormatDate[position]

            // Calendar.MONTH is zero-based, matching the months array index.
            mMonth = months[c.get(Calendar.MONTH)] + ", " + c.get(Calendar.YEAR)
            mSelectedIndex = position
            notifyDataSetChanged()
        }


    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal val layout: LinearLayout
        internal val date: TextView?
        internal val day: TextView?
        internal val imageView: ImageView

        init {

            date = itemView.findViewById(R.id.date)
            day = itemView.findViewById(R.id.day)
            layout = itemView.findViewById(R.id.layout)
            imageView = itemView.findViewById(R.id.circleImageView)
        }
    }

    fun setSelectedIndex(index: Int) {
        mSelectedIndex = index

        notifyDataSetChanged()
    }

    fun selectTodayDate() {
        // With 200 dates this selects index 99; nothing redraws until the next bind.
        mSelectedIndex = mDatesList.size - 101

    }

    /**
     * Selects the first row whose string equals userSelectedDate, without redrawing.
     */
    fun selectSelectedDate() {

        // If no date matches, the earlier selection stays.
        for (i in mDatesList.indices) {
            if (mDatesList[i] == userSelectedDate) {
                mSelectedIndex = i
                break
            }
        }
    }

}
