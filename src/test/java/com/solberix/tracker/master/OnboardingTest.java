/*
 * Covers first-run onboarding: the splash started through StartTest leads to TakeUserPeriodInfo,
 * whose rows open picker screens for period and cycle length before continuing to MainActivity. It
 * also checks that a later launch goes straight home with the picked lengths kept. follow() checks
 * each started intent and builds its target. moveTo() copies a wheel move, because
 * NumberPicker.setValue alone does not notify the change listener. The pickers index their
 * displayed values from zero, so an entry's index is also its picker value.
 */
package com.solberix.tracker.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.solberix.tracker.master.activity.MainActivity;
import com.solberix.tracker.master.activity.SetCycleLengthActivity;
import com.solberix.tracker.master.activity.SetPeriodLengthActivity;
import com.solberix.tracker.master.activity.TakeUserPeriodInfo;
import com.solberix.tracker.master.sharedPrefs.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Onboarding: period length, cycle length, continue to home. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    static SharedPrefs prefs() {
        return new SharedPrefs(RuntimeEnvironment.getApplication());
    }

    /** Follows the intent the activity started: checks its target and builds that activity. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        // Removes the returned intent, so each call follows only the latest start.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    /** Moves the picker to the given entry as a wheel move does: the value, then the change callback. */
    static void moveTo(NumberPicker picker, String value) {
        // A value missing from the list gives index -1.
        int index = java.util.Arrays.asList(picker.getDisplayedValues()).indexOf(value);
        int old = picker.getValue();
        picker.setValue(index);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, index);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks a length in its screen from the onboarding row and returns to onboarding. */
    static void pickLength(ActivityController<TakeUserPeriodInfo> onboarding, int row, Class<? extends Activity> screen, String value) {
        onboarding.get().findViewById(row).performClick();
        // Onboarding is paused and stopped while the picker runs, then restarted afterwards, as
        // when one screen covers another. The updated row texts show it re-reads the lengths on
        // return.
        onboarding.pause().stop();
        Activity picker = follow(onboarding.get(), screen).get();
        moveTo(picker.findViewById(R.id.periodCycleLengthPicker), value);
        picker.findViewById(R.id.doneBtn).performClick();
        assertTrue(picker.isFinishing());
        onboarding.restart().start().resume();
    }

    @Test
    public void firstRunPicksLengthsThenContinuesHomeAndRestartSkipsOnboarding() throws Exception {
        Activity splash = StartTest.launch().get();
        // The splash starts its next screen only after this wait.
        StartTest.waitMillis(2000);
        ActivityController<TakeUserPeriodInfo> onboarding = follow(splash, TakeUserPeriodInfo.class);
        TakeUserPeriodInfo info = onboarding.get();
        assertEquals("4 Days", text(info, R.id.periodLengthTv));
        assertEquals("28 Days", text(info, R.id.cycleLengthTv));

        pickLength(onboarding, R.id.periodLengthLayout, SetPeriodLengthActivity.class, "6");
        assertEquals("6 Days", text(info, R.id.periodLengthTv));
        pickLength(onboarding, R.id.cycleLengthLayout, SetCycleLengthActivity.class, "30");
        assertEquals("30 Days", text(info, R.id.cycleLengthTv));

        info.findViewById(R.id.continueBtn).performClick();
        assertTrue(info.isFinishing());
        follow(info, MainActivity.class);

        // A second launch after onboarding goes straight to MainActivity, and the picked 6 and 30
        // are still stored.
        splash = StartTest.launch().get();
        StartTest.waitMillis(2000);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(6, prefs().getPeriodLength());
        assertEquals(30, prefs().getCycleLength());
    }

    /** Each picker lists its range from the first entry; Done unmoved stores its default; back stores nothing; Info shows a dialog. */
    @Test
    public void pickerRangesDefaultsBackAndInfo() {
        // Period entries run 1 to 16 (16 entries) and cycle entries 16 to 101 (101 − 16 + 1 = 86).
        // Each picker starts on its first entry, which Done stores when the picker has not been
        // moved.
        Object[][] cases = {
                {SetPeriodLengthActivity.class, "1", "16", 16, 1, "12"},
                {SetCycleLengthActivity.class, "16", "101", 86, 16, "40"},
        };
        for (Object[] c : cases) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) c[0];
            Activity screen = Robolectric.buildActivity(type).setup().get();
            NumberPicker picker = screen.findViewById(R.id.periodCycleLengthPicker);
            String[] values = picker.getDisplayedValues();
            assertEquals(c[1], values[picker.getValue()]);
            assertEquals(c[2], values[picker.getMaxValue()]);
            assertEquals(c[3], values.length);

            // Known values are stored first, so moving the picker and pressing back can be shown
            // to change neither.
            prefs().setPeriodLength(9);
            prefs().setCycleLength(40);
            moveTo(picker, (String) c[5]);
            screen.findViewById(R.id.backBtn).performClick();
            assertTrue(screen.isFinishing());
            assertEquals(9, prefs().getPeriodLength());
            assertEquals(40, prefs().getCycleLength());

            // A fresh screen is used; the Info dialog appears only after the looper runs. Done
            // with the picker unmoved then overwrites 9 or 40 with 1 or 16.
            screen = Robolectric.buildActivity(type).setup().get();
            screen.findViewById(R.id.btnInfo).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog info = ShadowDialog.getLatestDialog();
            assertTrue(info.isShowing());
            info.dismiss();
            screen.findViewById(R.id.doneBtn).performClick();
            int stored = type == SetPeriodLengthActivity.class ? prefs().getPeriodLength() : prefs().getCycleLength();
            assertEquals(c[4], stored);
        }
    }
}
