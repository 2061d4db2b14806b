/*
 * Robolectric tests that seed the app's database and preferences, launch the calendar activity,
 * and read its grid cells and detail views. The helpers here turn a Calendar plus an offset into
 * the day key the database stores. Grid lookup, text reading and polling come from EditPeriodTest.
 * Each test stores its data before building the activity, because the activity reads it during
 * setup. Ovulation and fertile marks appear only after setup returns, so tests poll with waitFor
 * until the 15th shows its ovulation icon before they read cycle text.
 */
package com.solberix.tracker.master;

import static com.solberix.tracker.master.EditPeriodTest.cell;
import static com.solberix.tracker.master.EditPeriodTest.text;
import static com.solberix.tracker.master.EditPeriodTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.solberix.tracker.master.activity.CalendarWithCustomRowActivity;
import com.solberix.tracker.master.activity.EditPeriodActivity;
import com.solberix.tracker.master.dataLoader.OvulationAndFertilityWindowDayFinder;
import com.solberix.tracker.master.database.TrackerDataBase;
import com.solberix.tracker.master.model.ModelEditPeriod;
import com.solberix.tracker.master.model.PeriodInfo;
import com.solberix.tracker.master.model.Subcategory;
import com.solberix.tracker.master.sharedPrefs.SharedPrefs;
import com.solberix.tracker.master.utility.Singleton;
import com.solberix.tracker.master.utility.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** The calendar screen: month moves, the tapped day's cycle text and records, pregnancy mode, fertile days. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    private final TrackerDataBase db = new TrackerDataBase(RuntimeEnvironment.getApplication());
    private final SharedPrefs prefs = new SharedPrefs(RuntimeEnvironment.getApplication());

    @Before
    public void freshSingleton() {
        // The ovulation, fertility and selected-day lists the tests read are kept in the shared
        // Singleton instance, so onDestroy is called before each test so that lists from an
        // earlier test are not read.
        Singleton.getInstance().onDestroy();
    }

    /**
     * Works on a clone so the caller's Calendar is left unchanged. Calendar.DATE rolls across
     * months, so Jan 30 plus 3 gives Feb 2. The result is normalised through the app's
     * standard-format helper, giving the same millisecond day key the database uses.
     */
    static long plus(Calendar c, int days) {
        Calendar d = (Calendar) c.clone();
        d.add(Calendar.DATE, days);
        return Utility.getDateWithStandardFormat(d.getTime()).getTime();
    }

    /** Stores a period of the given length from each start. */
    void storePeriods(int length, Calendar... starts) {
        // Uses one map for all starts, so a day covered by two starts keeps the number from the
        // later one. With length 4 from the 1st, the keys for the 1st to the 4th get period days 1
        // to 4, and they are written in a single insert.
        HashMap<Long, ModelEditPeriod> days = new HashMap<>();
        for (Calendar start : starts) {
            for (int i = 0; i < length; i++) {
                ModelEditPeriod m = new ModelEditPeriod();
                m.setPeriodDay(i + 1);
                days.put(plus(start, i), m);
            }
        }
        db.insertIntoTblPeriodDate(days);
    }

    /**
     * The day of month is set before the month offset is added, so fmt("MMM yyyy", now, -1, 1)
     * yields the previous month's label. SimpleDateFormat uses the default locale, the same one
     * the screen's labels use.
     */
    static String fmt(String pattern, Calendar c, int months, int day) {
        Calendar d = (Calendar) c.clone();
        d.set(Calendar.DAY_OF_MONTH, day);
        d.add(Calendar.MONTH, months);
        return new SimpleDateFormat(pattern).format(d.getTime());
    }

    @Test
    public void monthMovesAndTappedDayShowsCycleTextAndItsRecords() throws Exception {
        Calendar now = Calendar.getInstance();
        int today = now.get(Calendar.DAY_OF_MONTH);
        Calendar first = (Calendar) now.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Days 1 to 4 of this month are period days, so the 15th (14 days after the 1st) is the
        // ovulation day asserted below.
        storePeriods(4, first);
        PeriodInfo info = new PeriodInfo();
        // The record is keyed by the 15th's day key as a decimal string, and the symptom row uses
        // the same key, so both show when that day is tapped.
        info.setDate("" + plus(first, 14));
        info.setNote("Cramps");
        info.setTemperatureInCelsius("36.6");
        info.setWeightInKG("55");
        db.insertIntoTblPeriodInfo(info);
        db.insertTblPeriodSymptoms(new Subcategory("Headache", R.drawable.ic_headache, "Symptoms", true), info.getDate());

        CalendarWithCustomRowActivity a = Robolectric.buildActivity(CalendarWithCustomRowActivity.class).setup().get();
        View grid = a.findViewById(R.id.calenderView);
        // The ovulation icon on the 15th signals that the background marks have been drawn;
        // reading cells earlier would see an unmarked grid.
        waitFor(() -> cell(grid, now, 15).findViewById(R.id.ovulationIcon).getVisibility() == View.VISIBLE);
        // Pairs of {button to click, or 0 for none; expected month offset from now}. The first
        // pair checks the starting month. Previous then gives -1, next gives 0, next again gives
        // +1, and the current-date layout returns to 0.
        int[] moves = {0, 0, R.id.previousBtn, -1, R.id.nextBtn, 0, R.id.nextBtn, 1, R.id.currentDateLayout, 0};
        for (int i = 0; i < moves.length; i += 2) {
            if (moves[i] != 0) a.findViewById(moves[i]).performClick();
            assertEquals(fmt("MMM yyyy", now, moves[i + 1], 1), a.monthTv.getText().toString());
        }
        // After the last recorded day the count wraps at the cycle length, with the predicted period.
        int last = now.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Each entry is three characters: "28 " or a wrapped count with the prediction flag, such
        // as "1p ". In a 30-day month, last is 30 and the substring length is 3 × 3 = 9, giving
        // "28 1p 2p ". In a 28-day February, only "28 " is expected.
        String wrap = "";
        for (int d = 28; d <= last; d++) {
            View c = cell(grid, now, d);
            wrap += text(c, R.id.cycleTv) + (c.findViewById(R.id.periodPredictionDayLayout).getVisibility() == View.VISIBLE ? "p " : " ");
        }
        assertEquals("28 1p 2p 3p ".substring(0, 3 * (last - 27)), wrap);

        // {day, cycle text, chance text or null when hidden}; today is the selected day, not a period day
        int period = today == 2 ? 3 : 2;
        Object[][] taps = {
                {period, "Cycle Day " + period, null},
                {12, "Cycle Day 12 - Fertility window", "MEDIUM - Chance of getting pregnant"},
                {20, "Cycle Day 20", "LOW - Chance of getting pregnant"},
                {15, "Cycle Day 15 - Ovulation Day", "HIGH - Chance of getting pregnant"},
        };
        // The taps run in order and the 15th comes last, so the note, temperature and weight views
        // checked afterwards belong to the 15th. For a day after today the cycle text carries the
        // "Predication : " prefix and a line break. For a period day the chance-of-pregnancy
        // layout is hidden.
        for (Object[] t : taps) {
            int d = (Integer) t[0];
            cell(grid, now, d).findViewById(R.id.parent_layout).performClick();
            assertEquals((d > today ? "Predication : \n" : "") + t[1], a.cycleTv.getText().toString());
            assertEquals(t[2] == null ? View.GONE : View.VISIBLE, a.findViewById(R.id.cycleDescriptionLayout).getVisibility());
            if (t[2] != null) assertEquals(t[2], a.cycleDescriptionTv.getText().toString());
        }
        // The tapped day's records are filled in after the click, so the test waits until the date
        // label names the 15th before reading them.
        waitFor(() -> a.dateTv.getText().toString().equals(fmt("MMM dd, yyyy", now, 0, 15)));
        assertEquals("Cramps|36.6°C|55 KG", a.noteTv.getText() + "|" + a.tempTv.getText() + "|" + a.weightTv.getText());
        assertEquals(View.VISIBLE, a.findViewById(R.id.symptomsAndMoodLayout).getVisibility());
    }

    /**
     * Checks that a day holding another symptom stored before a sexual-activity entry still shows
     * the sex icon on today's cell.
     */
    @Test
    public void dayWithAnotherSymptomStoredBeforeSexShowsTheSexIcon() {
        Calendar now = Calendar.getInstance();
        String key = "" + plus(now, 0);
        db.insertTblPeriodSymptoms(new Subcategory("Headache", R.drawable.ic_headache, "Symptoms", true), key);
        db.insertTblPeriodSymptoms(new Subcategory("Protected sex", R.drawable.ic_protected, "Sexual activity", true), key);
        CalendarWithCustomRowActivity a = Robolectric.buildActivity(CalendarWithCustomRowActivity.class).setup().get();
        View today = cell(a.findViewById(R.id.calenderView), now, now.get(Calendar.DAY_OF_MONTH));
        assertEquals(View.VISIBLE, today.findViewById(R.id.sexIcon).getVisibility());
    }

    @Test
    public void pregnancyModeCountsDaysAndEditPeriodAsksToLeaveIt() throws Exception {
        Calendar now = Calendar.getInstance();
        // Gestation started 45 days ago. The grid cell shows that day count, and the tapped text
        // splits it as 45 = 6 × 7 + 3, that is, 6 weeks 3 days.
        prefs.setPregnancyMode(true);
        prefs.setStartDateOfGestation(plus(now, -45));
        Calendar start = (Calendar) now.clone();
        start.add(Calendar.DATE, -14);
        storePeriods(4, start);
        ActivityController<CalendarWithCustomRowActivity> controller = Robolectric.buildActivity(CalendarWithCustomRowActivity.class).setup();
        CalendarWithCustomRowActivity a = controller.get();
        View today = cell(a.findViewById(R.id.calenderView), now, now.get(Calendar.DAY_OF_MONTH));
        assertEquals("45", text(today, R.id.cycleTv));
        today.findViewById(R.id.parent_layout).performClick();
        assertEquals("Pregnancy 6 Week 3 Days ", a.cycleTv.getText().toString());

        a.findViewById(R.id.editPeriodBtn).performClick();
        // Running the main looper lets the dialog opened by the edit button appear. No activity
        // has started yet, which shows the button asks before leaving pregnancy mode.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(a).getNextStartedActivity());
        // Confirming the dialog clears pregnancy mode in the prefs and only then starts
        // EditPeriodActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.isAppModeIsPregnancy());
        assertEquals(EditPeriodActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Back without saving: the grid drops the pregnancy count; today is cycle day 15, ovulation.
        controller.pause().stop().restart().start().resume();
        View grid = a.findViewById(R.id.calenderView);
        int day = now.get(Calendar.DAY_OF_MONTH);
        waitFor(() -> cell(grid, now, day).findViewById(R.id.ovulationIcon).getVisibility() == View.VISIBLE);
        assertEquals("15", text(cell(grid, now, day), R.id.cycleTv));
    }

    @Test
    public void ovulationAndFertileWindowFromConsecutiveStarts() throws Exception {
        // Starts 90 days back, so both stored starts and any derived days fall in the past.
        Calendar s = Calendar.getInstance();
        s.add(Calendar.DATE, -90);
        // {gap between the two stored starts (= cycle length), ovulation day after the first start, -1: none}
        int[][] cases = {{22, 8}, {21, -1}};
        for (int[] c : cases) {
            prefs.setCycleLength(c[0]);
            Calendar second = (Calendar) s.clone();
            second.add(Calendar.DATE, c[0]);
            storePeriods(1, s, second);
            // The finder reports completion through a callback. The AtomicBoolean gives the lambda
            // a flag it can set, and waitFor polls that flag while running the main looper.
            AtomicBoolean done = new AtomicBoolean();
            new OvulationAndFertilityWindowDayFinder(RuntimeEnvironment.getApplication(), () -> done.set(true))
                    .findOvulationAndFertilityWindowDays();
            waitFor(done::get);
            List<Long> ovulation = Singleton.getInstance().getOvulationDaysList();
            List<Long> window = Singleton.getInstance().getFertilityWindowDaysList();
            if (c[1] < 0) {
                assertTrue("gap " + c[0], ovulation.isEmpty() && window.isEmpty());
                continue;
            }
            // For a 22-day gap, ovulation is 8 days after the first start. The fertile window is
            // the seven days from 5 before ovulation to 1 after it, so 3 to 9 days after the
            // start.
            assertEquals("gap " + c[0], plus(s, c[1]), (long) ovulation.get(0));
            for (int i = 0; i < 7; i++) assertEquals("gap " + c[0], plus(s, c[1] - 5 + i), (long) window.get(i));
            // Each ovulation day contributes exactly seven window days.
            assertEquals(7 * ovulation.size(), window.size());
        }
    }

    /** A tap redraws a month starting on a Sunday as it was: cycle days keep their count, a removed kiss its icon. */
    @Test
    public void tapRedrawsCycleDaysAndRecordIconsAsTheyAre() throws Exception {
        Calendar now = Calendar.getInstance(), m = Calendar.getInstance();
        m.set(Calendar.DAY_OF_MONTH, 1);
        storePeriods(4, m);
        int moves = 0;
        // Moves forward a month at a time until the 1st falls on a Sunday. moves counts how many
        // next-button clicks the screen needs to reach that month.
        do {
            m.add(Calendar.MONTH, 1);
            moves++;
        } while (m.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY); // the 1st is the grid's first cell
        Subcategory kiss = new Subcategory("Kissing", R.drawable.ic_kissing, "Sexual activity", true);
        // The kiss entry is stored on the 5th (four days after the 1st), away from the tapped
        // 10th.
        db.insertTblPeriodSymptoms(kiss, "" + plus(m, 4));
        CalendarWithCustomRowActivity a = Robolectric.buildActivity(CalendarWithCustomRowActivity.class).setup().get();
        View grid = a.findViewById(R.id.calenderView);
        waitFor(() -> cell(grid, now, 15).findViewById(R.id.ovulationIcon).getVisibility() == View.VISIBLE);
        for (int i = 0; i < moves; i++) a.findViewById(R.id.nextBtn).performClick();
        // Captures the cycle text of the 1st and 2nd before the tap, so it can be compared after
        // the redraw.
        String cycle = text(cell(grid, m, 1), R.id.cycleTv) + " " + text(cell(grid, m, 2), R.id.cycleTv);
        assertEquals(View.VISIBLE, cell(grid, m, 5).findViewById(R.id.sexIcon).getVisibility());

        db.deletePeriodSymptoms(kiss, "" + plus(m, 4)); // as the day screen does when it is unticked
        // Tapping the 10th redraws the grid from storage, so the deleted entry's icon must be gone
        // while the cycle counts stay the same.
        cell(grid, m, 10).findViewById(R.id.parent_layout).performClick();
        assertEquals(cycle, text(cell(grid, m, 1), R.id.cycleTv) + " " + text(cell(grid, m, 2), R.id.cycleTv));
        assertEquals(View.GONE, cell(grid, m, 5).findViewById(R.id.sexIcon).getVisibility());
    }
}
