/*
 * Callback delivering a map from string keys to subcategory lists, plus a separate list of
 * subcategories.
 */
package com.solberix.tracker.master.mInterface;

import com.solberix.tracker.master.model.Subcategory;

import java.util.HashMap;
import java.util.List;

public interface OnPhotosLoadListener {
    void onPhotoDataLoadedCompleted(HashMap<String, List<Subcategory>> hashMap, List<Subcategory> listTypes);
}
