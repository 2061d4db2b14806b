/*
 * Exercises AddAndViewNoteActivity, which takes its day from Singleton's selected date, and the
 * note, temperature and weight editors it starts for a result. edit() does the whole round trip:
 * click a layout, build the editor from the captured intent, type, save, and hand the editor's
 * result back to the day screen. Symptom marks load on a background task, so waitUntil polls with
 * real sleeps plus looper idling. Stored values are read straight from TrackerDataBase, and the
 * date strip's today position is derived from the adapter's item count.
 */
package com.solberix.tracker.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solberix.tracker.master.activity.AddAndViewNoteActivity;
import com.solberix.tracker.master.activity.NoteActivity;
import com.solberix.tracker.master.activity.TemperatureActivity;
import com.solberix.tracker.master.activity.WeightActivity;
import com.solberix.tracker.master.database.TrackerDataBase;
import com.solberix.tracker.master.model.PeriodInfo;
import com.solberix.tracker.master.model.Subcategory;
import com.solberix.tracker.master.sharedPrefs.SharedPrefs;
import com.solberix.tracker.master.utility.Singleton;
import com.solberix.tracker.master.utility.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

/** Day notes and symptoms (AddAndViewNoteActivity) with the note, temperature and weight editors. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    final TrackerDataBase db = new TrackerDataBase(RuntimeEnvironment.getApplication());

    /**
     * Same source as the app's own date; a day's key is getTime() written as a decimal string, the
     * form passed in the "selectedDate" extra.
     */
    static Date day(int offset) {
        Calendar c = Calendar.getInstance();
        c.setTime(Utility.getCurrentDateWithSpecificFormat());
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c.getTime();
    }

    static void idle(long ms) {
        // Advances the paused main looper's clock by ms, running everything posted to fire within
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 250 rounds, each sleeping 20 ms of real time so the background thread can
        // progress, then idling the looper 20 ms so its posted results are delivered. That gives
        // about 5 seconds before the final assert fails. The condition is tested first, so a
        // condition that is already true returns at once.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++, idle(20)) Thread.sleep(20);
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the screen on the day Singleton holds, as home and the calendar set it. */
    static AddAndViewNoteActivity open(Date date) {
        // The date has to be set before building, because setup runs inside this call.
        Singleton.getInstance().setSelectedDate(date);
        return Robolectric.buildActivity(AddAndViewNoteActivity.class).setup().get();
    }

    /** The grid item (parentLayout) showing this name. */
    static View item(Activity act, String name) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches case-insensitive substrings, so the loop keeps only an exact
        // match. Its parent is the item that takes clicks and holds checkedIv. An item that is not
        // bound yet fails with the name as the message.
        act.findViewById(R.id.recycler_view).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) if (((TextView) v).getText().toString().equals(name)) return (View) v.getParent();
        throw new AssertionError(name);
    }

    static boolean checked(Activity act, String name) {
        return vis(item(act, name), R.id.checkedIv) == View.VISIBLE;
    }

    static int vis(Object root, int id) {
        View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return v.getVisibility();
    }

    static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    static String shown(Activity act) {
        return text(act, R.id.noteTv) + "|" + text(act, R.id.tempTv) + "|" + text(act, R.id.weightTv);
    }

    /**
     * Five fields joined by spaces; an unset field prints as "null", as the second test expects
     * for the note.
     */
    String stored(String key) {
        PeriodInfo i = db.getSelectedPeriodInfo(key);
        return i.getNote() + " " + i.getTemperatureInCelsius() + " " + i.getTemperatureInFahrenheit() + " " + i.getWeightInKG() + " " + i.getWeightInLB();
    }

    /** Taps a layout of the day screen, fills its editor, saves, hands the result back; returns what the editor loaded. */
    static String edit(Activity act, int layoutId, Class<? extends Activity> editor, int fieldId, String value, String dayKey) {
        act.findViewById(layoutId).performClick();
        // The assertion joins the class name and the "selectedDate" extra, so one check covers
        // both the target editor and the day.
        Intent request = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(editor.getName() + dayKey, request.getComponent().getClassName() + request.getStringExtra("selectedDate"));
        Activity ed = Robolectric.buildActivity(editor, request).setup().get();
        // Read before typing, this is the value the editor loaded from storage.
        String loaded = text(ed, fieldId);
        ((EditText) ed.findViewById(fieldId)).setText(value);
        ed.findViewById(R.id.saveBtn).performClick();
        assertTrue(ed.isFinishing());
        // Delivers the editor's result code and intent to the day screen, as the system would
        // after the editor finishes.
        shadowOf(act).receiveResult(request, shadowOf(ed).getResultCode(), shadowOf(ed).getResultIntent());
        return loaded;
    }

    @Test
    public void togglesSymptomsAndAddsNoteTemperatureWeightForAPastDay() throws Exception {
        Date past = day(-3);
        String key = "" + past.getTime();
        // Stored before opening, so the screen must mark Kissing once its background load
        // finishes.
        db.insertTblPeriodSymptoms(new Subcategory("Kissing", R.drawable.ic_kissing, "Sexual activity", true), key);
        AddAndViewNoteActivity act = open(past);
        assertEquals(View.VISIBLE, vis(act, R.id.nestedScrollView));
        waitUntil(() -> checked(act, "Kissing")); // BackgroundTask marks the stored one

        // Headache starts unmarked and Kissing marked. Each click leaves the mark unchanged at
        // first and flips it only after 400 ms of looper time.
        for (String name : new String[]{"Headache", "Kissing"}) {
            boolean was = checked(act, name);
            item(act, name).performClick();
            assertEquals(was, checked(act, name)); // the beat plays first
            idle(400);
            assertEquals(name, !was, checked(act, name));
        }
        // The sorted set gives a stable string; after the two toggles only Headache is stored, and
        // Kissing has been removed.
        TreeSet<String> symptoms = new TreeSet<>();
        for (Subcategory s : db.getSelectedPeriodSymptoms(key)) symptoms.add(s.getCategoryName() + "/" + s.getName());
        assertEquals("[Symptoms/Headache]", symptoms.toString());

        edit(act, R.id.noteLayout, NoteActivity.class, R.id.noteEt, "Felt dizzy", key);
        edit(act, R.id.tempLayout, TemperatureActivity.class, R.id.valueEt, "36.6", key);
        edit(act, R.id.weightLayout, WeightActivity.class, R.id.valueEt, "60", key);
        assertEquals("Felt dizzy|36.6°C|60 KG", shown(act));
        // Both units are stored: 36.6 °C becomes 97.9 °F (36.6 × 9 / 5 + 32 = 97.88), and 60 kg
        // becomes 132.3 lb (60 × 2.20462 = 132.28).
        assertEquals("Felt dizzy 36.6 97.9 60 132.3", stored(key));
        // Note, temperature and weight for the day share one stored record.
        assertEquals(1, db.getPeriodInfo().size());

        act.findViewById(R.id.horizontal_calendar).findViewById(R.id.backBtn).performClick();
        assertTrue(act.isFinishing());
        // Reopening the same day reloads marks and values from storage rather than from the
        // finished screen.
        AddAndViewNoteActivity back = open(past);
        waitUntil(() -> checked(back, "Headache"));
        assertFalse(checked(back, "Kissing"));
        assertEquals("Felt dizzy|36.6°C|60 KG", shown(back));

        // the note editor shows the stored note; saving it empty hides the note views
        assertEquals("Felt dizzy", edit(back, R.id.noteLayout, NoteActivity.class, R.id.noteEt, "", key));
        assertEquals(View.GONE, vis(back, R.id.noteTv) | vis(back, R.id.noteTwoTv));
        // Saving an empty note stores an empty string, not null.
        assertEquals("", db.getSelectedPeriodInfo(key).getNote());
        // another day's stored note shows again
        PeriodInfo info = new PeriodInfo();
        info.setDate("" + day(0).getTime());
        info.setNote("Slept well");
        db.updateOrInsertNoteValue(info);
        // The note is written straight to storage, so showing it proves the button reloads today's
        // data; the idle runs the posted reload.
        back.findViewById(R.id.backToTodayBtn).performClick();
        idle(20);
        assertEquals("Slept well", text(back, R.id.noteTv));
        // VISIBLE is 0, so the OR of the two visibilities equals VISIBLE only when both views are
        // visible.
        assertEquals(View.VISIBLE, vis(back, R.id.noteTv) | vis(back, R.id.noteTwoTv));
    }

    /** The unit switch converts the typed value and is kept; both units are stored; an empty value is refused. */
    @Test
    public void editorsConvertUnitsStoreBothAndRefuseEmptyValues() {
        SharedPrefs prefs = new SharedPrefs(RuntimeEnvironment.getApplication());
        // forEmptyDay never gets a saved value and is used for the refusal check at the end.
        Intent forDay = new Intent().putExtra("selectedDate", "" + day(-1).getTime());
        Intent forEmptyDay = new Intent().putExtra("selectedDate", "" + day(-2).getTime());
        // editor, base unit, other unit, typed in base, result in other
        Object[][] cases = {
                {TemperatureActivity.class, R.id.firstUnitBtn, R.id.secondUnitBtn, "36.6", "97.9°F"},
                {WeightActivity.class, R.id.firstUnitBtn, R.id.secondUnitBtn, "60", "132.3 LB"},
        };
        for (Object[] c : cases) {
            @SuppressWarnings("unchecked") Class<? extends Activity> type = (Class<? extends Activity>) c[0];
            int base = (int) c[1], other = (int) c[2];
            // Strips the unit, so "97.9°F" becomes "97.9" and "132.3 LB" becomes "132.3", the
            // number expected in the field after switching.
            String converted = ((String) c[4]).replaceAll("[^0-9.]", "");
            Activity ed = Robolectric.buildActivity(type, forDay).setup().get();
            // The base unit is selected when the editor first opens.
            assertTrue(ed.findViewById(base).isSelected());
            ((EditText) ed.findViewById(R.id.valueEt)).setText((String) c[3]);
            // Switching units converts the number already typed in the field in place.
            ed.findViewById(other).performClick();
            assertEquals(converted, text(ed, R.id.valueEt));
            assertTrue(ed.findViewById(other).isSelected());
            ed.findViewById(R.id.saveBtn).performClick();
            assertTrue(ed.isFinishing());
            // The result handed back is the display string with its unit, as the day screen shows
            // it.
            assertEquals(c[4], shadowOf(ed).getResultIntent().getStringExtra("result"));

            // reopened: the kept unit shows the stored value; switching back converts back
            ed = Robolectric.buildActivity(type, forDay).setup().get();
            assertEquals(converted, text(ed, R.id.valueEt));
            assertTrue(ed.findViewById(other).isSelected());
            ed.findViewById(base).performClick();
            // Compared as numbers so that a reformatted value such as "60.0" still equals "60".
            assertEquals(Double.parseDouble((String) c[3]), Double.parseDouble(text(ed, R.id.valueEt)), 0.001);
        }
        Activity ed = Robolectric.buildActivity(TemperatureActivity.class, forEmptyDay).setup().get();
        // With nothing typed, save shows a toast and leaves the editor open.
        ed.findViewById(R.id.saveBtn).performClick();
        assertEquals("Please enter temperature", ShadowToast.getTextOfLatestToast());
        assertFalse(ed.isFinishing());
        // Both preferences report base units here. The only unit clicks after the saves were the
        // base-unit clicks in the reopened editors, none of them followed by a save.
        assertTrue(prefs.isTemperatureUnitCelsius() && prefs.isWeightUnitKG());
        // The weight reads "60.0" although "60" was typed, and no note was ever set.
        assertEquals("null 36.6 97.9 60.0 132.3", stored(forDay.getStringExtra("selectedDate")));
        assertNull(db.getSelectedPeriodInfo(forEmptyDay.getStringExtra("selectedDate")));
    }

    /** Date strip: a future day shows only the note; backToTodayBtn and currentDateIv go back to today. */
    @Test
    public void futureDayShowsOnlyTheNoteAndBothTodayButtonsReturnToToday() {
        PeriodInfo info = new PeriodInfo();
        info.setDate("" + day(0).getTime());
        info.setNote("Today's note");
        db.updateOrInsertNoteValue(info);
        AddAndViewNoteActivity act = open(day(0));
        RecyclerView strip = act.findViewById(R.id.dates_rv);
        // With 100 days after today, today sits 101 places from the end.
        int today = strip.getAdapter().getItemCount() - 101; // today, then 100 days
        for (int button : new int[]{R.id.backToTodayBtn, R.id.currentDateIv}) {
            // findViewHolderForAdapterPosition returns null for rows not laid out, so the strip is
            // scrolled and idled before any lookup.
            strip.scrollToPosition(today + 2);
            idle(20);
            // Tapping a day two ahead moves the circle to it, hides the main scroll view and
            // leaves only the empty note area.
            strip.findViewHolderForAdapterPosition(today + 2).itemView.performClick();
            idle(20);
            assertEquals(View.VISIBLE, vis(strip.findViewHolderForAdapterPosition(today + 2).itemView, R.id.circleImageView));
            assertEquals(View.GONE, vis(act, R.id.nestedScrollView));
            assertEquals(View.VISIBLE, vis(act, R.id.noteRelativeLayout));
            assertEquals("", text(act, R.id.noteTwoTv));

            // The future day is chosen again before each button, so both buttons are tested from
            // the same state. Each must restore the main view, today's stored note and the circle
            // on today.
            act.findViewById(button).performClick();
            idle(20);
            assertEquals(View.VISIBLE, vis(act, R.id.nestedScrollView));
            assertEquals(View.GONE, vis(act, R.id.noteRelativeLayout));
            assertEquals("Today's note", text(act, R.id.noteTv));
            View todayItem = strip.findViewHolderForAdapterPosition(today).itemView;
            assertEquals("Today", ((TextView) todayItem.findViewById(R.id.day)).getText().toString());
            assertEquals(View.VISIBLE, vis(todayItem, R.id.circleImageView));
            assertEquals(View.GONE, vis(strip.findViewHolderForAdapterPosition(today + 2).itemView, R.id.circleImageView));
        }
    }

    /** The strip marks today in a locale with other digits, and when daylight saving ends within it. */
    @Test
    public void stripMarksTodayWithOtherDigitsAndAcrossTheEndOfDaylightSaving() {
        // Default locale and zone are JVM-wide, so they are saved here and restored in the finally
        // block to keep other tests unaffected.
        Locale locale = Locale.getDefault();
        TimeZone zone = TimeZone.getDefault();
        Calendar start = Calendar.getInstance(), end = Calendar.getInstance();
        start.add(Calendar.DATE, -60);
        end.add(Calendar.DATE, -10); // daylight saving from 60 to 10 days ago; the strip starts a month back
        try {
            // Egyptian Arabic formats numbers with Arabic-Indic digits, so today must be found
            // without relying on Western digits.
            Locale.setDefault(new Locale("ar", "EG"));
            assertTodayMarked();
            Locale.setDefault(locale);
            // Raw offset 0 with exact day-of-month rules (day-of-week 0) switching at 7,200,000
            // ms, which is 02:00. Saving starts on the day 60 days back and ends on the day 10
            // days back, using the default saving amount.
            TimeZone.setDefault(new SimpleTimeZone(0, "DST", start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), 0, 7200000,
                    end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH), 0, 7200000));
            assertTodayMarked();
        } finally {
            Locale.setDefault(locale);
            TimeZone.setDefault(zone);
        }
    }

    static void assertTodayMarked() {
        // Opens the day screen on today, scrolls to today's computed position and checks that it
        // is labelled "Today".
        RecyclerView strip = open(day(0)).findViewById(R.id.dates_rv);
        int today = strip.getAdapter().getItemCount() - 101;
        strip.scrollToPosition(today);
        idle(20);
        assertEquals("Today", ((TextView) strip.findViewHolderForAdapterPosition(today).itemView.findViewById(R.id.day)).getText().toString());
    }
}
