/* Stand-in for MPAndroidChart: a small working bar chart with only the members this app calls. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The bars of one series and their colours (used in turn, bar by bar). */
public class BarDataSet {
    private static final int DEFAULT_COLOR = 0xFF8CEAFF;

    private List<BarEntry> entries;
    private List<Integer> colors = Collections.singletonList(DEFAULT_COLOR);

    public BarDataSet(List<BarEntry> entries, String label) {
        setValues(entries);
    }

    /** Replaces the bars. */
    public void setValues(List<BarEntry> values) {
        entries = values == null ? new ArrayList<BarEntry>() : new ArrayList<>(values);
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors == null || colors.isEmpty()
                ? Collections.singletonList(DEFAULT_COLOR) : new ArrayList<>(colors);
    }

    /** Colour of bar i; the colour list repeats when there are more bars than colours. */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public int getEntryCount() {
        return entries.size();
    }

    public BarEntry getEntryForIndex(int index) {
        return entries.get(index);
    }

    /** Highest bar height, or 0 without bars. */
    public float getYMax() {
        float max = 0f;
        for (BarEntry e : entries) {
            max = Math.max(max, e.getY());
        }
        return max;
    }
}
