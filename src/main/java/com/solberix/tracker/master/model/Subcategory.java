package com.solberix.tracker.master.model;

/**
 * One symptom, mood or activity toggle. Name and category name together identify it in the
 * database; icon is a drawable resource id.
 */
public class Subcategory {
    private String name;
    private int icon;
    private String categoryName;
    private boolean selected;

    public Subcategory() {
    }

    public Subcategory(String name, int icon, String categoryName, boolean selected) {
        this.name = name;
        this.icon = icon;
        this.categoryName = categoryName;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
