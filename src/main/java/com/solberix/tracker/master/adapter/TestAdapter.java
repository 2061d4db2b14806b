/*
 * Lists months, each shown in an EditPeriodCalendarView with a year-month heading, and redraws the
 * whole list whenever one of those calendar views reports a data change. Each holder registers the
 * adapter's onChange with its calendar view once, when the holder is created. onChange calls
 * notifyDataSetChanged, so every visible month is bound again. Binding passes the row's Calendar
 * to the view and formats the heading through getMonthTitle.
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
import com.solberix.tracker.master.mInterface.OnDataSetChange;
import com.solberix.tracker.master.materialcalendarview.EditPeriodCalendarView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class TestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnDataSetChange {

    int MENU_ITEM_VIEW_TYPE = 0;
    public List<Calendar> mRecyclerViewItems;
    private final Context mContext;

    public TestAdapter(Context context, List<Calendar> recyclerViewItems) {
        mContext = context;
        mRecyclerViewItems = recyclerViewItems;

    }

    @Override
    public void onChange() {
        notifyDataSetChanged();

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
        mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_test_adapter, parent, false);
        return new MenuItemViewHolder(mView);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        MenuItemViewHolder menuHolder = (MenuItemViewHolder) holder;
        // Null entries are skipped, which leaves the recycled row showing its previous month.
        if (mRecyclerViewItems.get(position) != null) {
            menuHolder.calenderView.setCalendar(mRecyclerViewItems.get(position));
            menuHolder.monthTv.setText(getMonthTitle(mRecyclerViewItems.get(position)));

        }

    }

    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        private EditPeriodCalendarView calenderView;

        TextView monthTv;

        MenuItemViewHolder(View itemView) {
            super(itemView);
            calenderView = itemView.findViewById(R.id.calenderView);
            // Registered in the constructor rather than in onBindViewHolder, so each recycled view
            // keeps a single listener instead of gaining one per bind.
            calenderView.setOnDataSetChange(TestAdapter.this::onChange);
            monthTv = itemView.findViewById(R.id.monthTv);

        }

    }

    private String getMonthTitle(Calendar calendar) {
        // yyyy-MM gives the year and a two-digit month; Calendar months are zero-based, so a MONTH
        // value of 2 prints as the year followed by -03.
        return new SimpleDateFormat("yyyy-MM").format(calendar.getTime());
    }

}
