/*
 * Displays a list of month calendars, one row per ModelCalendar item, all using the same row
 * layout. onCreateViewHolder inflates calendar_file_row, and the holder looks up the title text
 * and the DateSelectionCalendarView. onBindViewHolder then hands the item's Calendar to that view
 * and writes a month-and-year heading above it. The list is stored by reference, so the caller
 * must notify the adapter after changing it.
 */
package com.solberix.tracker.master.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solberix.tracker.master.R;
import com.solberix.tracker.master.model.ModelCalendar;
import com.solberix.tracker.master.multiDateSelectionCalendarView.DateSelectionCalendarView;

import java.text.SimpleDateFormat;
import java.util.List;

public class CalendarListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Every position reports this single view type, so all rows share one holder class and are
     * recycled interchangeably.
     */
    int MENU_ITEM_VIEW_TYPE = 0;
    public List<ModelCalendar> mRecyclerViewItems;
    private final Context mContext;


    public CalendarListAdapter(Context context, List<ModelCalendar> recyclerViewItems) {
        mContext = context;
        mRecyclerViewItems = recyclerViewItems;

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

        mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_file_row, parent, false);
        return new MenuItemViewHolder(mView);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        MenuItemViewHolder menuHolder = (MenuItemViewHolder) holder;
        // Null entries are counted by getItemCount but skipped here, so a recycled row keeps
        // whatever an earlier item bound into it.
        if (mRecyclerViewItems.get(position) != null) {
            ModelCalendar modelCalendar = mRecyclerViewItems.get(position);
            menuHolder.calendarView.setCalendar(modelCalendar.getCalendar());
            // Pattern MMMM yyyy gives the full month name then the four-digit year, in the
            // device's default locale, taken from the same Calendar the view was given.
            SimpleDateFormat format = new SimpleDateFormat("MMMM yyyy");
            String title = format.format(modelCalendar.getCalendar().getTime());
            menuHolder.monthTv.setText(title);

        }


    }

    /**
     * Caches the two child views found once per inflated row, so binding does no repeated
     * findViewById lookups.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {


        TextView monthTv;
        DateSelectionCalendarView calendarView;

        MenuItemViewHolder(View itemView) {
            super(itemView);
            monthTv = itemView.findViewById(R.id.monthTv);
            calendarView = itemView.findViewById(R.id.calenderView);
        }

    }


}
