package com.solberix.tracker.master.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of symptom toggles, shown as one row with its own grid.
 */
public class CategoryModel {
    private String categoryName;
    private List<Subcategory> subcategoryItemList = new ArrayList<>();

    public CategoryModel(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * The live list, so changes to an item's selected flag are seen by every holder of this model.
     */
    public List<Subcategory> getSubcategoryItemList() {
        return subcategoryItemList;
    }

    public void setSubcategoryItemList(List<Subcategory> subcategoryItemList) {
        this.subcategoryItemList = subcategoryItemList;
    }
}
