/*
 * Shows a category's subcategories as tappable icons that toggle a selected state after a
 * heartbeat animation. Each bind sets the name and icon, then draws the check mark and circle
 * background from the item's current selected flag through changeSelectorBackground. A tap starts
 * the HeartBeatView animation. Only when that animation ends is the flag flipped, the check
 * redrawn, and the OnRecyclerViewItemClick callback told the item and its position.
 * SymptomsAndOtherDataListAdapter creates one of these adapters for each category row.
 */
package com.solberix.tracker.master.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solberix.tracker.master.R;
import com.solberix.tracker.master.mInterface.OnHeartBeatAnimationListener;
import com.solberix.tracker.master.mInterface.OnRecyclerViewItemClick;
import com.solberix.tracker.master.model.Subcategory;
import com.solberix.tracker.master.sharedPrefs.SharedPrefs;
import com.solberix.tracker.master.view.HeartBeatView;

import java.util.List;

public class SubItemAdapter extends RecyclerView.Adapter<SubItemAdapter.SubItemViewHolder> {

    private List<Subcategory> subItemList;
    Context context;
    OnRecyclerViewItemClick onRecyclerViewItemClick;
    SharedPrefs mPrefs;

    SubItemAdapter(Context context, List<Subcategory> itemList, OnRecyclerViewItemClick onRecyclerViewItemClick) {
        this.context = context;
        this.subItemList = itemList;
        this.onRecyclerViewItemClick = onRecyclerViewItemClick;
        mPrefs = new SharedPrefs(context);
    }

    @NonNull
    @Override
    public SubItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View mView;
        mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_item_photo_folder_view, parent, false);

        return new SubItemViewHolder(mView);

    }

    @Override
    public void onBindViewHolder(@NonNull SubItemViewHolder subItemViewHolder, int position) {
        // The Subcategory object itself is held, so the toggle below writes straight into the list
        // the caller passed in, and the new state survives when the row is rebound.
        Subcategory subcategory = subItemList.get(position);
        subItemViewHolder.nameTv.setText(subcategory.getName());
        // getIcon must be a drawable resource id; ResourcesCompat.getDrawable throws
        // Resources.NotFoundException for an id that does not exist.
        Drawable icon = ResourcesCompat.getDrawable(context.getResources(), subcategory.getIcon(), null);


        subItemViewHolder.heartBeatView.setImageDrawable(icon);

        // Redrawn on every bind because holders are recycled; without both branches a reused row
        // could keep another item's check mark.
        if (subcategory.isSelected()) {
            changeSelectorBackground(subItemViewHolder.iconCheckLayout,
                    subItemViewHolder.checkedIv, subcategory.getCategoryName(), true);
        } else {
            changeSelectorBackground(subItemViewHolder.iconCheckLayout,
                    subItemViewHolder.checkedIv, subcategory.getCategoryName(), false);
        }

        subItemViewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle waits for onAnimationEnd, so the selection change and the callback
                // happen after the heartbeat finishes, not at the moment of the tap.
                subItemViewHolder.heartBeatView.start(new OnHeartBeatAnimationListener() {
                    @Override
                    public void onAnimationEnd() {

                        // Flips the flag and redraws to match: an unselected item becomes selected
                        // and gains the check image and circle, and a selected one loses both.
                        if (subcategory.isSelected()) {
                            subcategory.setSelected(false);
                            changeSelectorBackground(subItemViewHolder.iconCheckLayout,
                                    subItemViewHolder.checkedIv, subcategory.getCategoryName(), false);
                        } else {
                            subcategory.setSelected(true);
                            changeSelectorBackground(subItemViewHolder.iconCheckLayout,
                                    subItemViewHolder.checkedIv, subcategory.getCategoryName(), true);
                        }

                        // The third argument is always null here; the callback receives the
                        // already-updated item, so it sees the new selected value.
                        onRecyclerViewItemClick.onItemClick(subcategory, position, null);
                    }
                });

            }
        });

    }

    /**
     * Drawing depends on state alone: true shows the check image over a circle_rounded background,
     * false hides the check and clears the background.
     */
    private void changeSelectorBackground(RelativeLayout iconCheckLayout, ImageView checkedIv,
                                          String categoryName, boolean state) {

        if (state) {

            checkedIv.setVisibility(View.VISIBLE);
            iconCheckLayout.setBackground(getCircleImage(R.drawable.circle_rounded));

        } else {
            // GONE rather than INVISIBLE means the check image takes no layout space while
            // unselected.
            checkedIv.setVisibility(View.GONE);
            iconCheckLayout.setBackground(null);

        }
    }


    /**
     * Loads a drawable by id with no theme; used here for the circle behind a selected icon.
     */
    private Drawable getCircleImage(int drawableId) {
        return ResourcesCompat.getDrawable(context.getResources(), drawableId, null);
    }


    @Override
    public int getItemCount() {
        return subItemList.size();
    }

    class SubItemViewHolder extends RecyclerView.ViewHolder {

        LinearLayout parentLayout;
        TextView nameTv;
        RelativeLayout iconCheckLayout;
        ImageView checkedIv;
        HeartBeatView heartBeatView;

        SubItemViewHolder(View v) {
            super(v);
            iconCheckLayout = v.findViewById(R.id.iconCheckLayout);
            nameTv = v.findViewById(R.id.nameTv);
            parentLayout = v.findViewById(R.id.parentLayout);
            heartBeatView = v.findViewById(R.id.heartBeatView);
            checkedIv = v.findViewById(R.id.checkedIv);

        }


    }


}
