/* Stand-in for MPAndroidChart: a small working bar chart with only the members this app calls. */
package com.github.mikephil.charting.components;

/** The x axis: labels under the bars, at most getLabelCount() of them. */
public class XAxis extends AxisBase {
    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position = XAxisPosition.BOTTOM;
    private boolean centerAxisLabels;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setCenterAxisLabels(boolean enabled) {
        centerAxisLabels = enabled;
    }
}
