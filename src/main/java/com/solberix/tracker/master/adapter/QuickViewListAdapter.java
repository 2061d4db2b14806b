/*
 * Lists subcategories as icon-and-name rows and chooses between two row layouts once for the whole
 * adapter. The layoutDesign value passed to the constructor decides in onCreateViewHolder whether
 * quick_view_row or quick_view_row_small is inflated. Both layouts must provide the iconIv and
 * nameTv views that the holder looks up. onBindViewHolder copies each item's icon resource and
 * name into those views.
 */
package com.solberix.tracker.master.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solberix.tracker.master.R;
import com.solberix.tracker.master.model.Subcategory;

import java.util.List;

public class QuickViewListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    int MENU_ITEM_VIEW_TYPE = 0;
    public List<Subcategory> mRecyclerViewItems;
    /**
     * 0 selects the full-size row; any other value selects the small row.
     */
    int layoutDesign = 0;
    private final Context mContext;

    public QuickViewListAdapter(Context context, List<Subcategory> recyclerViewItems, int layoutDesign) {
        mContext = context;
        mRecyclerViewItems = recyclerViewItems;
        this.layoutDesign = layoutDesign;

    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With a single view type, rows of the chosen layout are recycled for every position.
        return MENU_ITEM_VIEW_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View mView;


        if (layoutDesign == 0) {
            mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.quick_view_row, parent, false);
        } else {
            mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.quick_view_row_small, parent, false);
        }
        return new MenuItemViewHolder(mView);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        MenuItemViewHolder menuHolder = (MenuItemViewHolder) holder;
        // Null entries are skipped, which leaves the recycled row's earlier icon and name in
        // place.
        if (mRecyclerViewItems.get(position) != null) {
            // getIcon is passed as a drawable resource id, not as an image object.
            menuHolder.iconIv.setImageResource(mRecyclerViewItems.get(position).getIcon());
            menuHolder.nameTv.setText(mRecyclerViewItems.get(position).getName());

        }

    }

    public class MenuItemViewHolder extends RecyclerView.ViewHolder {

        TextView nameTv;
        private ImageView iconIv;

        MenuItemViewHolder(View itemView) {
            super(itemView);
            iconIv = itemView.findViewById(R.id.iconIv);
            nameTv = itemView.findViewById(R.id.nameTv);
        }

    }
}
