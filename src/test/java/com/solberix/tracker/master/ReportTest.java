/*
 * Tests the report screen and its cycle, weight and temperature charts using data written through
 * TrackerDataBase, SharedPrefs and ExportTest's period helper. Native graphics and a fixed screen
 * size give the charts a real layout, so their data and axis labels can be read. The screens
 * re-read storage on resume, which the tests trigger with pause().resume() after writing more
 * data.
 */
package com.solberix.tracker.master;

import static com.solberix.tracker.master.ExportTest.daysAgo;
import static com.solberix.tracker.master.ExportTest.fmt;
import static com.solberix.tracker.master.ExportTest.storePeriods;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.solberix.tracker.master.activity.*;
import com.solberix.tracker.master.database.TrackerDataBase;
import com.solberix.tracker.master.model.PeriodInfo;
import com.solberix.tracker.master.sharedPrefs.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Report screen and its charts, filled from what the app stored. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReportTest {
    final SharedPrefs prefs = new SharedPrefs(RuntimeEnvironment.getApplication());
    final TrackerDataBase db = new TrackerDataBase(RuntimeEnvironment.getApplication());

    /**
     * Writes both units for one day, using the day key from daysAgo. A weight goes through the
     * weight update-or-insert and a temperature through the temperature one, so a day can hold
     * either.
     */
    void storeValue(int daysAgo, boolean weight, String metric, String imperial) {
        PeriodInfo p = new PeriodInfo();
        p.setDate("" + daysAgo(daysAgo));
        if (weight) {
            p.setWeightInKG(metric);
            p.setWeightInLB(imperial);
            db.updateOrInsertWeightValue(p);
        } else {
            p.setTemperatureInCelsius(metric);
            p.setTemperatureInFahrenheit(imperial);
            db.updateOrInsertTempValue(p);
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Bar heights with their "dd MMMM" labels, oldest first. */
    static void assertBars(BarChart chart, float[] values, int... daysAgo) {
        // Only the first data set is checked. The entry count must match, each bar height must be
        // within 0.01, and the x-axis label at index i must be the "dd MMMM" date of daysAgo[i].
        BarDataSet set = chart.getData().getDataSetByIndex(0);
        assertEquals(values.length, set.getEntryCount());
        for (int i = 0; i < values.length; i++) {
            assertEquals(values[i], set.getEntryForIndex(i).getY(), 0.01f);
            assertEquals(fmt("dd MMMM", daysAgo(daysAgo[i])), chart.getXAxis().getValueFormatter().getFormattedValue(i));
        }
    }

    @Test
    public void reportShowsLastValuesAndOpensScreens() {
        prefs.setCycleLength(30);
        prefs.setPeriodLength(6);
        // Weight is shown in pounds, so "132.3 Lb" is expected rather than the kilogram value.
        prefs.setWeightUnitKG(false);
        ActivityController<ReportActivity> controller = Robolectric.buildActivity(ReportActivity.class).setup();
        ReportActivity report = controller.get();
        assertEquals("30", text(report, R.id.cycleLengthTv));
        assertEquals("6", text(report, R.id.periodLengthTv));
        // Nothing is stored yet, so both value panels are hidden.
        assertEquals(View.GONE, report.findViewById(R.id.weightDataLayout).getVisibility());
        assertEquals(View.GONE, report.findViewById(R.id.temperatureDataLayout).getVisibility());

        storeValue(0, true, "60", "132.3");
        storeValue(3, false, "36.6", "97.9");
        // The activity picks up the new values only when it resumes. Today's weight is labelled
        // "Today", and the temperature from three days back shows its date.
        controller.pause().resume();
        assertEquals(View.VISIBLE, report.findViewById(R.id.weightDataLayout).getVisibility());
        assertEquals("132.3 Lb", text(report, R.id.weightTv));
        assertEquals("Today", text(report, R.id.weightDateTv));
        assertEquals("36.6 °C", text(report, R.id.temperatureTv));
        assertEquals(fmt("dd MMMM", daysAgo(3)), text(report, R.id.temperatureDateTv));

        Object[][] buttons = {{R.id.addWeightBtn, WeightActivity.class}, {R.id.addTempBtn, TemperatureActivity.class},
                {R.id.btnWeight, WeightChartActivity.class}, {R.id.btnTemp, TemperatureChartActivity.class},
                {R.id.cycleLengthCv, CycleChartActivity.class}, {R.id.periodLengthCv, CycleChartActivity.class},
                {R.id.btnExportReport, ExportDocumentToDoctorActivity.class}};
        // Both cycle cards open the same chart. The two editors must also receive today's key and
        // be able to start with it.
        for (Object[] b : buttons) {
            report.findViewById((Integer) b[0]).performClick();
            Intent next = shadowOf(report).getNextStartedActivity();
            assertEquals(((Class<?>) b[1]).getName(), next.getComponent().getClassName());
            if (b[1] == WeightActivity.class || b[1] == TemperatureActivity.class) {
                assertEquals("" + daysAgo(0), next.getStringExtra("selectedDate"));
                Robolectric.buildActivity(((Class<?>) b[1]).asSubclass(Activity.class), next).setup();
            }
        }
    }

    @Test
    public void cycleChartShowsStoredPeriodsAndRedrawsOnResume() {
        storePeriods(new int[]{60, 5}, new int[]{31, 4});
        ActivityController<CycleChartActivity> controller = Robolectric.buildActivity(CycleChartActivity.class).setup();
        CycleChartActivity activity = controller.get();
        BarChart cycle = activity.findViewById(R.id.cycleLengthBc);
        BarChart period = activity.findViewById(R.id.periodLengthBc);
        // Periods stored 60 and 31 days back give a first cycle bar of 29 (60 − 31). The last
        // period's cycle bar reads 28 in both data sets.
        assertBars(cycle, new float[]{29, 28}, 60, 31);
        assertBars(period, new float[]{5, 4}, 60, 31);
        // Bar values are formatted with one decimal.
        assertEquals("28.0", cycle.getData().getValueFormatter().getFormattedValue(28f));

        storePeriods(new int[]{60, 5}, new int[]{31, 4}, new int[]{2, 3});
        controller.pause().resume();
        // A third period 2 days back adds a bar of 29 (31 − 2) before the final 28.
        assertBars(cycle, new float[]{29, 29, 28}, 60, 31, 2);
        assertBars(period, new float[]{5, 4, 3}, 60, 31, 2);
        // One-day periods, in the middle and last, have length 1.
        storePeriods(new int[]{60, 5}, new int[]{31, 1}, new int[]{2, 1});
        controller.pause().resume();
        assertBars(period, new float[]{5, 1, 1}, 60, 31, 2);

        activity.findViewById(R.id.btnEditPeriod).performClick();
        assertEquals(EditPeriodActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void valueChartsShowStoredValuesInUsersUnit() {
        prefs.setWeightUnitKG(false);
        prefs.setTemperatureUnitCelsius(false);
        // Imperial units are chosen for both charts. Each chart lists only days with its own kind
        // of value, in the stored imperial form, oldest first.
        storeValue(2, true, "60", "132.3");
        storeValue(1, false, "36.5", "97.7");
        storeValue(0, true, "61", "134.5");
        WeightChartActivity weight = Robolectric.buildActivity(WeightChartActivity.class).setup().get();
        assertEquals("Weight (LB)", text(weight, R.id.titleTv));
        assertBars(weight.findViewById(R.id.valueBc), new float[]{132.3f, 134.5f}, 2, 0);
        TemperatureChartActivity temp = Robolectric.buildActivity(TemperatureChartActivity.class).setup().get();
        assertEquals("Temperature (°F)", text(temp, R.id.titleTv));
        assertBars(temp.findViewById(R.id.valueBc), new float[]{97.7f}, 1);
    }
}
