/* Stand-in for MPAndroidChart: a small working bar chart with only the members this app calls. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** Everything a BarChart draws: one data set plus the value text style and the bar width. */
public class BarData {
    private final BarDataSet dataSet;
    private float valueTextSize = 9f;
    private ValueFormatter valueFormatter = new ValueFormatter();
    private float barWidth = 0.85f;
    private float yMax;

    public BarData(BarDataSet dataSet) {
        this.dataSet = dataSet;
        notifyDataChanged();
    }

    /** Size of the value text above each bar, in sp. */
    public void setValueTextSize(float sizeSp) {
        valueTextSize = sizeSp;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter == null ? new ValueFormatter() : formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /** Bar width as a fraction of the space of one bar (1 = bars touch). */
    public void setBarWidth(float width) {
        barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }

    public int getDataSetCount() {
        return dataSet == null ? 0 : 1;
    }

    public BarDataSet getDataSetByIndex(int index) {
        return index == 0 ? dataSet : null;
    }

    /** Recomputes the highest bar after the data set's entries changed. */
    public void notifyDataChanged() {
        yMax = dataSet == null ? 0f : dataSet.getYMax();
    }

    public float getYMax() {
        return yMax;
    }
}
