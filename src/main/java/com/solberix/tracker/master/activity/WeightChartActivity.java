/*
 * Reads every stored day from TrackerDataBase, keeps the days for which getValue gives text, and
 * draws them as bars at x positions 0, 1, 2 and so on, each labelled with its date. Subclasses
 * replace only getChartTitle and getValue. Both read the unit preference, so mPrefs must be set
 * before either runs, as onCreate does before it sets the title and fills the chart.
 */
package com.solberix.tracker.master.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.solberix.tracker.master.R;
import com.solberix.tracker.master.database.TrackerDataBase;
import com.solberix.tracker.master.model.PeriodInfo;
import com.solberix.tracker.master.sharedPrefs.SharedPrefs;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Shows the stored weights by date, one bar each, in the unit chosen in preferences.
 * TemperatureChartActivity reuses it for temperatures.
 */
public class WeightChartActivity extends BaseActivity implements View.OnClickListener {
    BarChart valueBc;
    SharedPrefs mPrefs;
    TrackerDataBase trackerDataBase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_value_chart);
        changeStatusBarColor(getResources().getColor(R.color.app_background));
        mPrefs = new SharedPrefs(this);
        trackerDataBase = new TrackerDataBase(this);
        valueBc = findViewById(R.id.valueBc);
        ((TextView) findViewById(R.id.titleTv)).setText(getChartTitle());
        // Only the left value axis and the date labels along the bottom stay on the chart.
        valueBc.getDescription().setEnabled(false);
        valueBc.getLegend().setEnabled(false);
        valueBc.getAxisRight().setEnabled(false);
        valueBc.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        valueBc.getXAxis().setTextSize(13);
        // fillChart needs trackerDataBase and mPrefs, which are both set above.
        fillChart();
    }

    String getChartTitle() {
        return mPrefs.isWeightUnitKG() ? "Weight (KG)" : "Weight (LB)";
    }

    /**
     * @return the stored value in the user's unit, or null when that day has none
     */
    String getValue(PeriodInfo periodInfo) {
        return mPrefs.isWeightUnitKG() ? periodInfo.getWeightInKG() : periodInfo.getWeightInLB();
    }

    private void fillChart() {
        ArrayList<BarEntry> entries = new ArrayList<>();
        final List<String> labels = new ArrayList<>();
        // getPeriodInfo is ordered by date, so the bars run from the oldest day to the newest.
        for (PeriodInfo periodInfo : trackerDataBase.getPeriodInfo()) {
            String value = getValue(periodInfo);
            // Days without a value are skipped, and no gap is left for them. For example, if three
            // days are stored and the middle one has only a note, the chart shows bars at 0 and 1.
            if (value == null || value.isEmpty()) {
                continue;
            }
            // The x position is read before the label is added, so bar i always matches
            // labels.get(i). The stored text must parse as a float.
            entries.add(new BarEntry(labels.size(), Float.parseFloat(value)));
            // The stored date is epoch millis as text. It is shown as the day number and the full
            // month name.
            labels.add(new SimpleDateFormat("dd MMMM").format(new Date(Long.parseLong(periodInfo.getDate()))));
        }
        valueBc.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Clamps the axis position to a valid label index. With three labels, a requested
                // position of 5 gives index 2.
                return labels.get(Math.min(Math.max((int) value, 0), labels.size() - 1));
            }
        });
        BarDataSet dataSet = new BarDataSet(entries, "Values");
        List<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.button_color_pink));
        dataSet.setColors(colors);
        BarData data = new BarData(dataSet);
        data.setValueTextSize(13);
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The pattern gives one decimal and no leading zero, so 62.0 shows as "62.0" and
                // 0.5 shows as ".5".
                return new DecimalFormat("######.0").format(value);
            }
        });
        // Bars are spaced one unit apart, so a width of 0.8 leaves a gap between neighbours.
        data.setBarWidth(0.8f);
        valueBc.setData(data);
        // invalidate makes the chart redraw with the new data.
        valueBc.invalidate();
    }

    @Override
    public void onClick(View view) {
        // Only the back button is handled here.
        if (view.getId() == R.id.backBtn) {
            finish();
        }
    }
}
