/*
 * Item click callback passing the clicked subcategory, its position and a date.
 */
package com.solberix.tracker.master.mInterface;

import com.solberix.tracker.master.model.Subcategory;

import java.util.Date;

public interface OnRecyclerViewItemClick {
    void onItemClick(Subcategory subcategory, int position, Date date);
}
