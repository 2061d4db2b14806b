/*
 * Robolectric tests of the edit-period screen, a RecyclerView of month rows, each holding a
 * calendar grid. Tests tap cells, then check the Singleton's map of selected days (period number
 * and whether the user picked it) and the cycle text drawn in cells. They also save and read the
 * database, or return to the calendar screen. The static helpers (waitFor, cell, text) are shared
 * with CalendarTest. Row 35 is the current month and rows 33 and 34 are the two before it. The
 * tall screen qualifier keeps all three bound at once, and open waits until row 35 exists before
 * any tap.
 */
package com.solberix.tracker.master;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.solberix.tracker.master.activity.CalendarWithCustomRowActivity;
import com.solberix.tracker.master.activity.EditPeriodActivity;
import com.solberix.tracker.master.activity.SettingsActivity;
import com.solberix.tracker.master.adapter.TestAdapter;
import com.solberix.tracker.master.database.TrackerDataBase;
import com.solberix.tracker.master.model.ModelEditPeriod;
import com.solberix.tracker.master.utility.Singleton;
import com.solberix.tracker.master.utility.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

/** Edit period: tap days in the month rows, save, and see the period on the calendar screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp") // rows 33..35 (this month and the two before) on screen
public class EditPeriodTest {
    @Before
    public void freshSingleton() {
        // The selected-days map read by marks is held in the shared Singleton, so it is reset
        // before each test.
        Singleton.getInstance().onDestroy();
    }

    /**
     * Polls up to 250 times, sleeping 20 ms each time, for about 5 seconds in total. The sleep
     * gives background work time to finish, and idling the main looper runs the callbacks it
     * posted. The final assert fails the test if the condition never became true.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Gives the app's day key for the given day in the given Calendar's month, leaving the
     * caller's Calendar unchanged.
     */
    static long day(Calendar month, int day) {
        Calendar c = (Calendar) month.clone();
        c.set(Calendar.DAY_OF_MONTH, day);
        return Utility.getDateWithStandardFormat(c.getTime()).getTime();
    }

    /**
     * Idles first so pending adapter and layout updates are in the grid. The grid's first cell is
     * a Sunday: Calendar.SUNDAY is 1, so a 1st on a Wednesday (4) sits at position 4 − 2 + 1 = 3.
     * Day 0 is then the blank cell before the 1st. getChildAt counts only visible children, so the
     * first visible position is subtracted.
     */
    static View cell(View calendarView, Calendar month, int day) {
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = calendarView.findViewById(R.id.calendar_grid);
        Calendar first = (Calendar) month.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        return grid.getChildAt(first.get(Calendar.DAY_OF_WEEK) - 2 + day - grid.getFirstVisiblePosition());
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Idles so the RecyclerView has bound its holders. This fails with a NullPointerException if
     * the row is not laid out.
     */
    static View row(EditPeriodActivity a, int row) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        return rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.calenderView);
    }

    static Calendar month(EditPeriodActivity a, int row) {
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        // Each row's month comes straight from the adapter's Calendar list, so the tests use the
        // same month the row draws.
        return ((TestAdapter) rv.getAdapter()).mRecyclerViewItems.get(row);
    }

    static void tap(EditPeriodActivity a, int row, int day) {
        cell(row(a, row), month(a, row), day).findViewById(R.id.dataLayout).performClick();
    }

    /**
     * Setup alone does not lay out the list. Waiting for a holder at row 35 ensures the current
     * month and the two rows before it can be tapped.
     */
    static EditPeriodActivity open(Intent intent) throws InterruptedException {
        EditPeriodActivity a = Robolectric.buildActivity(EditPeriodActivity.class, intent).setup().get();
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        waitFor(() -> rv.findViewHolderForAdapterPosition(35) != null);
        return a;
    }

    /** Days from..to: period day + u(ser)/s(ystem) pick, "-" unmarked. */
    static String marks(Calendar month, int from, int to) {
        // Looks up each day's key in the Singleton map. For example, four picked days starting at
        // the 10th give "1u 2u 3u 4u". Unmarked days add " -", and trim drops the leading space.
        StringBuilder s = new StringBuilder();
        for (int d = from; d <= to; d++) {
            ModelEditPeriod m = Singleton.getInstance().getSelectedPeriodDays().get(day(month, d));
            s.append(m == null ? " -" : " " + m.getPeriodDay() + (m.isUserSelect() ? "u" : "s"));
        }
        return s.toString().trim();
    }

    @Test
    public void markPeriodSaveAndSeeItOnTheCalendarWithFertileDays() throws Exception {
        ActivityController<CalendarWithCustomRowActivity> calendar = Robolectric.buildActivity(CalendarWithCustomRowActivity.class).setup();
        // The calendar's edit button starts the edit screen; its intent is taken and the calendar
        // is paused and stopped as if left behind.
        calendar.get().findViewById(R.id.editPeriodBtn).performClick();
        Intent next = shadowOf(calendar.get()).getNextStartedActivity();
        calendar.pause().stop();

        EditPeriodActivity edit = open(next);
        Calendar now = month(edit, 35);
        // The month label sits in the row's item view, the parent of the grid.
        assertEquals(new SimpleDateFormat("yyyy-MM").format(now.getTime()), text((View) row(edit, 35).getParent(), R.id.monthTv));
        tap(edit, 35, 1);
        // One tap on the 1st marks four days (period length 4), so the 4th shows cycle day 4.
        assertEquals("4", text(cell(row(edit, 35), now, 4), R.id.cycleTv));
        edit.findViewById(R.id.saveChangesBtn).performClick();
        assertTrue(edit.isFinishing());
        String want = "", got = "";
        for (int i = 1; i <= 4; i++) want += day(now, i) + ":" + i + " ";
        // Saving writes each marked day as a row of day key and period day. The assertion expects
        // them back in date order.
        for (ModelEditPeriod p : new TrackerDataBase(edit).getAllPeriodDate()) got += p.getPeriodDate() + ":" + p.getPeriodDay() + " ";
        assertEquals(want, got);

        // Back on the calendar: period days, cycle days, ovulation on the 15th, fertile 10th..16th.
        calendar.restart().start().resume();
        View grid = calendar.get().findViewById(R.id.calenderView);
        waitFor(() -> cell(grid, now, 15).findViewById(R.id.ovulationIcon).getVisibility() == View.VISIBLE);
        StringBuilder cells = new StringBuilder();
        for (int d = 1; d <= 17; d++) {
            View c = cell(grid, now, d);
            // If today falls within days 1 to 4, its cell shows as selected and not as a period
            // day, so it is counted as one here.
            boolean period = c.findViewById(R.id.periodDayLayout).getVisibility() == View.VISIBLE
                    || d == Calendar.getInstance().get(Calendar.DAY_OF_MONTH) && d <= 4; // today shows as selected
            cells.append(text(c, R.id.cycleTv)).append(period ? "p" : "")
                    .append(c.findViewById(R.id.fertileIcon).getVisibility() == View.VISIBLE ? "f " : " ");
        }
        // The fertile window runs from the 10th to the 16th. The 15th is the ovulation day and
        // carries the ovulation icon instead of the fertile one.
        assertEquals("1p 2p 3p 4p 5 6 7 8 9 10f 11f 12f 13f 14f 15 16f 17 ", cells.toString());
    }

    /** Back without saving, and "Delete all records", leave nothing for the next visit to show or save. */
    @Test
    public void eachVisitStartsFromTheStoredDays() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPeriodActivity.class);
        EditPeriodActivity edit = open(intent);
        // m is the month two before this one (row 33); next is row 34.
        Calendar m = month(edit, 33), next = month(edit, 34);
        tap(edit, 33, 10);
        edit.findViewById(R.id.saveChangesBtn).performClick();
        edit = open(intent);
        // This tap is never saved: back finishes the screen, and the next visit must show only the
        // days saved from m.
        tap(edit, 34, 2);
        edit.findViewById(R.id.backBtn).performClick();
        assertTrue(edit.isFinishing());
        open(intent);
        assertEquals("1u 2u 3u 4u | - - - -", marks(m, 10, 13) + " | " + marks(next, 2, 5));

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.deleteAllRecord).performClick();
        // Confirms the settings dialog that deletes all records, so the next visit has no stored
        // days to start from.
        SettingsTest.press(AlertDialog.BUTTON_POSITIVE);
        edit = open(intent);
        assertEquals("- - - -", marks(m, 10, 13));
        // Saving an empty selection leaves the period table empty.
        edit.findViewById(R.id.saveChangesBtn).performClick();
        assertTrue(new TrackerDataBase(edit).getAllPeriodDate().isEmpty());
    }

    @Test
    public void selectionRulesOfTheMonthGrid() throws Exception {
        EditPeriodActivity edit = open(new Intent(RuntimeEnvironment.getApplication(), EditPeriodActivity.class));
        Calendar m = month(edit, 33);
        // {tapped day, marks of days 1..21 afterwards}; period length 4
        Object[][] cases = {
                {2, "- 1u 2u 3u 4u - - - - - - - - - - - - - - - -"},              // lone tap: N days
                {8, "- 1u 2u 3u 4u 5s 6s 7u - - - - - - - - - - - - -"},           // within N after a run: extends
                {18, "- 1u 2u 3u 4u 5s 6s 7u - - - - - - - - - 1u 2u 3u 4u"},
                {13, "- 1u 2u 3u 4u 5s 6s 7u - - - - 1u 2u 3u 4u 5s 6u 7u 8u 9u"},  // 2N before a run: fills, renumbers
                {13, "- 1u 2u 3u 4u 5s 6s 7u - - - - - 1u 2u 3u 4s 5u 6u 7u 8u"},   // user-picked: removed, renumbered
                {17, "- 1u 2u 3u 4u 5s 6s 7u - - - - - 1u 2u 3u 4u 5u 6u 7u 8u"},   // system-filled: picked, run kept
        };
        // The cases run in order on one grid, so each expected string builds on the marks left by
        // the previous tap.
        for (Object[] c : cases) {
            tap(edit, 33, (Integer) c[0]);
            assertEquals("tap " + c[0], c[1], marks(m, 1, 21));
        }
        // The 8th was tapped as the run's seventh day, so its cell shows 7.
        assertEquals("7", text(cell(row(edit, 33), m, 8), R.id.cycleTv));

        // A run reaching into the next month's row redraws that row too, on marking and on removing.
        Singleton.getInstance().getSelectedPeriodDays().clear();
        int last = m.getActualMaximum(Calendar.DAY_OF_MONTH);
        // A lone tap on the second-to-last day marks four days, the last two of this month and the
        // 1st and 2nd of the next. The next month's row must therefore show 4 on its 2nd.
        tap(edit, 33, last - 1); // lone tap
        assertEquals("4", text(cell(row(edit, 34), month(edit, 34), 2), R.id.cycleTv));
        Singleton.getInstance().getSelectedPeriodDays().clear();
        tap(edit, 34, 2);
        // The next month's run starts on its 2nd, seven days after this tap, which is within 2N =
        // 8. The tap therefore fills the gap: the tapped day and the three after it are
        // user-picked, the last two days of the month are system-filled, and the old run's first
        // day becomes 8.
        tap(edit, 33, last - 5);
        assertEquals("1u 2u 3u 4u 5s 6s", marks(m, last - 5, last));
        assertEquals("8", text(cell(row(edit, 34), month(edit, 34), 2), R.id.cycleTv));
        // A second tap on the same user-picked day removes it. The run renumbers from the next
        // day, so the next month's 2nd drops from 8 to 7.
        tap(edit, 33, last - 5);
        assertEquals("7", text(cell(row(edit, 34), month(edit, 34), 2), R.id.cycleTv));

        RecyclerView rv = edit.findViewById(R.id.recycler_view);
        // After scrolling to the first row, row 35 has no holder, so the current-date button must
        // bring it back into view.
        rv.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(rv.findViewHolderForAdapterPosition(35));
        edit.findViewById(R.id.currentDateTv).performClick(); // back to this month
        assertNotNull(row(edit, 35));
        View today = cell(row(edit, 35), month(edit, 35), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // Today's cell is drawn with the today background resource.
        assertEquals(R.drawable.calendar_today_background, shadowOf(today.findViewById(R.id.parent_layout).getBackground()).getCreatedFromResId());
    }

    /** Blank cells of the neighbouring months ignore taps; a tap N days before a run's second day joins the run. */
    @Test
    public void blankCellsIgnoreTapsAndATapJustBeforeARunJoinsIt() throws Exception {
        EditPeriodActivity edit = open(new Intent(RuntimeEnvironment.getApplication(), EditPeriodActivity.class));
        Calendar m = month(edit, 33);
        Calendar first = (Calendar) m.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // day 0 is the blank cell before the 1st, or with the 1st on a Sunday the one after the last day
        tap(edit, 33, first.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? m.getActualMaximum(Calendar.DAY_OF_MONTH) + 1 : 0);
        assertTrue(Singleton.getInstance().getSelectedPeriodDays().isEmpty());
        tap(edit, 33, 10);
        // The tap falls three days before the run that starts on the 10th. The days joined to the
        // run are all user-picked and numbered 1 to 7 from the 7th.
        tap(edit, 33, 7); // period length 4: the 11th is marked, the 15th is not
        assertEquals("1u 2u 3u 4u 5u 6u 7u", marks(m, 7, 13));
    }
}
