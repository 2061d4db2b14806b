/* Stand-in for MPAndroidChart: a small working bar chart with only the members this app calls. */
package com.github.mikephil.charting.components;

/** A y axis. The left one sets the room above the bars and the zero line. */
public class YAxis extends AxisBase {
    private float spaceTop = 10f;
    private float spaceBottom = 10f;
    private boolean drawZeroLine;
    private int zeroLineColor = 0xFF808080;
    private float zeroLineWidth = 1f;

    /** Room above the highest bar, in percent of its height. */
    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    public float getSpaceTop() {
        return spaceTop;
    }

    public void setSpaceBottom(float percent) {
        spaceBottom = percent;
    }

    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }

    public void setZeroLineColor(int color) {
        zeroLineColor = color;
    }

    public int getZeroLineColor() {
        return zeroLineColor;
    }

    /** Width of the zero line in dp. */
    public void setZeroLineWidth(float widthDp) {
        zeroLineWidth = widthDp;
    }

    public float getZeroLineWidth() {
        return zeroLineWidth;
    }
}
