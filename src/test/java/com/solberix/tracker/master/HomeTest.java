/*
 * Drives MainActivity under Robolectric against the real database and shared preferences. Each
 * case seeds periods, symptoms and preferences first, then launches the screen and checks header
 * texts, view visibility, dialogs and the intents that clicks start. Seeding must come before
 * home(), because setup() fills the header before it returns. day() produces the day values the
 * records are keyed by, and period() turns an offset and a length into stored days. open() checks
 * where each click leads and builds that screen. The table-driven tests reset the stored data on
 * every row.
 */
package com.solberix.tracker.master;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solberix.tracker.master.activity.*;
import com.solberix.tracker.master.database.TrackerDataBase;
import com.solberix.tracker.master.model.ModelEditPeriod;
import com.solberix.tracker.master.model.Subcategory;
import com.solberix.tracker.master.sharedPrefs.SharedPrefs;
import com.solberix.tracker.master.utility.Singleton;
import com.solberix.tracker.master.utility.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/** The home screen: header states, today's symptoms, the horizontal strip, rate-us dialog, navigation. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Both are built on the Robolectric application, so they write the same storage MainActivity
     * reads once it is launched.
     */
    private final TrackerDataBase db = new TrackerDataBase(RuntimeEnvironment.getApplication());
    private final SharedPrefs prefs = new SharedPrefs(RuntimeEnvironment.getApplication());

    /**
     * Starts from Utility.getCurrentDateWithSpecificFormat(), the date the app itself uses, and
     * adds offset calendar days, returning epoch millis. day(0) is today and day(14) is the
     * expected ovulation date for a period starting today. Sharing that source keeps these values
     * equal to the keys the app stores.
     */
    static long day(int offset) {
        Calendar c = Calendar.getInstance();
        c.setTime(Utility.getCurrentDateWithSpecificFormat());
        c.add(Calendar.DATE, offset);
        return c.getTimeInMillis();
    }

    /** Stores one period of the given length, starting offset days from today. */
    void period(int startOffset, int length) {
        // Keys are consecutive days from startOffset, and each entry is numbered from 1 and marked
        // user-selected. For example, period(-3, 4) stores days -3 to 0 as period days 1 to 4 in a
        // single insert.
        HashMap<Long, ModelEditPeriod> map = new HashMap<>();
        for (int i = 0; i < length; i++) {
            ModelEditPeriod m = new ModelEditPeriod();
            m.setPeriodDay(i + 1);
            m.setUserSelect(true);
            map.put(day(startOffset + i), m);
        }
        db.insertIntoTblPeriodDate(map);
    }

    static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static boolean shown(MainActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Clicks the view and opens the started screen from its intent. */
    static void open(MainActivity home, int id, Class<? extends Activity> expected) {
        // getNextStartedActivity removes the intent it returns, so each call sees only its own
        // click's intent. Building the target with that intent runs its setup with the extras home
        // sent, and an exception there fails the test.
        home.findViewById(id).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(expected, next).setup();
    }

    @Test
    public void homeWithPeriodShowsHeaderAndOpensEachScreen() {
        // A four-day period beginning today plus a symptom dated today, so today is period day 1
        // and ovulation falls 14 days later.
        period(0, 4);
        db.insertTblPeriodSymptoms(new Subcategory("Cramps", R.drawable.ic_spotting, "Symptoms", true), "" + day(0));
        MainActivity home = home();
        View root = home.getWindow().getDecorView();

        assertEquals("Period", text(root, R.id.titleTv));
        assertEquals("1st", text(root, R.id.periodDateTv));
        assertEquals("Ovulation : 14 Days left", text(root, R.id.subTitleTv));
        assertEquals("Ovulation date expected on  " + new SimpleDateFormat("dd,MMMM").format(day(14)), text(root, R.id.marqueeTv));
        assertTrue(shown(home, R.id.periodDropIv));
        assertTrue(shown(home, R.id.quickViewLayout));
        assertEquals("Cramps", text(((RecyclerView) home.findViewById(R.id.quick_view_recycler_view)).getChildAt(0), R.id.nameTv));

        // The day strip holds 60 days; a tapped day becomes the selected one.
        RecyclerView strip = home.findViewById(R.id.calendar_recycler_view);
        assertEquals(60, strip.getAdapter().getItemCount());
        strip.getChildAt(2).performClick();
        // Idling the main looper runs the work the click posted, so the adapter has rebound before
        // the text colours are read: white for the tapped third day, black for its neighbour.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.WHITE, ((TextView) strip.getChildAt(2).findViewById(R.id.dayTv)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) strip.getChildAt(1).findViewById(R.id.dayTv)).getCurrentTextColor());

        open(home, R.id.backBtn, SettingsActivity.class);
        open(home, R.id.settingLayout, SettingsActivity.class);
        open(home, R.id.calenderLayout, CalendarWithCustomRowActivity.class);
        open(home, R.id.editPeriodBtn, EditPeriodActivity.class);
        open(home, R.id.reportLayout, ReportActivity.class);
        for (int id : new int[]{R.id.addNotedBtn, R.id.quickViewLayout}) {
            // The selected date is pushed three days back before each click; the check afterwards
            // shows the click reset it to today before the note screen started.
            Singleton.getInstance().setSelectedDate(new Date(day(-3)));
            open(home, id, AddAndViewNoteActivity.class);
            assertEquals(day(0), Singleton.getInstance().getSelectedDate().getTime());
        }
    }

    @Test
    public void headerFollowsStoredPeriodsAndPregnancyMode() {
        // No stored day may fall in this month: late in a month cycle and days ago both add a week.
        int shift = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) > 25 ? 7 : 0;
        String longAgo = new SimpleDateFormat("MMMM dd").format(day(-45));
        // {case, start (null: none), length, cycle, pregnancy option (-1: off),
        //  "title|periodDateTv|dayLeftTv|ovulationDayTv", layout shown}
        Object[][] rows = {
                {"none", null, 0, 28, -1, "|||", R.id.enterYourLastPeriodTv},
                {"2nd", -1, 4, 28, -1, "Period|2nd|Day|", R.id.periodInfoLayout},
                {"3rd", -2, 4, 28, -1, "Period|3rd|Day|", R.id.periodInfoLayout},
                {"4th", -3, 4, 28, -1, "Period|4th|Day|", R.id.periodInfoLayout},
                {"late", -30 - shift, 1, 28 + shift, -1, "Period|2|Day\nLate|", R.id.periodInfoLayout},
                {"due", -28 - shift, 1, 28 + shift, -1, "Period|||About to start", R.id.periodInfoLayout},
                {"left", -25 - shift, 1, 28 + shift, -1, "Period|3|Day\nLeft|", R.id.periodInfoLayout},
                {"long ago", -45, 1, 28, -1, "|||", R.id.lastPeriodInfoLayout},
                {"birth", null, 0, 28, 0, "Baby Birth|100|days\nleft|", R.id.periodInfoLayout},
                {"weeks", null, 0, 28, 1, "Pregnancy||6 Week\n3 Days |", R.id.periodInfoLayout},
        };
        // Exactly one of these three layouts, the row's own, must be visible.
        int[] layouts = {R.id.enterYourLastPeriodTv, R.id.periodInfoLayout, R.id.lastPeriodInfoLayout};
        for (Object[] r : rows) {
            String c = (String) r[0];
            // Clearing the data stops one row's periods leaking into the next. The symptom is
            // dated yesterday, so the quick-view layout must stay hidden in every row.
            db.resetAllData();
            db.insertTblPeriodSymptoms(new Subcategory("Acne", R.drawable.ic_spotting, "Symptoms", true), "" + day(-1));
            if (r[1] != null) period((Integer) r[1], (Integer) r[2]);
            prefs.setCycleLength((Integer) r[3]);
            // Option -1 turns pregnancy mode off and stores display option 0. Option 0 gives the
            // birth countdown and option 1 the week count. The due date 100 days ahead yields "100
            // days left", and gestation from 45 days back yields "6 Week 3 Days", since 45 = 6 × 7
            // + 3.
            int option = (Integer) r[4];
            prefs.setPregnancyMode(option >= 0);
            prefs.setDisplayOptionHomePage(Math.max(option, 0));
            prefs.setDueDateOfChildBirth(day(100));
            prefs.setStartDateOfGestation(day(-45));

            MainActivity home = home();
            View root = home.getWindow().getDecorView();
            // The four header texts are joined with "|" and compared with the row's expected
            // string, with the case name as the message.
            assertEquals(c, r[5], text(root, R.id.titleTv) + "|" + text(root, R.id.periodDateTv) + "|"
                    + text(root, R.id.dayLeftTv) + "|" + text(root, R.id.ovulationDayTv));
            for (int id : layouts) assertEquals(c, id == (Integer) r[6], shown(home, id));
            assertFalse(c, shown(home, R.id.quickViewLayout));
            assertEquals(c, option >= 0 ? "Pregnancy Option" : "Edit Period", text(root, R.id.editPeriodBtn));
            // Ovulation, 14 days after the start, has passed: no countdown to it.
            if (c.equals("left")) assertEquals("", text(root, R.id.subTitleTv));
            if (c.equals("long ago")) {
                assertEquals(longAgo, text(root, R.id.lastPeriodDateTv));
                assertEquals("45 Days ago", text(root, R.id.lastPeriodDaysAgoTv));
            }
            // With no stored period, both the prompt and the edit button lead to
            // PregnancySettingActivity in pregnancy mode and to EditPeriodActivity otherwise.
            if (c.equals("none") || c.equals("birth")) {
                Class<? extends Activity> next = option >= 0 ? PregnancySettingActivity.class : EditPeriodActivity.class;
                open(home, R.id.enterYourLastPeriodTv, next);
                open(home, R.id.editPeriodBtn, next);
            }
        }
    }

    @Test
    public void rateUsDialogOnlineEveryThirdLaunchUntilRated() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Kept so later rows and the button loop can restore connectivity; setting a null active
        // network is the offline case.
        NetworkInfo online = cm.getActiveNetworkInfo(); // Robolectric starts connected
        // {online, launch count, rate count, shown, count after}
        Object[][] rows = {
                {true, 3, 1, true, 4},
                {true, 4, 1, false, 5},
                {false, 3, 1, false, 3},
                {true, 3, 3, false, 3},
        };
        for (Object[] r : rows) {
            shadowOf(cm).setActiveNetworkInfo((Boolean) r[0] ? online : null);
            prefs.setCount((Integer) r[1]);
            prefs.setRateClickCount((Integer) r[2]);
            // The dialog from before the launch is kept so that one left by an earlier row is not
            // counted. In these rows the launch count rises by one only when online with a rate
            // count of 1: 3 becomes 4 with the dialog and 4 becomes 5 without it. Offline, or with
            // a rate count of 3, it stays at 3.
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            home();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(Arrays.toString(r), r[3], d != before && d.isShowing());
            assertEquals(Arrays.toString(r), r[4], prefs.getCount());
            if (d != before) d.dismiss();
        }

        shadowOf(cm).setActiveNetworkInfo(online);
        // Each round starts from count 3 and rate count 1 so the dialog appears, and every button
        // closes it. Only RateNow raises the rate count to 2 and opens the store page for this
        // package.
        for (int id : new int[]{R.id.closeIv, R.id.cancelCv, R.id.RateNow}) {
            prefs.setCount(3);
            prefs.setRateClickCount(1);
            MainActivity home = home();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            d.findViewById(id).performClick();
            assertFalse(d.isShowing());
            Intent store = shadowOf(home).getNextStartedActivity();
            assertEquals(id == R.id.RateNow ? 2 : 1, prefs.getRateClickCount());
            if (id != R.id.RateNow) assertNull(store);
            else assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());
        }
    }
}
