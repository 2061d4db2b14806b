/*
 * Single-method callback that hands a list of category models to its implementer.
 */
package com.solberix.tracker.master.mInterface;

import com.solberix.tracker.master.model.CategoryModel;

import java.util.List;

public interface OnBackgroundListener {
    void onComplete(List<CategoryModel> list);
}
