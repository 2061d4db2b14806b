/*
 * Builds a vertical list of categories, each row holding its own four-column grid of subcategory
 * icons. onBindViewHolder writes the category name, then gives the row's FastScrollRecyclerView a
 * new GridLayoutManager and a new SubItemAdapter over that category's subcategory list. It passes
 * the click callback along, so taps from every grid reach the same OnRecyclerViewItemClick. All
 * inner grids share one RecycledViewPool, and setItems swaps in a new category list and rebinds
 * everything.
 */
package com.solberix.tracker.master.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solberix.tracker.master.R;
import com.solberix.tracker.master.mInterface.OnRecyclerViewItemClick;
import com.solberix.tracker.master.model.CategoryModel;
import com.solberix.tracker.master.sharedPrefs.SharedPrefs;
import com.solberix.tracker.master.view.fastscroll.FastScrollRecyclerView;

import java.util.Date;
import java.util.List;

public class SymptomsAndOtherDataListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    int MENU_ITEM_ROW_VIEW = 0;
    /**
     * Created once per adapter and handed to every inner grid, so icon holders scrolled out of one
     * category can be reused in another.
     */
    private RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
    public List<CategoryModel> mRecyclerViewItems;
    private final Context mContext;
    OnRecyclerViewItemClick onRecyclerViewItemClick;
    SharedPrefs mPrefs;


    public SymptomsAndOtherDataListAdapter(Context context, List<CategoryModel> recyclerViewItems, OnRecyclerViewItemClick onRecyclerViewItemClick) {
        mContext = context;
        mRecyclerViewItems = recyclerViewItems;
        this.onRecyclerViewItemClick = onRecyclerViewItemClick;
        mPrefs = new SharedPrefs(context);
    }

    /**
     * Replaces the whole list reference and redraws every row, so each inner grid is rebuilt on
     * its next bind.
     */
    public void setItems(List<CategoryModel> recyclerViewItems, Date date) {
        mRecyclerViewItems = recyclerViewItems;
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return MENU_ITEM_ROW_VIEW;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View mView;
        mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_symptoms_and_other_data_view, parent, false);
        return new MenuItemViewHolder(mView);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        MenuItemViewHolder menuHolder = (MenuItemViewHolder) holder;
        // Null entries are skipped, leaving the recycled row's previous name and grid in place.
        if (mRecyclerViewItems.get(position) != null) {
            CategoryModel category = mRecyclerViewItems.get(position);
            menuHolder.folderNameTv.setText(category.getCategoryName());


            // Four columns per grid, so for example ten subcategories lay out as rows of 4, 4 and
            // 2. The prefetch count equals the subcategory count, which lets a nested grid prepare
            // all of its items before it scrolls into view.
            LinearLayoutManager gridLayoutManager = new GridLayoutManager(menuHolder.rv_sub_item.getContext(), 4);
            gridLayoutManager.setInitialPrefetchItemCount(category.getSubcategoryItemList().size());


            menuHolder.rv_sub_item.setLayoutManager(gridLayoutManager);
            // A fresh SubItemAdapter on each bind means the inner grid always shows this
            // category's items, even when the holder was recycled from another category.
            SubItemAdapter subItemAdapter = new SubItemAdapter(mContext, category.getSubcategoryItemList(), onRecyclerViewItemClick);
            menuHolder.rv_sub_item.setAdapter(subItemAdapter);
            // Set after the adapter, so this grid draws its item holders from the pool shared with
            // the other categories.
            menuHolder.rv_sub_item.setRecycledViewPool(viewPool);


        }


    }

    public class MenuItemViewHolder extends RecyclerView.ViewHolder {

        TextView folderNameTv;
        TextView viewAllTv;
        FastScrollRecyclerView rv_sub_item;

        MenuItemViewHolder(View itemView) {
            super(itemView);
            folderNameTv = itemView.findViewById(R.id.folderNameTv);
            viewAllTv = itemView.findViewById(R.id.showAllTv);
            rv_sub_item = itemView.findViewById(R.id.rv_sub_item);

        }

    }

}
