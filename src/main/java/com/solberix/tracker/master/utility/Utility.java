/*
 * Static helpers used across the app: toasts, a running-service check, status bar styling and
 * height, grid column counts, file size and name strings, duration and date-time text, and dates
 * cut to midnight with whole-day differences. A private routine reads period first-day dates from
 * TrackerDataBase, measures each cycle with getDifferenceInDay and writes ovulation and
 * fertility-window days into Singleton's shared lists.
 */
package com.solberix.tracker.master.utility;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.solberix.tracker.master.R;
import com.solberix.tracker.master.database.TrackerDataBase;
import com.solberix.tracker.master.sharedPrefs.SharedPrefs;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Utility {
    public static final int AR_ASPECT_FIT_PARENT = 0; // without clip
    public static final int AR_ASPECT_FILL_PARENT = 1; // may clip
    public static final int AR_ASPECT_WRAP_CONTENT = 2;
    public static final int AR_MATCH_PARENT = 3;
    public static final int AR_16_9_FIT_PARENT = 4;
    public static final int AR_4_3_FIT_PARENT = 5;
    private static String TAG = "videoPlayer";

    static public void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Matches by fully qualified class name against every entry getRunningServices returns; on
     * recent Android releases that call lists only the caller's own services, so services of other
     * apps are not seen.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Makes the status bar transparent and lays content out under it with stable fullscreen flags.
     * With isDarkTheme on API 23 or later it also asks for dark status bar icons; below 23 it
     * paints the bar black instead.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void hideTitleBarBackground(Activity activity, boolean isDarkTheme) {
        Window window = activity.getWindow();
        window.getAttributes();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();

        if (isDarkTheme) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                window.setStatusBarColor(Color.BLACK);
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            }


        } else {


            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);


        }
    }

    /**
     * Throws IllegalArgumentException when the path is not an existing regular file, such as a
     * directory. Over 1048576 bytes shows MB, over 1024 shows KB, else B, so exactly 1024 bytes
     * gives "1024 B" and 1536 gives "1.5 KB"; #.## keeps at most two decimals and drops trailing
     * zeros.
     */
    static public String getFileSize(File file) {
        DecimalFormat format = new DecimalFormat("#.##");
        String lengthInString;

        if (!file.isFile()) {
            throw new IllegalArgumentException("Expected a file");
        }
        final double fileSize = file.length();

        if (fileSize > 1048576) {
            lengthInString = format.format(fileSize / (1024 * 1024)) + " MB";
        } else if (fileSize > 1024) {
            lengthInString = format.format(fileSize / 1024) + " KB";
        } else
            lengthInString = format.format(fileSize) + " B";


        return lengthInString;
    }

    static public String getFileSize(double fileSize) {
        DecimalFormat format = new DecimalFormat("#.##");
        String lengthInString;


        if (fileSize > 1048576) {
            lengthInString = format.format(fileSize / (1024 * 1024)) + " MB";
        } else if (fileSize > 1024) {
            lengthInString = format.format(fileSize / 1024) + " KB";
        } else
            lengthInString = format.format(fileSize) + " B";


        return lengthInString;
    }


    static public String getFileDateTime(Long dateTime) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.US);

        return simpleDateFormat.format(new Date(dateTime));
    }

    static public boolean isLollipop() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;

    }

    /**
     * Looks the platform dimension up by name; getIdentifier returns 0 when it does not exist, and
     * then the height reported is 0.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * Splits seconds into hours, minutes and seconds, so 3725 becomes 1, 2 and 5. The long format
     * is chosen only when hours are nonzero, yet all three values are always passed so either
     * format string may use any of them.
     */
    public static final String makeShortTimeString(final Context context, long secs) {
        long hrs = secs / 3600;
        secs -= hrs * 3600;
        long mins = secs / 60;
        secs -= mins * 60;

        final String durationformat = context.getResources().getString(
                hrs == 0 ? R.string.durationformatshort : R.string.durationformatlong);

/* Provide multiple arguments so the format can be changed easily
 * by modifying the xml 	 */
        return String.format(durationformat, hrs, mins, secs);
    }


    /**
     * Divides screen width in dp by the column width and adds 0.5 before truncating to round to
     * nearest: 1080 px at density 3 is 360 dp, so 100 dp columns give 3.6, rounded to 4.
     */
    static public int calculateNoOfColumns(Context context, float columnWidthDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) ((((double) displayMetrics.widthPixels / displayMetrics.density) / columnWidthDp) + 0.5);
    }

    //Return the name of the file from file path
    public static String getFileName(String url) {

        return url.substring(url.lastIndexOf(File.separator) + 1);
    }

//Return the parent path of the file from file path
    public static String getFileParent(String url) {

        // Cuts at the last separator, so "a/b/c.mp4" gives "a/b"; a path with no separator makes
        // substring(0, -1) throw StringIndexOutOfBoundsException.
        return url.substring(0, url.lastIndexOf(File.separator) );
    }

    /**
     * Today at midnight in the default time zone, because the dd-MM-yyyy round trip drops the time
     * of day; on a parse failure the current instant, with its time, is returned.
     */
    public static Date getCurrentDateWithSpecificFormat() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        String DateString = simpleDateFormat.format(new Date());
        Date date;
        try {
            date = simpleDateFormat.parse(DateString);

        } catch (ParseException e) {
            logCatMsg("Exception " + e.getMessage());
            date = new Date();
            e.printStackTrace();
        }
        return date;

    }

    public static Date getDateWithStandardFormat(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        String DateString = simpleDateFormat.format(date);
        try {
            date = simpleDateFormat.parse(DateString);

        } catch (ParseException e) {
            logCatMsg("Exception " + e.getMessage());
            date = new Date();
            e.printStackTrace();
        }
        return date;
    }

    public static int getDifferenceInDay(long selectedDay, long lastDate) {

        // Get msec from each, and subtract. The zone offsets are added so a daylight-saving change
        // between the two does not take an hour off whole days.
        TimeZone timeZone = TimeZone.getDefault();
        long diff = selectedDay + timeZone.getOffset(selectedDay) - lastDate - timeZone.getOffset(lastDate);
        // Integer division drops partial days and truncates toward zero, so two midnights three
        // days apart give 3, 71 hours gives 2, and selectedDay before lastDate gives a negative
        // count.
        int diffDays = (int) (diff / (1000 * 60 * 60 * 24));

        return diffDays;
    }

    /**
     * Rebuilds Singleton's ovulation and fertility-window lists from scratch; clearing them first
     * keeps repeated runs from adding the same days twice.
     */
    private void findOvulationAndFertilityWindowDays(Context context) {

        Singleton mSingleton = Singleton.getInstance();
        SharedPrefs mSharedPrefs = new SharedPrefs(context);
        TrackerDataBase trackerDataBase = new TrackerDataBase(context);

        ArrayList<Long> ovulationDaysList = mSingleton.getOvulationDaysList();
        ArrayList<Long> fertilityWindowDaysList = mSingleton.getFertilityWindowDaysList();

        ovulationDaysList.clear();
        fertilityWindowDaysList.clear();


        ArrayList<Long> lastPeriodFirstDays = trackerDataBase.getLastPeriodFirstDayDates(mSharedPrefs);

        logCatMsg("Size of the " + lastPeriodFirstDays.size());
        Calendar calendar = Calendar.getInstance();

        Date currentDate = Utility.getCurrentDateWithSpecificFormat();

        calendar.setTime(currentDate);

        // Find the diffrence between the two items from DB.
        for (int i = 1; i < lastPeriodFirstDays.size(); i++) {
            int differenceDays;
            long firstPeriodDay = lastPeriodFirstDays.get(i - 1);
            long secondPeriodDay = lastPeriodFirstDays.get(i);

            differenceDays = Utility.getDifferenceInDay(secondPeriodDay, firstPeriodDay);

            if (differenceDays > 21) {
                // Offsets count the cycle's first day as day 1, hence the -1 when adding. For a
                // 28-day cycle, ovulation is day 15, added as first day plus 14, and the window
                // starts at day 10, first day plus 9.
                int fertilityWindowStart = differenceDays - 18;
                int fertilityWindowEnd = differenceDays - 12;
                int ovulationDay = differenceDays - 13;

                calendar.setTime(new Date(firstPeriodDay));
                calendar.add(Calendar.DATE, ovulationDay - 1);

                ovulationDaysList.add(calendar.getTimeInMillis());

                calendar.setTime(new Date(firstPeriodDay));
                calendar.add(Calendar.DATE, fertilityWindowStart - 1);

                // Adds seven consecutive days from the window start; for the 28-day cycle these
                // are first day plus 9 through plus 15, so the ovulation day lies inside the
                // window.
                for (int days = 0; days < 7; days++) {
                    fertilityWindowDaysList.add(calendar.getTimeInMillis());
                    calendar.add(Calendar.DATE, 1);
                }

                calendar.setTime(new Date(firstPeriodDay));
                calendar.add(Calendar.DATE, fertilityWindowEnd-1);


            }

        }

    }

    public static void logCatMsg(String msg) {
    }
}
