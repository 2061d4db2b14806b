/*
 * Shows two bar charts built from the stored period history: cycle lengths, which are the days
 * between one period start and the next, and period lengths. Each bar is labelled with its start
 * date. onCreate styles both charts once and attaches an adaptive banner, which loads after the
 * first layout pass. onResume re-reads the database each time the screen comes back, refreshes
 * both charts and resumes the ad. Each refresh either swaps the values of the existing data set or
 * builds a new one on first use, and onDestroy releases the ad view.
 */
package com.solberix.tracker.master.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.solberix.tracker.master.R;
import com.solberix.tracker.master.database.TrackerDataBase;
import com.solberix.tracker.master.model.PeriodChartModel;
import com.solberix.tracker.master.sharedPrefs.SharedPrefs;
import com.solberix.tracker.master.utility.Utility;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CycleChartActivity extends BaseActivity implements View.OnClickListener {
    private BarChart cycleLengthBc, periodLengthBc;
    TrackerDataBase trackerDataBase;
    SharedPrefs mPrefs;


    private FrameLayout adContainerView;
    private AdView adView;
    /**
     * The layout listener below is never removed and fires on every layout pass, so this flag
     * makes loadBanner run only once.
     */
    private boolean initialLayoutComplete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cycle_chart);
        cycleLengthBc = findViewById(R.id.cycleLengthBc);
        periodLengthBc = findViewById(R.id.periodLengthBc);
        mPrefs = new SharedPrefs(this);
        trackerDataBase = new TrackerDataBase(this);
        initCycleLengthChart();
        initPeriodLengthChart();

        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adContainerView.addView(adView);

        ViewTreeObserver viewTreeObserver = adContainerView.getViewTreeObserver();

        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!initialLayoutComplete) {
                    initialLayoutComplete = true;
                    loadBanner();
                }
            }
        });
    }

    /**
     * The ad view is destroyed before super.onDestroy so its resources go before the activity is
     * torn down.
     */
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * One bar: xValue is its index on the x axis, yValue its height in days, and xAxisValue the
     * date label the axis formatter returns for that index.
     */
    private class Data {
        final int xValue,yValue;
        final String xAxisValue;
        Data(int xV,int yV,String xAxisV) {
            xAxisValue = xAxisV;
            yValue = yV;
            xValue = xV;
        }
    }

    /*Cycle Length*/
    private void initCycleLengthChart() {
        // The negative top offset trims space above the chart, while setSpaceTop(25f) below adds
        // 25 percent of the value range above the tallest bar, so the value drawn over it still
        // fits.
        cycleLengthBc.setExtraTopOffset(-20);
        cycleLengthBc.setExtraBottomOffset(10);
        cycleLengthBc.setExtraLeftOffset(10);
        cycleLengthBc.setExtraRightOffset(10);
        cycleLengthBc.setDrawBarShadow(false);
        cycleLengthBc.setDrawValueAboveBar(true);
        Description description = cycleLengthBc.getDescription();
        description.setEnabled(false);
        cycleLengthBc.setPinchZoom(false);
        cycleLengthBc.setDrawGridBackground(false);

        XAxis x = cycleLengthBc.getXAxis();
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.setDrawGridLines(false);
        x.setDrawAxisLine(false);
        x.setTextColor(Color.BLACK);
        x.setTextSize(13);
        x.setLabelCount(5);
        // Granularity 1 keeps labels at whole x values, so each label lines up with one bar index
        // and its date.
        x.setCenterAxisLabels(true);
        x.setGranularity(1f);

        YAxis leftAxis = cycleLengthBc.getAxisLeft();
        leftAxis.setDrawLabels(false);
        leftAxis.setSpaceTop(25f);
        leftAxis.setSpaceBottom(25f);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawZeroLine(true); // draw a zero line
        leftAxis.setZeroLineColor(Color.GRAY);
        leftAxis.setZeroLineWidth(0.7f);

        YAxis rightAxis = cycleLengthBc.getAxisRight();
        rightAxis.setEnabled(false);

        Legend legend = cycleLengthBc.getLegend();
        legend.setEnabled(false);
    }

    /*Period Length*/
    private void initPeriodLengthChart() {
        // Repeats the cycle chart's settings, so a style change made in one method is not picked
        // up by the other chart.
        periodLengthBc.setExtraTopOffset(-20);
        periodLengthBc.setExtraBottomOffset(10);
        periodLengthBc.setExtraLeftOffset(10);
        periodLengthBc.setExtraRightOffset(10);
        periodLengthBc.setDrawBarShadow(false);
        periodLengthBc.setDrawValueAboveBar(true);
        Description description = periodLengthBc.getDescription();
        description.setEnabled(false);
        periodLengthBc.setPinchZoom(false);
        periodLengthBc.setDrawGridBackground(false);

        XAxis x = periodLengthBc.getXAxis();
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.setDrawGridLines(false);
        x.setDrawAxisLine(false);
        x.setTextColor(Color.BLACK);
        x.setTextSize(13);
        x.setLabelCount(5);
        x.setCenterAxisLabels(true);
        x.setGranularity(1f);

        YAxis leftAxis = periodLengthBc.getAxisLeft();
        leftAxis.setDrawLabels(false);
        leftAxis.setSpaceTop(25f);
        leftAxis.setSpaceBottom(25f);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawZeroLine(true); // draw a zero line
        leftAxis.setZeroLineColor(Color.GRAY);
        leftAxis.setZeroLineWidth(0.7f);

        YAxis rightAxis = periodLengthBc.getAxisRight();
        rightAxis.setEnabled(false);

        Legend legend = periodLengthBc.getLegend();
        legend.setEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both charts are rebuilt here rather than in onCreate, so dates changed on another screen
        // show up when the user comes back.
        cycleChartWork();
        periodChartWork();
        if (adView != null) {
            adView.resume();
        }
    }

    private void loadBanner() {
        // The ad unit id and size are set just before loadAd, because an AdView needs both before
        // it can load.
        adView.setAdUnitId(getString(R.string.bannar_id_admob));
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

// Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

// Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent units for the adaptive size, truncating; for
        // example 1080 px at density 2.75 gives 392.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, adWidth);
    }

    @Override
    public void onClick(View view) {
        // backBtn and btnDelete both just close this screen; btnEditPeriod opens the period editor
        // and also closes this screen.
        switch (view.getId()) {

            case R.id.backBtn:
                finish();
                break;

            case R.id.btnDelete:
                finish();
                break;

            case R.id.btnEditPeriod:
                startActivity(new Intent(this, EditPeriodActivity.class));
                finish();
                break;

        }
    }

    private void cycleChartWork() {
        //Creating arraylist of BarEntry
        ArrayList<BarEntry> entry = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        int colorMaroon = getResources().getColor(R.color.button_color_mahroon);
        Data xyValue;
        // Read fresh on each call, so the chart always matches what is stored at resume time.
        PeriodChartModel data = trackerDataBase.getAllPeriodDatesAndDays();
        final List<Data> dataList = new ArrayList<>();
        for(int i = 0;i < data.getPeriodStartDaysList().size();i++) {
            // The last start date has no following start to measure against, so its bar gets a
            // fixed 28; three start dates therefore give two measured gaps and then 28.
            if((i+1) >= data.getPeriodStartDaysList().size()) {
                xyValue = new Data(i, 28, new SimpleDateFormat("dd MMMM").format(new Date(data.getPeriodStartDaysList().get(i))));
                dataList.add(xyValue);
            } else {
                // The bar height is the day gap between the start at i+1 and the start at i, as
                // computed by Utility.getDifferenceInDay.
                int differenceInDay = Utility.getDifferenceInDay(data.getPeriodStartDaysList().get(i+1), data.getPeriodStartDaysList().get(i));
                // The label is built from the start date at i, read as epoch milliseconds and
                // formatted as a two-digit day and full month name in the default locale.
                xyValue = new Data(i, differenceInDay, new SimpleDateFormat("dd MMMM").format(new Date(data.getPeriodStartDaysList().get(i))));
                dataList.add(xyValue);
            }
            // The x value is the list index, so bars sit at 0, 1, 2 and so on in list order.
            entry.add(new BarEntry(xyValue.xValue, xyValue.yValue));
            colors.add(colorMaroon);
        }

        ValueFormatter valueFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The axis may ask for labels at x values outside the bars, so the index is
                // clamped into range; with three entries, -0.5 gives index 0 and 3.2 gives index
                // 2.
                int index = Math.min(Math.max((int) value, 0), dataList.size() - 1);
                return dataList.get(index).xAxisValue;
            }
        };
        cycleLengthBc.getXAxis().setValueFormatter(valueFormatter);

        // On later resumes the chart already holds a data set, so only its entries are replaced
        // and both the data and the chart are told to recalculate before drawing.
        if (cycleLengthBc.getData() != null && cycleLengthBc.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) cycleLengthBc.getData().getDataSetByIndex(0);
            set1.setValues(entry);
            cycleLengthBc.getData().notifyDataChanged();
            cycleLengthBc.notifyDataSetChanged();
        } else {
            //create dataset object
            BarDataSet dataSet = new BarDataSet(entry, "Values");
            // Every bar gets the same maroon, one color per entry.
            dataSet.setColors(colors);

            BarData barData = new BarData(dataSet);
            barData.setValueTextSize(13);
            barData.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // Every bar value is shown with one decimal place, so 28 is drawn as "28.0".
                    return new DecimalFormat("######.0").format(value);
                }
            });
            // Each bar takes 0.8 of the unit between x values, leaving a 0.2 gap between
            // neighbours.
            barData.setBarWidth(0.8f);
            cycleLengthBc.setData(barData);
            cycleLengthBc.invalidate();
        }
    }
    /**
     * Same flow as cycleChartWork, but bar heights come from the period length list. Labels come
     * from the start date list at the same index, so the start list needs at least as many entries
     * as the length list.
     */
    private void periodChartWork() {
        //Creating arraylist of BarEntry
        ArrayList<BarEntry> entry = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        int colorPink = getResources().getColor(R.color.button_color_pink);
        PeriodChartModel data = trackerDataBase.getAllPeriodDatesAndDays();
        final List<Data> dataList = new ArrayList<>();
        for(int i = 0;i < data.getPeriodLengthList().size();i++) {
            Data xyValue = new Data(i, data.getPeriodLengthList().get(i), new SimpleDateFormat("dd MMMM").format(new Date(data.getPeriodStartDaysList().get(i))));
            dataList.add(xyValue);
            entry.add(new BarEntry(xyValue.xValue, xyValue.yValue));
            colors.add(colorPink);
        }

        ValueFormatter valueFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Clamps the axis value into the data range, as in the cycle chart.
                int index = Math.min(Math.max((int) value, 0), dataList.size() - 1);
                return dataList.get(index).xAxisValue;
            }
        };
        periodLengthBc.getXAxis().setValueFormatter(valueFormatter);

        // Reuses the existing data set after the first resume, as the cycle chart does.
        if (periodLengthBc.getData() != null && periodLengthBc.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) periodLengthBc.getData().getDataSetByIndex(0);
            set1.setValues(entry);
            periodLengthBc.getData().notifyDataChanged();
            periodLengthBc.notifyDataSetChanged();
        } else {
            //create dataset object
            BarDataSet dataSet = new BarDataSet(entry, "Values");
            dataSet.setColors(colors);

            BarData barData = new BarData(dataSet);
            barData.setValueTextSize(13);
            barData.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // Period lengths are shown with one decimal place, so 5 becomes "5.0".
                    return new DecimalFormat("######.0").format(value);
                }
            });
            barData.setBarWidth(0.8f);
            periodLengthBc.setData(barData);
            periodLengthBc.invalidate();
        }
    }
}
