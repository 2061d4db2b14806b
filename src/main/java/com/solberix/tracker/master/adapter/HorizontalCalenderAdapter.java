/*
 * Shows a horizontal strip of days and keeps the day matching selectedDate highlighted. The
 * constructor records the starting date as both selectedDate and currentDate. On each bind,
 * isSelectedDate compares the item's date to selectedDate as day-month-year text and writes the
 * item's selected flag, which then picks white text on the selected background or grey and black
 * on the unselected one. Tapping a row moves selectedDate to that item's date, rebinds every row
 * so the highlight moves, and reports the item and its position to the listener given through
 * setOnHorizontalCalendarDateSelectionListener.
 */
package com.solberix.tracker.master.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solberix.tracker.master.R;
import com.solberix.tracker.master.mInterface.OnHorizontalCalendarDateSelectionListener;
import com.solberix.tracker.master.model.HorizontalCalenderModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HorizontalCalenderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    int MENU_ITEM_VIEW_TYPE = 0;
    public List<HorizontalCalenderModel> mRecyclerViewItems;
    private final Context mContext;
    Date selectedDate;
    Date currentDate;
    /**
     * Pattern dd-M-yyyy drops the time of day, so two Dates on the same calendar day compare equal
     * even when their hours differ.
     */
    SimpleDateFormat dateFormat;
    String todayDate = "";
    OnHorizontalCalendarDateSelectionListener onHorizontalCalendarDateSelectionListener;


    public HorizontalCalenderAdapter(Context context, List<HorizontalCalenderModel> recyclerViewItems, Date selectedDate) {
        mContext = context;
        mRecyclerViewItems = recyclerViewItems;
        this.selectedDate = selectedDate;
        dateFormat = new SimpleDateFormat("dd-M-yyyy");
        todayDate = dateFormat.format(selectedDate);
        // currentDate keeps the starting date after taps change selectedDate, so
        // getCurrentDatePosition can restore it.
        currentDate = selectedDate;

    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return MENU_ITEM_VIEW_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View mView;

        mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_calendar_row, parent, false);
        return new MenuItemViewHolder(mView);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        MenuItemViewHolder menuHolder = (MenuItemViewHolder) holder;
        if (mRecyclerViewItems.get(position) != null) {
            // Updates the item's selected flag against the currently selected date
            isSelectedDate(mRecyclerViewItems.get(position).getDate(), position);
            // The flag was just rewritten by isSelectedDate, so the colours follow selectedDate
            // rather than whatever flag the model held before.
            if (mRecyclerViewItems.get(position).isSelected()) {
                menuHolder.dateTv.setTextColor(Color.WHITE);
                menuHolder.dayTv.setTextColor(Color.WHITE);
                menuHolder.layout.setBackgroundResource(R.drawable.horizontal_calendar_selected);
            } else {
                menuHolder.layout.setBackgroundResource(R.drawable.horizontal_calendar_unselected);
                menuHolder.dateTv.setTextColor(Color.GRAY);
                menuHolder.dayTv.setTextColor(Color.BLACK);
            }

            // dateTv receives the abbreviated weekday (EEE) and dayTv the two-digit day of the
            // month (dd).
            menuHolder.dateTv.setText(DateFormat.format("EEE", mRecyclerViewItems.get(position).getDate()));

            menuHolder.dayTv.setText(DateFormat.format("dd", mRecyclerViewItems.get(position).getDate()));

            // A new listener is attached on every bind and captures the position this row was
            // bound at.
            menuHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The selection is stored before notifyDataSetChanged so that every row
                    // recomputes its flag against the new date, which clears the previously
                    // highlighted day; the listener must already be set, or the call after the
                    // rebind fails with a NullPointerException.
                    selectedDate = mRecyclerViewItems.get(position).getDate();
                    notifyDataSetChanged();
                    onHorizontalCalendarDateSelectionListener.onDateSelected(mRecyclerViewItems.get(position), position);
                }
            });
        }


    }

    public class MenuItemViewHolder extends RecyclerView.ViewHolder {

        private TextView dateTv, dayTv;
        private LinearLayout layout;

        MenuItemViewHolder(View itemView) {
            super(itemView);
            dayTv = itemView.findViewById(R.id.dayTv);
            dateTv = itemView.findViewById(R.id.dateTv);
            layout = itemView.findViewById(R.id.layout);
        }

    }

    /**
     * Compares dates by their dd-M-yyyy strings, so a Date at 9:00 and one at 18:00 on the same
     * day both match, and stores the outcome on the item at position as a side effect; the
     * returned boolean mirrors that flag.
     */
    private boolean isSelectedDate(Date date, int position) {

        String dateStr1 = dateFormat.format(date);
        String dateStr2 = dateFormat.format(selectedDate);
        if (dateStr1.equals(dateStr2)) {
            mRecyclerViewItems.get(position).setSelected(true);
            return true;
        } else {
            mRecyclerViewItems.get(position).setSelected(false);
        }
        return false;
    }

    public void setOnHorizontalCalendarDateSelectionListener(OnHorizontalCalendarDateSelectionListener onHorizontalCalendarDateSelectionListener) {
        this.onHorizontalCalendarDateSelectionListener = onHorizontalCalendarDateSelectionListener;
    }

    /**
     * Resets selectedDate to the starting date kept in currentDate; rows pick this up the next
     * time they are bound.
     */
    public int getCurrentDatePosition() {
        selectedDate = currentDate;
        for (int i = 0; i < mRecyclerViewItems.size(); i++) {
        }
        return 0;
    }
}
