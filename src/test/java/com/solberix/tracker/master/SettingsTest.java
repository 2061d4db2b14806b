/*
 * Robolectric tests that drive the settings, pregnancy settings and home screens by clicking their
 * views and dialogs, then check the stored preferences, database rows and shown texts. Each dialog
 * helper runs the main looper and then works on the most recent dialog, so a row has to be clicked
 * to open its dialog before dialog(), press(), choose() or label() are called. Dates come from
 * day(), whose midnight values compare equal to what the screens store. Tests seed preferences and
 * rows through prefs() and db() before building a screen, then read the same helpers to check the
 * result.
 */
package com.solberix.tracker.master;

import static com.solberix.tracker.master.OnboardingTest.follow;
import static com.solberix.tracker.master.OnboardingTest.prefs;
import static com.solberix.tracker.master.OnboardingTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Checkable;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solberix.tracker.master.activity.*;
import com.solberix.tracker.master.database.TrackerDataBase;
import com.solberix.tracker.master.model.ModelEditPeriod;
import com.solberix.tracker.master.model.PeriodInfo;
import com.solberix.tracker.master.utility.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.HashMap;

/** Settings and pregnancy settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** The framework clock starts in 1970; moved to now, a date picker opens on today as on a device. */
    @Before
    public void clockAtNow() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /**
     * A new instance per call on the test application's context; tests use it both to seed rows
     * before a screen is built and to check what the screen wrote.
     */
    static TrackerDataBase db() {
        return new TrackerDataBase(RuntimeEnvironment.getApplication());
    }

    /**
     * Pending main-looper work runs first, since a click handler may show its dialog through a
     * posted task; then Robolectric's most recent dialog is returned, a dismissed one included,
     * and the cast fails if that dialog is not an androidx AlertDialog.
     */
    static AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The dialog's button handler runs through the main looper. */
    static void press(int button) {
        // getButton takes a constant such as AlertDialog.BUTTON_POSITIVE; without the idle that
        // follows, the caller's assertions would run before the handler's work does.
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * performItemClick needs a row view, so one is built from the adapter with no recycled view,
     * and the index doubles as the id; the dialog's item listener stores the choice at once, with
     * no button to press.
     */
    static void choose(int index) {
        ListView list = dialog().getListView();
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
    }

    /** Midnight of today plus the given days, as the app stores dates. */
    static long day(int plusDays) {
        // Calendar.add rolls over month and year ends, so day(-60) lands on the right date; since
        // the time of day is dropped, two calls on the same day give equal values.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, plusDays);
        return Utility.getDateWithStandardFormat(c.getTime()).getTime();
    }

    /** Opens a date dialog from the given row and picks the day. */
    static AlertDialog pick(Activity a, int row, long date) {
        // The row's click opens the date dialog; updateDate takes the 0-based Calendar.MONTH as it
        // is, since DatePicker counts months the same way. The dialog comes back unconfirmed, so
        // callers can close or cancel it or read its label.
        a.findViewById(row).performClick();
        AlertDialog d = dialog();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);
        ((DatePicker) d.findViewById(R.id.datePicker1)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        return d;
    }

    /** Opens a date dialog from the given row, picks the day and presses Set. */
    static void pickDate(Activity a, int row, long date) {
        AlertDialog d = pick(a, row, date);
        d.findViewById(R.id.setBtn).performClick();
        // Set must also dismiss the dialog; the test fails here if it stays open.
        assertFalse(d.isShowing());
    }

    /** The open date dialog's relative label. */
    static String label() {
        // Reads the latest dialog, so it must be called while the date dialog is the last one
        // shown; the text is the relative part plus the weekday, e.g. "Yesterday, " followed by
        // weekday(day(-1)).
        return ((TextView) dialog().findViewById(R.id.dateDetailTv)).getText().toString();
    }

    static String weekday(long date) {
        // Full weekday name in the default locale, the form the label ends with.
        return new SimpleDateFormat("EEEE").format(date);
    }

    static String format(long date) {
        // The pattern the date rows show: full month name, two-digit day and no space after the
        // comma.
        return new SimpleDateFormat("MMMM dd,yyyy").format(date);
    }

    static boolean shown(Activity a, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both give false.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void pregnancyOnFromSettingsWithNoPeriodShowsOnPregnancyScreenAndHome() {
        // With no period stored, the pregnancy row opens a start date dialog rather than another
        // screen.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        assertFalse(shown(settings, R.id.my_template));
        Object[][] closes = {{R.id.closeIv, -1, "Yesterday, "}, {R.id.cancelCv, -60, "60 days ago, "}}; // close, pick, label
        // Neither way out stores anything: the label shows the relative day (-1 gives "Yesterday",
        // -60 gives "60 days ago"), and the close or cancel view dismisses the dialog.
        for (Object[] c : closes) {
            pick(settings, R.id.enablePergnancyOption, day((int) c[1]));
            assertEquals(c[2] + weekday(day((int) c[1])), label());
            dialog().findViewById((int) c[0]).performClick();
            assertFalse(dialog().isShowing());
        }

        // reopened, Set without a pick stores today (what the dialog opens on), not the closed pick
        long start = day(0);
        settings.findViewById(R.id.enablePergnancyOption).performClick();
        dialog().findViewById(R.id.setBtn).performClick();
        // Set turns pregnancy on with gestation from today and home option 1, and also writes four
        // period-day rows starting today, the fourth numbered 4.
        assertTrue(prefs().isAppModeIsPregnancy());
        assertEquals(start, prefs().getStartDateOfGestation());
        assertEquals(1, prefs().getDisplayOptionHomePage());
        assertEquals(start, db().getLastPeriodDateDayFirst());
        assertEquals(4, db().getAllPeriodDate().size());
        assertEquals(4, db().getAllPeriodDate().get(3).getPeriodDay());

        // The screen that settings started after Set opens with pregnancy details shown and start
        // settings hidden, since the mode is now on.
        PregnancySettingActivity pregnancy = follow(settings, PregnancySettingActivity.class).get();
        assertTrue(shown(pregnancy, R.id.pregnancy_detail_option_layout));
        assertFalse(shown(pregnancy, R.id.pregnancy_start_setting_layout));
        assertEquals(format(start), text(pregnancy, R.id.estimatedStartOfGestationTv));
        assertTrue(text(pregnancy, R.id.displayOnHomePageTv).endsWith("Days since pregnancy"));

        // Pausing and resuming lets settings read the mode again, so its switch shows on; a new
        // home screen titles itself "Pregnancy" under option 1.
        controller.pause().resume();
        assertTrue(((Checkable) settings.findViewById(R.id.pergnancySc)).isChecked());
        assertEquals("Pregnancy", text(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.titleTv));
    }

    @Test
    public void deleteAllRecordsAsksThenEmptiesDatabaseAndRestartsOnboarding() {
        // One period date (its millis as a string), one info row and both flags are seeded, so the
        // wipe has something to clear in each.
        db().insertIntoTblPeriodDate("" + day(-3));
        db().insertIntoTblPeriodInfo(new PeriodInfo());
        prefs().setTakeUserBasicInfo(true);
        prefs().setPregnancyMode(true);

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.deleteAllRecord).performClick();
        // No keeps everything: the period row is still there.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, db().getAllPeriodDate().size());
        settings.findViewById(R.id.deleteAllRecord).performClick();
        // Yes empties both tables, clears both flags and finishes settings; the last line then
        // follows it to the onboarding screen.
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(db().getAllPeriodDate().isEmpty());
        assertTrue(db().getPeriodInfo().isEmpty());
        assertFalse(prefs().isTakeUserBasicInfo());
        assertFalse(prefs().isAppModeIsPregnancy());
        assertTrue(settings.isFinishing());
        follow(settings, TakeUserPeriodInfo.class);
    }

    /** Each list entry stores its own number of days and the row shows it. */
    @Test
    public void lengthDialogsStoreTheChosenDays() {
        // Index 0 is the first entry: the period list has 6 entries starting at 3 days, the cycle
        // list 13 starting at 22. Before any choice the rows show the defaults of 4 and 28.
        int[][] cases = { // row, entries, index, days
                {R.id.periodLengthLayout, 6, 0, 3}, {R.id.cycleLengthLayout, 13, 0, 22}};
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("4 Days", text(settings, R.id.periodLengthTv));
        assertEquals("28 Days", text(settings, R.id.cycleLengthTv));
        for (int[] c : cases) {
            settings.findViewById(c[0]).performClick();
            assertEquals(c[1], dialog().getListView().getCount());
            choose(c[2]);
            // The row id tells which preference and which text view each case checks.
            boolean period = c[0] == R.id.periodLengthLayout;
            assertEquals(c[3], period ? prefs().getPeriodLength() : prefs().getCycleLength());
            assertEquals(c[3] + " Days", text(settings, period ? R.id.periodLengthTv : R.id.cycleLengthTv));
        }
    }

    /** Continue starts gestation at the last period start (settings then opens this screen directly) or today; due 280 days later. */
    @Test
    public void continueSetsGestationStartAndDueDate280DaysLater() {
        // 20 seeds a period that started 20 days ago; -1 means no period, and gestation then
        // starts today.
        for (int daysAgo : new int[]{20, -1}) {
            // Both runs share one test, so the database and the mode are reset before each.
            db().resetAllData();
            prefs().setPregnancyMode(false);
            long start = day(daysAgo < 0 ? 0 : -daysAgo);
            if (daysAgo >= 0) {
                // One row for the start day, numbered day 1 of the period.
                HashMap<Long, ModelEditPeriod> period = new HashMap<>();
                period.put(start, new ModelEditPeriod());
                period.get(start).setPeriodDay(1);
                db().insertIntoTblPeriodDate(period);
            }
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            settings.findViewById(R.id.enablePergnancyOption).performClick();
            // Without a period the settings row opens the date dialog instead, as in the first
            // test, so the pregnancy screen is built directly.
            PregnancySettingActivity pregnancy = daysAgo >= 0 ? follow(settings, PregnancySettingActivity.class).get()
                    : Robolectric.buildActivity(PregnancySettingActivity.class).setup().get();
            // The mode is off, so the start settings part shows.
            assertTrue(shown(pregnancy, R.id.pregnancy_start_setting_layout));

            // On this screen the same id is the Continue button; it asks first, and Yes confirms.
            pregnancy.findViewById(R.id.enablePergnancyOption).performClick();
            press(AlertDialog.BUTTON_POSITIVE);
            ZoneId zone = ZoneId.systemDefault(); // 280 calendar days on, at midnight
            // Adding days to the local date keeps midnight even when a daylight-saving change
            // falls in between, where adding 280 × 86,400,000 ms could land an hour off; a start
            // 20 days ago gives a due date 260 days ahead.
            long due = Instant.ofEpochMilli(start).atZone(zone).toLocalDate().plusDays(280).atStartOfDay(zone).toInstant().toEpochMilli();
            assertTrue(prefs().isAppModeIsPregnancy());
            assertEquals(start, prefs().getStartDateOfGestation());
            assertEquals(due, prefs().getDueDateOfChildBirth());
            assertTrue(shown(pregnancy, R.id.pregnancy_detail_option_layout));
            assertEquals(format(due), text(pregnancy, R.id.estimateDueDateTv));
        }
    }

    @Test
    public void pregnancyScreenStoresPickedDatesSwitchesHomeOptionAndTurnsOff() {
        prefs().setPregnancyMode(true);
        prefs().setDisplayOptionHomePage(1);
        // Mode on with home option 1: the start row shows and the due row is hidden.
        PregnancySettingActivity pregnancy = Robolectric.buildActivity(PregnancySettingActivity.class).setup().get();
        assertFalse(shown(pregnancy, R.id.estimatedDueDateLayout));
        pickDate(pregnancy, R.id.estimatedStartOfGestationLayout, day(-30));
        assertEquals(day(-30), prefs().getStartDateOfGestation());
        assertEquals(format(day(-30)), text(pregnancy, R.id.estimatedStartOfGestationTv));
        // a fresh screen's dialog opens on the stored start, labels it, and Set without a pick keeps it
        PregnancySettingActivity fresh = Robolectric.buildActivity(PregnancySettingActivity.class).setup().get();
        fresh.findViewById(R.id.estimatedStartOfGestationLayout).performClick();
        // "30 days ago" shows that the dialog opened on the stored start, not on today.
        assertEquals("30 days ago, " + weekday(day(-30)), label());
        dialog().findViewById(R.id.setBtn).performClick();
        assertEquals(day(-30), prefs().getStartDateOfGestation());
        // a stored start of today (the picker moves nowhere on open) is kept after a closed pick
        pickDate(fresh, R.id.estimatedStartOfGestationLayout, day(0));
        // Cancel throws away the pick of five days ago; reopening and pressing Set still gives
        // today.
        pick(fresh, R.id.estimatedStartOfGestationLayout, day(-5)).findViewById(R.id.cancelCv).performClick();
        fresh.findViewById(R.id.estimatedStartOfGestationLayout).performClick();
        dialog().findViewById(R.id.setBtn).performClick();
        assertEquals(day(0), prefs().getStartDateOfGestation());

        pregnancy.findViewById(R.id.displayOnHomePageLayout).performClick();
        // Option 0 swaps the rows: the start row hides and the due row appears.
        choose(0);
        assertEquals(0, prefs().getDisplayOptionHomePage());
        assertFalse(shown(pregnancy, R.id.estimatedStartOfGestationLayout));
        pickDate(pregnancy, R.id.estimatedDueDateLayout, day(100));
        assertEquals(day(100), prefs().getDueDateOfChildBirth());
        assertEquals(format(day(100)), text(pregnancy, R.id.estimateDueDateTv));
        // Under option 0 the home screen is titled "Baby Birth".
        assertEquals("Baby Birth", text(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.titleTv));
        // after a closed pick, Set without a pick stores today (what the dialog opens on)
        pick(pregnancy, R.id.estimatedDueDateLayout, day(200)).findViewById(R.id.cancelCv).performClick();
        pregnancy.findViewById(R.id.estimatedDueDateLayout).performClick();
        dialog().findViewById(R.id.setBtn).performClick();
        // Unlike the start dialog above, this one does not open on the stored due date of
        // day(100).
        assertEquals(day(0), prefs().getDueDateOfChildBirth());

        // Turned on by mistake asks first; Yes turns the mode off and, on the same screen, brings
        // back the start settings and unchecks the switch.
        pregnancy.findViewById(R.id.btnTurnOnByMistake).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(prefs().isAppModeIsPregnancy());
        assertTrue(shown(pregnancy, R.id.pregnancy_start_setting_layout));
        assertFalse(((Checkable) pregnancy.findViewById(R.id.pergnancySc)).isChecked());

        prefs().setPregnancyMode(true);
        pregnancy = Robolectric.buildActivity(PregnancySettingActivity.class).setup().get();
        // Remove pregnancy needs no dialog: the mode is off right after the click, and the screen
        // finishes.
        pregnancy.findViewById(R.id.btnRemovePregnancy).performClick();
        assertFalse(prefs().isAppModeIsPregnancy());
        assertTrue(pregnancy.isFinishing());
    }

    /** Below API 26 no listener copies picks: Set stores the date each dialog's picker shows. */
    @Test
    public void belowApi26SetStoresThePickedDates() {
        // SDK_INT is a static field shared by every test in the process, so the real value is
        // saved and put back in finally, even when an assertion fails.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            // Here the picked day itself reaches storage: day -10 becomes both the gestation start
            // and the last period start.
            pickDate(settings, R.id.enablePergnancyOption, day(-10));
            assertEquals(day(-10), prefs().getStartDateOfGestation());
            assertEquals(day(-10), db().getLastPeriodDateDayFirst());
            // dialog() still returns the dismissed date dialog, whose relative label is hidden on
            // this branch.
            assertEquals(View.GONE, dialog().findViewById(R.id.dateDetailTv).getVisibility()); // the below-26 branch
            PregnancySettingActivity pregnancy = follow(settings, PregnancySettingActivity.class).get();
            pickDate(pregnancy, R.id.estimatedStartOfGestationLayout, day(-20));
            assertEquals(day(-20), prefs().getStartDateOfGestation());
            pickDate(pregnancy, R.id.estimatedDueDateLayout, day(50));
            assertEquals(day(50), prefs().getDueDateOfChildBirth());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /** Export opens its screen; rate, share, more apps and privacy policy fire their intents. */
    @Test
    public void exportAndOutboundLinksFireTheirIntents() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The same store path appears in the market link and at the end of the share text.
        String store = "details?id=" + settings.getPackageName();
        // Row, expected action and expected data; share sends a chooser without data, and export
        // starts a screen by class with neither action nor data.
        Object[][] cases = {
                {R.id.rateUsLayout, Intent.ACTION_VIEW, "market://" + store},
                {R.id.moreAppsLayout, Intent.ACTION_VIEW, settings.getString(R.string.more_apps_url)},
                {R.id.privacyPolicyLayout, Intent.ACTION_VIEW, settings.getString(R.string.privacy_policy_url)},
                {R.id.shareAppLayout, Intent.ACTION_CHOOSER, null},
                {R.id.exportDocumentToDoctorLayout, null, null}};
        // Declared outside the loop, so that afterwards it holds the export case's intent for the
        // class check at the end.
        Intent sent = null;
        for (Object[] c : cases) {
            settings.findViewById((Integer) c[0]).performClick();
            // Each call takes the intent off the queue, so every case sees only what its own click
            // started; a click that starts nothing gives null and fails on the next line.
            sent = shadowOf(settings).getNextStartedActivity();
            assertEquals(c[1], sent.getAction());
            assertEquals(c[2], sent.getDataString());
            // c[0] holds a boxed Integer, so equals compares the id value.
            if (c[0].equals(R.id.shareAppLayout)) {
                // The chooser wraps the real send intent, and its text is checked for the store
                // page of this package.
                Intent share = sent.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SEND, share.getAction());
                assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/" + store));
            }
        }
        assertEquals(ExportDocumentToDoctorActivity.class.getName(), sent.getComponent().getClassName());
    }
}
