/* Stand-in for MPAndroidChart: a small working bar chart with only the members this app calls. */
package com.github.mikephil.charting.components;

/** What every chart component has: an enabled flag and text style (size in sp). */
public abstract class ComponentBase {
    private boolean enabled = true;
    private int textColor = 0xFF000000;
    private float textSize = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextSize(float sizeSp) {
        textSize = sizeSp;
    }

    public float getTextSize() {
        return textSize;
    }
}
