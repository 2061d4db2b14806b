/*
 * Robolectric tests of the doctor export. Periods are stored through the app's database writer
 * with days given as counts back from today. Building ExportDocumentToDoctorActivity writes a PDF
 * under the files directory, which is read back with iText to check its text rows, averages and
 * shaded cells. The test then checks the preview bitmap and the view intent sent on save. A
 * table-driven test calls the database's export-report and chart queries directly to pin down how
 * cycle and period lengths are derived.
 */
package com.solberix.tracker.master;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.solberix.tracker.master.activity.ExportDocumentToDoctorActivity;
import com.solberix.tracker.master.database.TrackerDataBase;
import com.solberix.tracker.master.model.ModelEditPeriod;
import com.solberix.tracker.master.model.ModelExportDocument;
import com.solberix.tracker.master.model.PeriodChartModel;
import com.solberix.tracker.master.utility.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.stream.Collectors;

/** Export to doctor: the PDF report, its preview, the hand-over to a viewer; the length rules. */
@RunWith(RobolectricTestRunner.class)
public class ExportTest {
    static long daysAgo(int n) {
        // Subtracts whole days of 86,400,000 ms from today's day key. The long literal matters: as
        // int, 25 × 86,400,000 = 2,160,000,000 would overflow.
        return Utility.getCurrentDateWithSpecificFormat().getTime() - n * 86400000L;
    }

    /** Stores periods with the app's writer: {days ago of day 1, recorded days}, ... */
    static TrackerDataBase storePeriods(int[]... periods) {
        // Day d of a period starts at p[0] days ago and moves forward one day each time. For
        // example, {42, 4} stores days 42, 41, 40 and 39 ago as period days 1 to 4.
        HashMap<Long, ModelEditPeriod> map = new HashMap<>();
        for (int[] p : periods) {
            for (int d = 0; d < p[1]; d++) {
                ModelEditPeriod m = new ModelEditPeriod();
                m.setPeriodDay(d + 1);
                map.put(daysAgo(p[0] - d), m);
            }
        }
        TrackerDataBase db = new TrackerDataBase(RuntimeEnvironment.getApplication());
        db.insertIntoTblPeriodDate(map);
        return db;
    }

    static String fmt(String pattern, long millis) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /** "MMM dd" of the day before the start n days ago, counted as the app does. */
    static String dayBefore(int n) {
        // A cycle ends the day before the next start. So the cycle from 70 days ago ends on the
        // day before 42 days ago, which is 28 days long.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(daysAgo(n));
        c.add(Calendar.DATE, -1);
        return fmt("MMM dd", c.getTimeInMillis());
    }

    @Test
    public void exportWritesReportPreviewsItAndOpensViewer() throws Exception {
        // The starts are 70, 42, 30 and 2 days ago, giving cycles of 28, 12 and 28 days. The last
        // period has no following start, so there are 3 cycles. The averages are (5 + 4 + 3) / 3 =
        // 4 and 68 / 3 = 22 after integer division.
        storePeriods(new int[]{70, 5}, new int[]{42, 4}, new int[]{30, 3}, new int[]{2, 2});
        ExportDocumentToDoctorActivity activity = Robolectric.buildActivity(ExportDocumentToDoctorActivity.class).setup().get();

        PdfReader reader = new PdfReader(new File(activity.getFilesDir(), "pdfdemo/My_Tracker.pdf").getPath());
        String text = PdfTextExtractor.getTextFromPage(reader, 1);
        assertTrue(text, text.contains("Report : Last 3 Cycles, " + fmt("MMM dd", daysAgo(70)) + " - " + dayBefore(2)));
        assertTrue(text, text.contains("1 " + fmt("MMM dd", daysAgo(70)) + " - " + dayBefore(42) + " 5 Days 28 Days"));
        assertTrue(text, text.contains("2 " + fmt("MMM dd", daysAgo(42)) + " - " + dayBefore(30) + " 4 Days 12 Days"));
        assertTrue(text, text.contains("3 " + fmt("MMM dd", daysAgo(30)) + " - " + dayBefore(2) + " 3 Days 28 Days"));
        assertTrue(text, text.contains("Avg Values 4 Days 22 Days"));
        assertTrue(text, text.contains("Report Created By : Period Tracker App"));
        // Only the 12-day cycle's four cells are shaded (255, 99, 99).
        String content = new String(reader.getPageContent(1), "ISO-8859-1");
        assertEquals(content, 4, content.split("1 0.38824 0.38824 rg").length - 1);

        Bitmap preview = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iamgeView)).getDrawable()).getBitmap();
        // The preview is rendered at one pixel per PDF point, so its size matches the page size.
        assertEquals((int) reader.getPageSize(1).getWidth(), preview.getWidth());
        assertEquals((int) reader.getPageSize(1).getHeight(), preview.getHeight());

        activity.findViewById(R.id.btnSave).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // Save opens the report through the provider's content URI, with read permission granted
        // to the viewer. The first byte read through it is '%', which starts every PDF.
        assertEquals("content://periodtracker.womancalendar.pregnancy.provider/pdfdemo/My_Tracker.pdf", view.getData().toString());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals('%', activity.getContentResolver().openInputStream(view.getData()).read());
    }

    @Test
    public void withoutCompletedCycleShowsNoRecordFound() {
        // A single period has no following start, so there is no completed cycle to report.
        storePeriods(new int[]{10, 5});
        ExportDocumentToDoctorActivity activity = Robolectric.buildActivity(ExportDocumentToDoctorActivity.class).setup().get();
        assertEquals("No Record Found", ShadowToast.getTextOfLatestToast());
        assertNull(((ImageView) activity.findViewById(R.id.iamgeView)).getDrawable());
        activity.findViewById(R.id.btnSave).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cycleAndPeriodLengthRules() {
        // The three cases are: nothing stored; one 3-day period five days ago, which gives no
        // export row but still appears in the chart; and four periods. The four periods give
        // cycles of 100 − 65 = 35, 65 − 50 = 15 and 50 − 1 = 49, with their period lengths 6, 2
        // and 7. The last 2-day period only shows up in the chart.
        int[][][][] cases = { // stored periods; export rows {period, cycle}; chart {starts (days ago)}, {lengths}
                {{}, {}, {{}, {}}},
                {{{5, 3}}, {}, {{5}, {3}}},
                {{{100, 6}, {65, 2}, {50, 7}, {1, 2}}, {{6, 35}, {2, 15}, {7, 49}}, {{100, 65, 50, 1}, {6, 2, 7, 2}}},
        };
        for (int[][][] c : cases) {
            TrackerDataBase db = storePeriods(c[0]);
            List<String> rows = new ArrayList<>(), expected = new ArrayList<>(), starts = new ArrayList<>();
            for (ModelExportDocument m : db.getExportDocumentReport()) {
                rows.add(m.getPeriodLength() + "/" + m.getCycleLength());
            }
            for (int[] r : c[1]) expected.add(r[0] + "/" + r[1]);
            assertEquals(expected, rows);
            PeriodChartModel chart = db.getAllPeriodDatesAndDays();
            for (int n : c[2][0]) starts.add("" + daysAgo(n));
            // Starts are compared as strings of day keys, oldest first, matching the order the
            // periods were stored.
            assertEquals(starts, chart.getPeriodStartDaysList().stream().map(String::valueOf).collect(Collectors.toList()));
            assertEquals(Arrays.toString(c[2][1]), chart.getPeriodLengthList().toString());
        }
    }
}
