/*
 * Stores a period tracker's data in a local SQLite database of three tables: marked days with
 * their day number inside a period, symptoms logged per day, and per-day notes with temperature
 * and weight readings. Days are stored as epoch milliseconds written as decimal text and parsed
 * back with Long.parseLong. Write methods replace, insert or upsert rows keyed by that date text.
 * Read methods build model objects, and several derive cycle data by treating rows whose
 * period_day is 1 as period starts. Every method that returns data catches any exception, logs it
 * and returns what it had built so far; the void write methods do not catch.
 */
package com.solberix.tracker.master.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solberix.tracker.master.model.CalendarDetailModel;
import com.solberix.tracker.master.model.ModelEditPeriod;
import com.solberix.tracker.master.model.ModelExportDocument;
import com.solberix.tracker.master.model.PeriodChartModel;
import com.solberix.tracker.master.model.PeriodInfo;
import com.solberix.tracker.master.model.Subcategory;
import com.solberix.tracker.master.sharedPrefs.SharedPrefs;
import com.solberix.tracker.master.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Callers construct it with a Context and call methods directly; each method fetches the database
 * from the helper itself, so no open step is needed between calls.
 */
public class TrackerDataBase extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "periodTrackerDB";

    // Table Names
    private static final String TABLE_PERIOD_DATE = "tbl_period_date";
    /**
     * Symptom rows refer to a day only through the date text in symptoms_date; there is no key
     * link to tbl_period_date, so symptoms can be logged for any day.
     */
    private static final String TABLE_PERIOD_SYMPTOMS = "tbl_period_symptoms";
    /**
     * The updateOrInsert methods treat period_info_date as the identity of a row: they update the
     * row for that date if one exists, otherwise they insert a new one.
     */
    private static final String TABLE_PERIOD_INFO = "tbl_period_info";

    // Common column names
    private static final String KEY_PERIOD_CREATED_ON = "period_created_on";

    // TABLE_PERIOD_DATE Table - column names
    private static final String KEY_PERIOD_DATE_ID = "period_id";
    /**
     * A value of 1 marks the first day of a period; the cycle queries find period starts with
     * period_day = 1 and read higher values as later days of the same period.
     */
    private static final String KEY_PERIOD_DAY = "period_day";
    /**
     * Holds epoch milliseconds as decimal text, the form the HashMap overload writes with "" +
     * Long and every reader parses back with Long.parseLong.
     */
    private static final String KEY_PERIOD_DATE = "period_date";

    // TABLE_PERIOD_SYMPTOMS Table - column names
    private static final String KEY_SYMPTOMS_ID = "symptoms_id";
    /**
     * Holds the same date text as period_date; reads and deletes match symptoms to a day by
     * equality on this column.
     */
    private static final String KEY_SYMPTOMS_DATE = "symptoms_date";
    /**
     * Name and category together identify a symptom when deletePeriodSymptoms removes it;
     * isPeriodDate also compares the name against fixed strings.
     */
    private static final String KEY_SYMPTOMS_NAME = "symptoms_name";
    private static final String KEY_SYMPTOMS_ICON = "symptoms_icon";
    /**
     * Category text is stored and read back unchanged; a delete needs the same category string
     * that was inserted.
     */
    private static final String KEY_SYMPTOMS_CATEGORY = "symptoms_category";
    private static final String KEY_SYMPTOMS_CREATED_ON = "symptoms_crated_on";

    // TABLE_PERIOD_INFO Table - column names
    private static final String KEY_PERIOD_INFO_ID = "period_info_id";
    /**
     * The date text a note or reading belongs to; getLastWeightInfo and getLastTempInfo order by
     * it to find the newest entry.
     */
    private static final String KEY_PERIOD_INFO_DATE = "period_info_date";
    private static final String KEY_PERIOD_INFO_NOTE = "period_info_note";
    /**
     * Both temperature units are stored side by side as text; this class does no conversion, so
     * the caller supplies both values.
     */
    private static final String KEY_PERIOD_INFO_TEMP_CELSIUS = "period_info_temperature_celsius";
    private static final String KEY_PERIOD_INFO_TEMP_FAHRENHEIT = "period_info_temperature_fahrenheit";
    /**
     * Both weight units are stored side by side as text; getLastWeightInfo filters only on the
     * kilogram column.
     */
    private static final String KEY_PERIOD_INFO_WEIGHT_KG = "period_info_weight_kg";
    private static final String KEY_PERIOD_INFO_WEIGHT_LB = "period_info_weight_lb";

    // Table Create Statements
    private static final String CREATE_TABLE_PERIOD_DATES = "CREATE TABLE "
            + TABLE_PERIOD_DATE + "(" + KEY_PERIOD_DATE_ID + " INTEGER PRIMARY KEY,"
            + KEY_PERIOD_DATE + " TEXT," + KEY_PERIOD_DAY +  " INTEGER,"
            + KEY_PERIOD_CREATED_ON + " TEXT" + ")";

    /**
     * The table has no uniqueness constraint, so inserting the same symptom for the same day twice
     * creates two rows.
     */
    private static final String CREATE_TABLE_PERIOD_SYMPTOMS = "CREATE TABLE "
            + TABLE_PERIOD_SYMPTOMS + "(" + KEY_SYMPTOMS_ID + " INTEGER PRIMARY KEY,"
            + KEY_SYMPTOMS_DATE + " TEXT," + KEY_SYMPTOMS_NAME +  " TEXT,"
            + KEY_SYMPTOMS_ICON + " INTEGER," + KEY_SYMPTOMS_CATEGORY +  " TEXT,"
            + KEY_SYMPTOMS_CREATED_ON + " TEXT" + ")";

    /**
     * Every column except the id is TEXT, so readings come back as strings and the empty string is
     * a possible value; the latest-reading queries skip both NULL and ''.
     */
    private static final String CREATE_TABLE_PERIOD_INFO = "CREATE TABLE "
            + TABLE_PERIOD_INFO + "(" + KEY_PERIOD_INFO_ID  + " INTEGER PRIMARY KEY,"
            + KEY_PERIOD_INFO_DATE + " TEXT," + KEY_PERIOD_INFO_NOTE + " TEXT,"
            + KEY_PERIOD_INFO_TEMP_CELSIUS + " TEXT," + KEY_PERIOD_INFO_TEMP_FAHRENHEIT + " TEXT,"
            + KEY_PERIOD_INFO_WEIGHT_KG + " TEXT," + KEY_PERIOD_INFO_WEIGHT_LB + " TEXT)";

    /**
     * SQLiteOpenHelper opens the file lazily, so the tables are created on the first
     * getReadableDatabase or getWritableDatabase call, not here.
     */
    public TrackerDataBase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file does not yet exist; all three tables are created together,
     * so every method can assume each table is present.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // creating required tables
        db.execSQL(CREATE_TABLE_PERIOD_DATES);
        db.execSQL(CREATE_TABLE_PERIOD_SYMPTOMS);
        db.execSQL(CREATE_TABLE_PERIOD_INFO);
    }

    /**
     * Runs when DATABASE_VERSION is higher than the stored version; it drops every table before
     * recreating them, so raising the version erases all stored dates, symptoms and notes.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PERIOD_DATE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PERIOD_SYMPTOMS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PERIOD_INFO);

        // create new tables
        onCreate(db);
    }

    /**
     * Be very carefully used
     * delete all data from the database
     * */
    public void resetAllData() {
        // Same drop-and-recreate steps as onUpgrade, run on demand; afterwards all three tables
        // exist again but are empty.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PERIOD_DATE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PERIOD_SYMPTOMS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PERIOD_INFO);
        // Recreating the tables must follow the drops, otherwise every later query and insert
        // would fail on missing tables.
        onCreate(db);
    }

    /**
     * Inserting selected period dates in sqlite database
     * it also handles the duplicates date entry
     * @param periodDate user select period date
     */
    public void insertIntoTblPeriodDate(String periodDate) {
        // Deleting before inserting means selecting the same date twice leaves one row for it
        // rather than two.
        Utility.logCatMsg(" periodDate " + periodDate );
        SQLiteDatabase db = this.getWritableDatabase();
        // delete existing rows with the same date
        db.delete(TABLE_PERIOD_DATE, KEY_PERIOD_DATE + " = ?", new String[]{String.valueOf(periodDate)});
        // Only the date and creation time are set, so rows from this overload have a NULL
        // period_day and are not seen by the queries that look for period_day = 1.
        ContentValues values = new ContentValues();
        values.put(KEY_PERIOD_DATE, periodDate);
        // Creation time is the current epoch milliseconds written as text.
        values.put(KEY_PERIOD_CREATED_ON, System.currentTimeMillis() + "");
        // insert row
        long creationId = db.insert(TABLE_PERIOD_DATE, null, values);
        Utility.logCatMsg("creationId : " + creationId);
    }

    /**
     * Replaces all stored period dates with the given ones
     * @param periodDates contains period date as key and ModelEditPeriod as value
     * @return always true
     */
    public boolean insertIntoTblPeriodDate(HashMap<Long ,ModelEditPeriod> periodDates) {
        // Deleting every row first makes the map the complete new set of marked days; an empty map
        // leaves the table empty.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_PERIOD_DATE, null, null);

        for (Long periodDate : periodDates.keySet()) {
            ContentValues values = new ContentValues();
            // The Long key is written as decimal text, the form every reader parses back.
            values.put(KEY_PERIOD_DATE, "" + periodDate);
            // Each map value must be non-null, since its period day is read here for the row.
            values.put(KEY_PERIOD_DAY, periodDates.get(periodDate).getPeriodDay());
            values.put(KEY_PERIOD_CREATED_ON, System.currentTimeMillis() + "");
            db.insert(TABLE_PERIOD_DATE, null, values);
        }
        // Returns true whenever it gets this far; an exception from the database propagates
        // instead of producing false.
        return true;
    }

    /**
     *
     * @param periodDates map the stored dates are added to
     * @return the given map with all the dates which exist in sql data base
     */
    public HashMap<Long, ModelEditPeriod> getSelectedPeriodDate(HashMap<Long ,ModelEditPeriod> periodDates) {
        // Merges stored days into the caller's map and returns that same map, so entries already
        // in it survive unless a stored day has the same key.
        try {

            String selectQuery = "SELECT  * FROM "+ TABLE_PERIOD_DATE + " ORDER BY "+ KEY_PERIOD_DATE;
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to map
            if (cursor.moveToFirst()) {
                do {
                    ModelEditPeriod modelEditPeriod = new ModelEditPeriod();
                    String date = cursor.getString(cursor.getColumnIndex(KEY_PERIOD_DATE));
                    int periodDay = cursor.getInt(cursor.getColumnIndex(KEY_PERIOD_DAY));

                    // A value that is not a decimal number throws here; the catch below stops the
                    // loop and the map keeps the rows read so far.
                    long longDate = Long.parseLong(date);
                    // Every stored day is marked as chosen by the user, not by the system, so
                    // callers can tell it apart from entries they computed.
                    modelEditPeriod.setSystemSelect(false);
                    modelEditPeriod.setUserSelect(true);
                    modelEditPeriod.setPeriodDay(periodDay);
                    modelEditPeriod.setPeriodDate(longDate);
                    // put replaces any entry the caller already had for the same millisecond key.
                    periodDates.put(longDate, modelEditPeriod);
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {
            Utility.logCatMsg("Error "+e.getMessage());
            e.printStackTrace();
        }
        // Returned even after an error, holding whatever was added before it.
        return periodDates;
    }

    /**
     * @return all the dates which exist in sql data base
     */
    public ArrayList<ModelEditPeriod> getAllPeriodDate() {
        // Same row mapping as getSelectedPeriodDate, but into a fresh list kept in the query's
        // ORDER BY period_date order.
        ArrayList<ModelEditPeriod> periodDates = new ArrayList<>();
        try {

            String selectQuery = "SELECT  * FROM "+ TABLE_PERIOD_DATE + " ORDER BY "+ KEY_PERIOD_DATE;
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    ModelEditPeriod modelEditPeriod = new ModelEditPeriod();
                    String date = cursor.getString(cursor.getColumnIndex(KEY_PERIOD_DATE));
                    int periodDay = cursor.getInt(cursor.getColumnIndex(KEY_PERIOD_DAY));

                    long longDate = Long.parseLong(date);
                    modelEditPeriod.setSystemSelect(false);
                    modelEditPeriod.setUserSelect(true);
                    modelEditPeriod.setPeriodDay(periodDay);
                    modelEditPeriod.setPeriodDate(longDate);
                    periodDates.add(modelEditPeriod);
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {
            Utility.logCatMsg("Error "+e.getMessage());
            e.printStackTrace();
        }
        // Logs the size of the list, which after an error counts only the rows read before it.
        Utility.logCatMsg("size " + periodDates.size());
        return periodDates;
    }

    /**
     * @return one entry per completed cycle with its start, end, period length and cycle length
     *
     */
    public ArrayList<ModelExportDocument> getExportDocumentReport() {
        // Produces one entry per cycle bounded by two consecutive period starts, so the latest
        // start produces no entry because no later start closes its cycle; fewer than two starts
        // give an empty list.
        ArrayList<ModelExportDocument> modelExportDocument = new ArrayList<>();
        Calendar myCalendar = Calendar.getInstance();
        myCalendar.setTime(Utility.getCurrentDateWithSpecificFormat());
        try {

            // Only period starts (period_day = 1) drive the loop; the other days are read through
            // the MAX query for each cycle.
            String selectQuery = "SELECT  * FROM "+ TABLE_PERIOD_DATE + " WHERE " + KEY_PERIOD_DAY + " = " + 1 + " ORDER BY "+ KEY_PERIOD_DATE;
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            // Zero means no earlier start has been seen yet, so the first start only records its
            // date and adds no entry.
            long previousTime = 0;

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    String date = cursor.getString(cursor.getColumnIndex(KEY_PERIOD_DATE));
                    long longDate = Long.parseLong(date);

                    if (previousTime != 0) {
                        // Period length is the highest day number stored from the previous start
                        // up to, but not including, the current start; for example days 1 to 5
                        // after a start give a length of 5.
                        String sql = "SELECT  MAX( " + KEY_PERIOD_DAY + ")  as " +  KEY_PERIOD_DAY + " FROM " + TABLE_PERIOD_DATE + " WHERE " + KEY_PERIOD_DATE + " >= " + previousTime +
                                " And " + KEY_PERIOD_DATE + " < " + longDate;
                        Cursor c = db.rawQuery(sql, null);
                        int days = 0;
                        // An aggregate MAX query returns a single row, so the loop reads one
                        // value; days stays 0 only if the cursor is empty.
                        if (c != null && c.getCount() > 0) {
                            if (c.moveToFirst()) {
                                do {
                                    days = c.getInt(c.getColumnIndex(KEY_PERIOD_DAY));
                                }
                                while (c.moveToNext());
                            }
                        }
                        c.close();
                        myCalendar.setTime(new Date(longDate));
                        // Cycle length is the day difference from the previous start to this one
                        // as computed by Utility.getDifferenceInDay; starts on the 1st and the
                        // 29th of a 31-day month give 28 if it counts whole days.
                        int cycleLength = Utility.getDifferenceInDay(myCalendar.getTimeInMillis(), previousTime);
                        // Stepping back one day makes the cycle end on the day before the next
                        // start, for example the 28th when the next start is the 29th.
                        myCalendar.add(Calendar.DATE, -1);
                        ModelExportDocument modelPeriod = new ModelExportDocument();
                        modelPeriod.setPeriodStartDate(previousTime);
                        modelPeriod.setCycleEndDate(myCalendar.getTimeInMillis());
                        modelPeriod.setPeriodLength(days);
                        modelPeriod.setCycleLength(cycleLength);
                        modelExportDocument.add(modelPeriod);
                    }

                    // The current start becomes the lower bound of the next cycle.
                    previousTime = longDate;
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {
            Utility.logCatMsg("Error "+e.getMessage());
            e.printStackTrace();
        }
        return modelExportDocument;
    }

    /**
     * Return all the start date and their total period length
     * which user selected or last filled
     * To show the period and cycle length
     * @return all the dates which exist in sql data base in startDates and lens
     */
    public PeriodChartModel getAllPeriodDatesAndDays() {
        // Builds two parallel lists, start dates and period lengths, by walking every stored day
        // in date order and closing a period whenever the next start appears.
        PeriodChartModel periodChartModel = new PeriodChartModel();
        try {
            String selectQuery = "SELECT  * FROM "+ TABLE_PERIOD_DATE + " ORDER BY "+ KEY_PERIOD_DATE;
            Utility.logCatMsg("DataBase " + selectQuery);
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            ArrayList<Long> dates = new ArrayList<>();
            ArrayList<Integer> periodLens = new ArrayList<>();

            int sum = 0;

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    String date = cursor.getString(cursor.getColumnIndex(KEY_PERIOD_DATE));
                    long longDate = Long.parseLong(date);

                    int days = cursor.getInt(cursor.getColumnIndex(KEY_PERIOD_DAY));
                    // Example: days 1,2,3,1,2 give starts [s1, s2] and lengths [3, 2]. Days 1,1,2
                    // give starts [s1, s2] and lengths [1, 2]: a start with no later day has length
                    // 1, so the two lists line up by index.
                    if (days != 1) {
                        // A non-start row overwrites sum with its own day number, so a period's
                        // length is the last day number seen before the next start, not a row
                        // count: days 1, 2, 5 give a length of 5.
                        sum = days;
                    } else {
                        dates.add(longDate);
                        // sum is 0 only before the first start, so the first start has no earlier
                        // period to close.
                        if (sum != 0) {
                            periodLens.add(sum);
                        }
                        // A start counts as day 1 of its own period until later rows raise it.
                        sum = 1;
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();

            // The last period has no later start to close it, so its length is added after the
            // loop; an empty table leaves both lists empty.
            if (sum != 0) {
                periodLens.add(sum);
            }

            periodChartModel.setPeriodStartDaysList(dates);
            periodChartModel.setPeriodLengthList(periodLens);
        } catch (Exception e) {
            Utility.logCatMsg("Error "+e.getMessage());
            e.printStackTrace();
        }
        return periodChartModel;
    }

    /**
     * @return all the dates which exist in sql data base
     */
    public ArrayList<Date> getSelectPeriodDate() {
        // Without ORDER BY the dates come back in whatever order SQLite returns them, not sorted.
        ArrayList<Date> periodDates = new ArrayList<>();
        try {

            String selectQuery = "SELECT  * FROM "+ TABLE_PERIOD_DATE;
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    String date = cursor.getString(cursor.getColumnIndex(KEY_PERIOD_DATE));
                    long longDate = Long.parseLong(date);
                    periodDates.add(new Date(longDate));
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {
            Utility.logCatMsg("Error "+e.getMessage());
            e.printStackTrace();
        }
        return periodDates;
    }

    /**
     * Returns the latest period start strictly before the first day of the given calendar's month,
     * or 0 when there is none.
     */
    public Long getPreviousMonthPeriodFirstDate(Calendar calendar) {
        long date = 0;
        // Works on a clone so the caller's calendar is not moved.
        Calendar newCalendar = (Calendar) calendar.clone();
        newCalendar.set(Calendar.DATE, newCalendar.getActualMaximum(Calendar.DATE));
        // After these two sets the clone sits on day 1 of the calendar's month; the time of day is
        // whatever the calendar held before Utility.getDateWithStandardFormat is applied.
        newCalendar.set(Calendar.DATE, 1);
        Date currentMonthStartDate = Utility.getDateWithStandardFormat(newCalendar.getTime());
        String endTime = "" + currentMonthStartDate.getTime();

        try {
            // Sorting descending with LIMIT 1 keeps only the start closest before the month.
            String sql = "SELECT " + KEY_PERIOD_DATE + " FROM " + TABLE_PERIOD_DATE + " WHERE " + KEY_PERIOD_DATE + " < " + endTime + " and "+ KEY_PERIOD_DAY + " = 1 ORDER BY " + KEY_PERIOD_DATE + " DESC Limit 1";
            Utility.logCatMsg("DataBase " + "query  " + sql);
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor c = db.rawQuery(sql, null);

            if (c.moveToFirst()) {
                do {
                    String dateValue = c.getString(c.getColumnIndex(KEY_PERIOD_DATE));
                    date = Long.parseLong(dateValue);
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception e) {
            Utility.logCatMsg("Error "+e.getMessage());
            e.printStackTrace();
        }
        // The long is boxed into a Long on return, so callers receive 0, not null, when nothing
        // matched.
        return date;
    }

    /**
     * Returns the earliest period start on or after the first day of the month following the given
     * calendar, or 0 when there is none.
     */
    public Long getNextMonthPeriodFirstDate(Calendar calendar) {
        long date = 0;
        Calendar newCalendar = (Calendar) calendar.clone();
        newCalendar.set(Calendar.DATE, newCalendar.getActualMaximum(Calendar.DATE));
        // Moving to the month's last day first and then adding a month lands inside the next
        // month, since Calendar clamps the day; a January calendar goes to January 31, then
        // February 28 or 29, then February 1.
        newCalendar.add(Calendar.MONTH, 1);
        newCalendar.set(Calendar.DATE, 1);
        Date nextMonthStartDate = Utility.getDateWithStandardFormat(newCalendar.getTime());
        String startTime = "" + nextMonthStartDate.getTime();

        try {
            // Ascending order with LIMIT 1 keeps only the first start at or after the next month's
            // start.
            String sql = "SELECT " + KEY_PERIOD_DATE + " FROM " + TABLE_PERIOD_DATE + " WHERE "+ KEY_PERIOD_DATE + " >= " + startTime + " and "+ KEY_PERIOD_DAY + " = 1 ORDER BY " + KEY_PERIOD_DATE + " Limit 1";
            Utility.logCatMsg("DataBase " + "query  " + sql);
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor c = db.rawQuery(sql, null);

            if (c.moveToFirst()) {
                do {
                    String dateValue = c.getString(c.getColumnIndex(KEY_PERIOD_DATE));
                    date = Long.parseLong(dateValue);
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception e) {
            Utility.logCatMsg("Error "+e.getMessage());
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Returns every stored period start in date order followed by predicted starts projected from
     * the latest one using the cycle length in SharedPrefs.
     */
    public ArrayList<Long> getLastPeriodFirstDayDates(SharedPrefs sharedPrefs) {
        long lastDate;
        ArrayList<Long> startDates = new ArrayList<>();
        try {
            String sql = "SELECT " + KEY_PERIOD_DATE + " FROM " + TABLE_PERIOD_DATE + " WHERE "+ KEY_PERIOD_DAY + " = 1 ORDER BY " + KEY_PERIOD_DATE;

            SQLiteDatabase db = this.getReadableDatabase();
            Cursor c = db.rawQuery(sql, null);

            // looping through all rows and adding to list
            if (c.moveToFirst()) {
                // The do-while runs at least once when a row exists, so lastDate is assigned
                // before it is tested below.
                do {
                    String dateValue = c.getString(c.getColumnIndex(KEY_PERIOD_DATE));
                    lastDate = Long.parseLong(dateValue);
                    startDates.add(lastDate);
                } while (c.moveToNext());

                // When no start is stored the block is not entered and no predictions are added,
                // so the list stays empty.
                if (lastDate != 0) {

                    Calendar myCalendar = Calendar.getInstance();
                    myCalendar.setTime(Utility.getCurrentDateWithSpecificFormat());

                    // Projections start from the latest stored start.
                    myCalendar.setTime(new Date(lastDate));

                    // predicted start dates of the following cycles
                    for (int i = 1; i < 24; i ++) {
                        // Each step adds the saved cycle length in days; i runs from 1 to 23, so
                        // 23 predicted starts follow, for example March 1 with a 28-day cycle
                        // gives March 29, April 26 and so on.
                        myCalendar.add(Calendar.DATE, sharedPrefs.getCycleLength());
                        startDates.add(myCalendar.getTimeInMillis());
                    }
                }
            }
            c.close();

        } catch (Exception e) {
            Utility.logCatMsg("Error " + e.getMessage());
            e.printStackTrace();
        }
        return startDates;
    }

    /**
     * Returns the period starts that fall in the given calendar's month, in date order.
     */
    public ArrayList<Long> getCurrentMonthPeriodFirstDates(Calendar calendar) {
        Calendar newCalendar = (Calendar) calendar.clone();
        newCalendar.set(Calendar.DATE, newCalendar.getActualMaximum(Calendar.DATE));
        newCalendar.set(Calendar.DATE, 1);
        Date currentMonthStartDate = Utility.getDateWithStandardFormat(newCalendar.getTime());
        String startTime = "" + currentMonthStartDate.getTime();
        // Adding a month to day 1 gives day 1 of the next month, so the range below is half-open:
        // from this month's start inclusive to the next month's start exclusive.
        newCalendar.add(Calendar.MONTH, 1);
        Date nextMonthStartDate = Utility.getDateWithStandardFormat(newCalendar.getTime());
        String endTime = "" + nextMonthStartDate.getTime();

        ArrayList<Long> datesVal = new ArrayList<>();
        try {
            // The day filter keeps only starts, so later days of a period that began in the
            // previous month are not returned.
            String sql = "SELECT " + KEY_PERIOD_DATE + " FROM " + TABLE_PERIOD_DATE + " WHERE "+ KEY_PERIOD_DATE + " >= " + startTime + " AND " + KEY_PERIOD_DATE + " < " + endTime + " And " + KEY_PERIOD_DAY +  " = 1 ORDER BY " + KEY_PERIOD_DATE;
            Utility.logCatMsg("DataBase " + "query  " + sql);
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor c = db.rawQuery(sql, null);

            // looping through all rows and adding to list
            if (c.moveToFirst()) {
                do {
                    String dateValue = c.getString(c.getColumnIndex(KEY_PERIOD_DATE));
                    long date = Long.parseLong(dateValue);
                    datesVal.add(date);
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception e) {
            Utility.logCatMsg("Error "+e.getMessage());
            e.printStackTrace();
        }
        return datesVal;
    }

    /**
     * Returns every marked day of the given calendar's month, keyed by its stored millisecond
     * date.
     */
    public HashMap<Long, ModelEditPeriod> getSelectedMonthPeriodDetail(Calendar calendar) {
        HashMap<Long, ModelEditPeriod> selectedDays = new HashMap<>();
        Calendar newCalendar = (Calendar) calendar.clone();
        // The first day of the month becomes the lower bound.
        newCalendar.set(Calendar.DATE, newCalendar.getActualMinimum(Calendar.DATE));
        Date currentMonthStartDate = Utility.getDateWithStandardFormat(newCalendar.getTime());
        long startTime = currentMonthStartDate.getTime();

        // The last day of the month becomes the upper bound.
        newCalendar.set(Calendar.DATE, newCalendar.getActualMaximum(Calendar.DATE));
        Date currentMonthEndDate = Utility.getDateWithStandardFormat(newCalendar.getTime());
        long endTime = currentMonthEndDate.getTime();

        try {
            // BETWEEN includes both bounds, and the bounds are quoted so they are compared as
            // text.
            String selectQuery = "SELECT DISTINCT * FROM "+ TABLE_PERIOD_DATE + " WHERE "+ KEY_PERIOD_DATE  + " BETWEEN '" + startTime +"' AND '" + endTime + "' ORDER BY " + KEY_PERIOD_DATE;
            Utility.logCatMsg("DataBase " + "query  " + selectQuery);
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String date = cursor.getString(cursor.getColumnIndex(KEY_PERIOD_DATE));
                    int periodDay = cursor.getInt(cursor.getColumnIndex(KEY_PERIOD_DAY));
                    ModelEditPeriod modelEditPeriod = new ModelEditPeriod();
                    modelEditPeriod.setUserSelect(true);
                    modelEditPeriod.setSystemSelect(false);
                    modelEditPeriod.setPeriodDay(periodDay);
                    // Unlike getSelectedPeriodDate, the model's period date is not set here; the
                    // day is carried only by the map key.
                    selectedDays.put(Long.parseLong(date), modelEditPeriod);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            Utility.logCatMsg("Error "+e.getMessage());
            e.printStackTrace();
        }

        return selectedDays;
    }

    /**
     * Returns the cycle day reached on the last day of the previous month, counted from the latest
     * marked day on or before it, or -1 when no such day has a non-zero period_day.
     */
    public int getLastMonthEndPeriodCycleDay(Calendar calendar) {
        int totalDays = -1;
        Calendar newCalendar = (Calendar) calendar.clone();
        // Stepping back a month and then to that month's last day gives, for a March calendar,
        // February 28 or 29.
        newCalendar.add(Calendar.MONTH, -1);
        newCalendar.set(Calendar.DATE, newCalendar.getActualMaximum(Calendar.DATE));
        Date lastMonthEndDate = Utility.getDateWithStandardFormat(newCalendar.getTime());
        long lastMonthEndTime = lastMonthEndDate.getTime();

        long periodEndDate = 0;
        int periodDay = 0;

        try {
            // Takes the single latest marked day on or before that month end, whatever its
            // period_day.
            String selectQuery = "SELECT DISTINCT * FROM "+ TABLE_PERIOD_DATE + " WHERE "+ KEY_PERIOD_DATE  + " <= " + lastMonthEndTime + " ORDER BY " + KEY_PERIOD_DATE + " DESC LIMIT 1 ";
            Utility.logCatMsg("DataBase " + "query  " + selectQuery);
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    // The text date is read with getLong, which SQLite converts from the stored
                    // decimal text.
                    periodEndDate = cursor.getLong(cursor.getColumnIndex(KEY_PERIOD_DATE));
                    periodDay = cursor.getInt(cursor.getColumnIndex(KEY_PERIOD_DAY));

                    // The formatted date is used only in the log message.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy MM dd");
                    Utility.logCatMsg(" period end date " + simpleDateFormat.format(periodEndDate)
                            + " period Day " + periodDay);
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {
            Utility.logCatMsg("Error "+e.getMessage());
            e.printStackTrace();
        }

        // periodDay stays 0 when no row was found, which leaves totalDays at -1.
        if (periodDay != 0) {
            int difference = Utility.getDifferenceInDay(lastMonthEndTime, periodEndDate);
            // Adds the days elapsed since that marked day; a day-3 entry three days before the
            // month end gives 3 + 3 = 6 if getDifferenceInDay returns 3.
            totalDays = periodDay + difference;
        }

        return totalDays;
    }

    /**
     * Returns the earliest period start on or after fromDate, or 0 when there is none.
     */
    public long getNextPeriodStartDate(long fromDate) {
        long nextDate = 0;

        try {
            // fromDate itself qualifies because of >=, so a start on that exact millisecond is
            // returned.
            String selectQuery = "SELECT DISTINCT * FROM "+ TABLE_PERIOD_DATE + " WHERE "+ KEY_PERIOD_DATE  + " >= " + fromDate + " And " + KEY_PERIOD_DAY +  " = 1" + "  ORDER BY " + KEY_PERIOD_DATE + " LIMIT 1 ";
            Utility.logCatMsg("DataBase " + "query  " + selectQuery);
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    nextDate = cursor.getLong(cursor.getColumnIndex(KEY_PERIOD_DATE));
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {
            Utility.logCatMsg("Error "+e.getMessage());
            e.printStackTrace();
        }
        return nextDate;
    }

    /**
     * @return Last filled date to calculate the difference between the
     *          last entered and future
     */
    public long getLastPeriodDate() {
        // Takes the latest marked day of any period_day, not only a start; a table with no rows
        // leaves the result at 0 unless the aggregate row yields a value.
        long lastPeriodDate = 0;
        try {
            String selectQuery = "SELECT  MAX(" + KEY_PERIOD_DATE + ") as " + KEY_PERIOD_DATE + " FROM "+ TABLE_PERIOD_DATE;
            Utility.logCatMsg("DataBase " + selectQuery);
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    lastPeriodDate = cursor.getLong(cursor.getColumnIndex(KEY_PERIOD_DATE));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            Utility.logCatMsg("Error "+e.getMessage());
            e.printStackTrace();
        }

        // The formatted date is used only for logging; the returned value is the raw millisecond
        // date.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM ,dd yyyy");
        Utility.logCatMsg("lastPeriodDate :: " + simpleDateFormat.format(lastPeriodDate));
        return lastPeriodDate;
    }

    /**
     * @return Last filled first day of a period
     */
    public long getLastPeriodDateDayFirst() {
        // Like getLastPeriodDate but limited to period starts, so it returns the first day of the
        // latest recorded period.
        long lastPeriodDate = 0;
        try {
            // MAX over rows with period_day = 1 returns one aggregate row, read by its alias
            // period_date.
            String selectQuery = "SELECT  MAX(" + KEY_PERIOD_DATE + ") as " + KEY_PERIOD_DATE + " FROM "+ TABLE_PERIOD_DATE + " Where " + KEY_PERIOD_DAY + " = " + 1 + " ";
            Utility.logCatMsg("DataBase " + selectQuery);
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    lastPeriodDate = cursor.getLong(cursor.getColumnIndex(KEY_PERIOD_DATE));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            Utility.logCatMsg("Error "+e.getMessage());
            e.printStackTrace();
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM ,dd yyyy");
        Utility.logCatMsg("lastPeriodDate Day First :: " + simpleDateFormat.format(lastPeriodDate));
        return lastPeriodDate;
    }

    /**
     * @param periodDate to delete from the database
     */
    public void  deletePeriodDate(String periodDate) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The date is bound as a parameter and must match the stored text exactly; the returned
        // count is only logged.
        int deleteId = db.delete(TABLE_PERIOD_DATE, KEY_PERIOD_DATE + " = ?", new String[]{String.valueOf(periodDate)});
        Utility.logCatMsg("deleteId : " + deleteId);

    }

    /**
     * @param selectedDay to get period symptoms for selected day
     * @return list of symptoms of selected day
     */
    public ArrayList<Subcategory> getSelectedPeriodSymptoms(String selectedDay) {
        // Every returned symptom is marked selected, since only logged symptoms are stored.
        ArrayList<Subcategory> symptomsList = new ArrayList<>();
        try {
            // Matches the rows whose stored date equals selectedDay.
            String selectQuery = "SELECT  * FROM "+ TABLE_PERIOD_SYMPTOMS + " WHERE " + KEY_SYMPTOMS_DATE + " = "+ selectedDay;
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    Subcategory subCategoryModel = new Subcategory();
                    subCategoryModel.setName(cursor.getString(cursor.getColumnIndex(KEY_SYMPTOMS_NAME)));
                    subCategoryModel.setCategoryName(cursor.getString(cursor.getColumnIndex(KEY_SYMPTOMS_CATEGORY)));
                    subCategoryModel.setIcon(cursor.getInt(cursor.getColumnIndex(KEY_SYMPTOMS_ICON)));
                    // Marked selected so a caller can show the stored symptoms as already chosen.
                    subCategoryModel.setSelected(true);
                    symptomsList.add(subCategoryModel);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            Utility.logCatMsg("Error "+e.getMessage());
            e.printStackTrace();
        }
        return symptomsList;
    }

    /**
     * @param symptom the symptom the user selected
     * @param periodDate contains user select period date
     */
    public void insertTblPeriodSymptoms(Subcategory symptom, String periodDate) {
        // Each call inserts a new row without checking for an existing one, so callers must avoid
        // inserting a symptom that is already stored for that day.
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_SYMPTOMS_DATE, periodDate);
        values.put(KEY_SYMPTOMS_NAME, symptom.getName());
        values.put(KEY_SYMPTOMS_CATEGORY, symptom.getCategoryName());
        values.put(KEY_SYMPTOMS_ICON, symptom.getIcon());
        // Creation time is the current epoch milliseconds as text.
        values.put(KEY_SYMPTOMS_CREATED_ON, System.currentTimeMillis() + "");
        db.insert(TABLE_PERIOD_SYMPTOMS, null, values);
    }

    /**
     * @param unSelectedPeriodSymptom to delete from data base
     * @param periodDate contains the date from delete perform
     */
    public void deletePeriodSymptoms(Subcategory unSelectedPeriodSymptom, String periodDate) {
        SQLiteDatabase db = this.getWritableDatabase();
        // All rows matching date, name and category are removed, so any duplicates of a symptom on
        // that day go together.
        db.delete(TABLE_PERIOD_SYMPTOMS, KEY_SYMPTOMS_DATE + " = ? and " + KEY_SYMPTOMS_NAME + " = ? and " + KEY_SYMPTOMS_CATEGORY + " = ?",
                new String[]{periodDate, unSelectedPeriodSymptom.getName(), unSelectedPeriodSymptom.getCategoryName()});
    }

    /**
     * @param periodInfo to insert into the data base
     */
    public void insertIntoTblPeriodInfo(PeriodInfo periodInfo) {
        // Inserts a new row without checking whether the date already has one; the updateOrInsert
        // methods check first.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_PERIOD_INFO_DATE, periodInfo.getDate());
        values.put(KEY_PERIOD_INFO_NOTE, periodInfo.getNote());
        values.put(KEY_PERIOD_INFO_TEMP_CELSIUS, periodInfo.getTemperatureInCelsius());
        values.put(KEY_PERIOD_INFO_TEMP_FAHRENHEIT, periodInfo.getTemperatureInFahrenheit());
        values.put(KEY_PERIOD_INFO_WEIGHT_KG, periodInfo.getWeightInKG());
        values.put(KEY_PERIOD_INFO_WEIGHT_LB, periodInfo.getWeightInLB());


        // insert row
        long creationId = db.insert(TABLE_PERIOD_INFO, null, values);
        Utility.logCatMsg("creationId : " + creationId);
    }

    /**
     * @param periodDate contains user select period date
     * @return edited data of particular selected date from the data base
     */
    public PeriodInfo getSelectedPeriodInfo(String periodDate) {
        // Stays null when no row exists for the date, so callers must check for null.
        PeriodInfo periodInfo = null;
        try {
            String selectQuery = "SELECT  * FROM " + TABLE_PERIOD_INFO + " WHERE " + KEY_PERIOD_INFO_DATE + " = " + periodDate;
            Utility.logCatMsg("DataBase " + selectQuery);
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            // If several rows share the date, each pass overwrites the same object, so the values
            // of the last row read are returned.
            if (cursor.moveToFirst()) {
                periodInfo = new PeriodInfo();
                do {
                    periodInfo.setId(cursor.getInt(cursor.getColumnIndex(KEY_PERIOD_INFO_ID)));
                    periodInfo.setDate(cursor.getString(cursor.getColumnIndex(KEY_PERIOD_INFO_DATE)));
                    periodInfo.setNote(cursor.getString(cursor.getColumnIndex(KEY_PERIOD_INFO_NOTE)));
                    periodInfo.setTemperatureInCelsius(cursor.getString(cursor.getColumnIndex(KEY_PERIOD_INFO_TEMP_CELSIUS)));
                    periodInfo.setTemperatureInFahrenheit(cursor.getString(cursor.getColumnIndex(KEY_PERIOD_INFO_TEMP_FAHRENHEIT)));
                    periodInfo.setWeightInKG(cursor.getString(cursor.getColumnIndex(KEY_PERIOD_INFO_WEIGHT_KG)));
                    periodInfo.setWeightInLB(cursor.getString(cursor.getColumnIndex(KEY_PERIOD_INFO_WEIGHT_LB)));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            Utility.logCatMsg("Error "+e.getMessage());
            e.printStackTrace();
        }
        return periodInfo;
    }

    /**
     * @return edited data of particular selected date from the data base
     *          this will return last entered non-null weight in data base
     */
    public PeriodInfo getLastWeightInfo() {
        // Returns the newest entry by date that has a non-empty kilogram weight, or null when none
        // exists.
        PeriodInfo periodInfo = null;
        try {
            // Only the kilogram column is tested; the pound value is returned as stored even if it
            // is empty.
            String selectQuery = "SELECT  * FROM " + TABLE_PERIOD_INFO + " WHERE " + KEY_PERIOD_INFO_WEIGHT_KG + " IS NOT NULL"
                                               + " AND  "  +  KEY_PERIOD_INFO_WEIGHT_KG + " != ''"
                                               + "  ORDER BY " + KEY_PERIOD_INFO_DATE + " Desc LIMIT 1 ";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                periodInfo = new PeriodInfo();
                do {
                    periodInfo.setId(cursor.getInt(cursor.getColumnIndex(KEY_PERIOD_INFO_ID)));
                    periodInfo.setDate(cursor.getString(cursor.getColumnIndex(KEY_PERIOD_INFO_DATE)));
                    periodInfo.setNote(cursor.getString(cursor.getColumnIndex(KEY_PERIOD_INFO_NOTE)));
                    periodInfo.setTemperatureInCelsius(cursor.getString(cursor.getColumnIndex(KEY_PERIOD_INFO_TEMP_CELSIUS)));
                    periodInfo.setTemperatureInFahrenheit(cursor.getString(cursor.getColumnIndex(KEY_PERIOD_INFO_TEMP_FAHRENHEIT)));
                    periodInfo.setWeightInKG(cursor.getString(cursor.getColumnIndex(KEY_PERIOD_INFO_WEIGHT_KG)));
                    periodInfo.setWeightInLB(cursor.getString(cursor.getColumnIndex(KEY_PERIOD_INFO_WEIGHT_LB)));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            Utility.logCatMsg("Error "+e.getMessage());
            e.printStackTrace();
        }
        return periodInfo;
    }

    /**
     * @return edited data of particular selected date from the data base
     *          this will return last entered non-null Temperature in data base
     */
    public PeriodInfo getLastTempInfo() {
        // Returns the newest entry by date that has a non-empty Celsius temperature, or null when
        // none exists.
        PeriodInfo periodInfo = null;
        try {
            // Only the Celsius column is tested; the Fahrenheit value is returned as stored.
            String selectQuery = "SELECT  * FROM " + TABLE_PERIOD_INFO + " WHERE " + KEY_PERIOD_INFO_TEMP_CELSIUS + " IS NOT NULL"
                    + " AND  "  +  KEY_PERIOD_INFO_TEMP_CELSIUS + " != ''"
                    + "  ORDER BY " + KEY_PERIOD_INFO_DATE + " Desc LIMIT 1 ";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                periodInfo = new PeriodInfo();
                do {
                    periodInfo.setId(cursor.getInt(cursor.getColumnIndex(KEY_PERIOD_INFO_ID)));
                    periodInfo.setDate(cursor.getString(cursor.getColumnIndex(KEY_PERIOD_INFO_DATE)));
                    periodInfo.setNote(cursor.getString(cursor.getColumnIndex(KEY_PERIOD_INFO_NOTE)));
                    periodInfo.setTemperatureInCelsius(cursor.getString(cursor.getColumnIndex(KEY_PERIOD_INFO_TEMP_CELSIUS)));
                    periodInfo.setTemperatureInFahrenheit(cursor.getString(cursor.getColumnIndex(KEY_PERIOD_INFO_TEMP_FAHRENHEIT)));
                    periodInfo.setWeightInKG(cursor.getString(cursor.getColumnIndex(KEY_PERIOD_INFO_WEIGHT_KG)));
                    periodInfo.setWeightInLB(cursor.getString(cursor.getColumnIndex(KEY_PERIOD_INFO_WEIGHT_LB)));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            Utility.logCatMsg("Error "+e.getMessage());
            e.printStackTrace();
        }
        return periodInfo;
    }

    /**
     * @return all the edited data of particular selected date from the data base
     */
    public ArrayList<PeriodInfo> getPeriodInfo() {
        // Returns every info row in date order, one PeriodInfo per row, including several rows for
        // the same date if they exist.
        ArrayList<PeriodInfo> periodInfoList = new ArrayList<>();
        try {

            String selectQuery = "SELECT  * FROM "+ TABLE_PERIOD_INFO + " ORDER BY "+ KEY_PERIOD_INFO_DATE;
            Utility.logCatMsg("DataBase " + selectQuery);
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    PeriodInfo periodInfo = new PeriodInfo();
                    periodInfo.setId(cursor.getInt(cursor.getColumnIndex(KEY_PERIOD_INFO_ID)));
                    periodInfo.setDate(cursor.getString(cursor.getColumnIndex(KEY_PERIOD_INFO_DATE)));
                    periodInfo.setNote(cursor.getString(cursor.getColumnIndex(KEY_PERIOD_INFO_NOTE)));
                    periodInfo.setTemperatureInCelsius(cursor.getString(cursor.getColumnIndex(KEY_PERIOD_INFO_TEMP_CELSIUS)));
                    periodInfo.setTemperatureInFahrenheit(cursor.getString(cursor.getColumnIndex(KEY_PERIOD_INFO_TEMP_FAHRENHEIT)));
                    periodInfo.setWeightInKG(cursor.getString(cursor.getColumnIndex(KEY_PERIOD_INFO_WEIGHT_KG)));
                    periodInfo.setWeightInLB(cursor.getString(cursor.getColumnIndex(KEY_PERIOD_INFO_WEIGHT_LB)));
                    periodInfoList.add(periodInfo);
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {
            Utility.logCatMsg("Error "+e.getMessage());
            e.printStackTrace();
        }

        return periodInfoList;
    }

    /**
     *
     * @param periodInfo contains the temperature edited or added user and date of edited
     */
    public void updateOrInsertTempValue(PeriodInfo periodInfo) {
        // The date is read from the model and must match the stored text for the update branch to
        // be taken.
        String selectQuery = "SELECT  * FROM " + TABLE_PERIOD_INFO + " WHERE " + KEY_PERIOD_INFO_DATE + " = " + periodInfo.getDate();
        Utility.logCatMsg("DataBase " + selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // update the existing row of that date, otherwise insert a new one
        if (cursor.moveToFirst()) {
            // For an existing day only the two temperature columns change, so the note and weights
            // already stored for it are kept.
            ContentValues values = new ContentValues();
            values.put(KEY_PERIOD_INFO_TEMP_CELSIUS, periodInfo.getTemperatureInCelsius());
            values.put(KEY_PERIOD_INFO_TEMP_FAHRENHEIT, periodInfo.getTemperatureInFahrenheit());
            // The update applies to every row stored for that date.
            db.update(TABLE_PERIOD_INFO, values, KEY_PERIOD_INFO_DATE + " = ?",
                    new String[]{periodInfo.getDate()});
            Utility.logCatMsg("updated ...");
        } else {
            // For a new day all six fields come from the model, so whatever note and weight it
            // holds are stored too.
            ContentValues values = new ContentValues();
            values.put(KEY_PERIOD_INFO_DATE, periodInfo.getDate());
            values.put(KEY_PERIOD_INFO_NOTE, periodInfo.getNote());
            values.put(KEY_PERIOD_INFO_TEMP_CELSIUS, periodInfo.getTemperatureInCelsius());
            values.put(KEY_PERIOD_INFO_TEMP_FAHRENHEIT, periodInfo.getTemperatureInFahrenheit());
            values.put(KEY_PERIOD_INFO_WEIGHT_KG, periodInfo.getWeightInKG());
            values.put(KEY_PERIOD_INFO_WEIGHT_LB, periodInfo.getWeightInLB());
            // insert row
            db.insert(TABLE_PERIOD_INFO, null, values);
            Utility.logCatMsg("insert as new ");
        }
        // The lookup cursor is closed only after the write, in both branches.
        cursor.close();
    }

    /**
     * @param periodInfo  contains the weight edited or added user and date of edited
     */
    public void updateOrInsertWeightValue(PeriodInfo periodInfo) {
        // Same upsert pattern as updateOrInsertTempValue, applied to the weight columns.
        String selectQuery = "SELECT  * FROM " + TABLE_PERIOD_INFO + " WHERE " + KEY_PERIOD_INFO_DATE + " = " + periodInfo.getDate();
        Utility.logCatMsg("DataBase " + selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // update the existing row of that date, otherwise insert a new one
        if (cursor.moveToFirst()) {
            // For an existing day only the two weight columns change; temperature and note stay as
            // stored.
            ContentValues values = new ContentValues();
            values.put(KEY_PERIOD_INFO_WEIGHT_KG, periodInfo.getWeightInKG());
            values.put(KEY_PERIOD_INFO_WEIGHT_LB, periodInfo.getWeightInLB());
            // The number of updated rows is kept only for the log message.
            int updatedId = db.update(TABLE_PERIOD_INFO, values, KEY_PERIOD_INFO_DATE + " = ?",
                    new String[]{periodInfo.getDate()});

            Utility.logCatMsg("weight in kg ..." + periodInfo.getWeightInKG()
                          + "weight in lb ..." + periodInfo.getWeightInLB()
                          + " date " + periodInfo.getDate());
            Utility.logCatMsg("updated ..." + updatedId);
        } else {
            // A new day gets all six fields from the model, not only the weights.
            ContentValues values = new ContentValues();
            values.put(KEY_PERIOD_INFO_DATE, periodInfo.getDate());
            values.put(KEY_PERIOD_INFO_NOTE, periodInfo.getNote());
            values.put(KEY_PERIOD_INFO_TEMP_CELSIUS, periodInfo.getTemperatureInCelsius());
            values.put(KEY_PERIOD_INFO_TEMP_FAHRENHEIT, periodInfo.getTemperatureInFahrenheit());
            values.put(KEY_PERIOD_INFO_WEIGHT_KG, periodInfo.getWeightInKG());
            values.put(KEY_PERIOD_INFO_WEIGHT_LB, periodInfo.getWeightInLB());
            // insert row
            db.insert(TABLE_PERIOD_INFO, null, values);
            Utility.logCatMsg("insert as new ");
        }
        cursor.close();
    }

    /**
     * @param periodInfo  contains the note edited or added user and date of edited
     */
    public void updateOrInsertNoteValue(PeriodInfo periodInfo) {
        // Same upsert pattern, applied to the note column.
        String selectQuery = "SELECT  * FROM " + TABLE_PERIOD_INFO + " WHERE " + KEY_PERIOD_INFO_DATE + " = " + periodInfo.getDate();
        Utility.logCatMsg("DataBase " + selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // update the existing row of that date, otherwise insert a new one
        if (cursor.moveToFirst()) {
            // For an existing day only the note changes; readings already stored stay.
            ContentValues values = new ContentValues();
            values.put(KEY_PERIOD_INFO_NOTE, periodInfo.getNote());
            db.update(TABLE_PERIOD_INFO, values, KEY_PERIOD_INFO_DATE + " = ?",
                    new String[]{periodInfo.getDate()});
            Utility.logCatMsg("updated ...");
        } else {
            // A new day gets all six fields from the model.
            ContentValues values = new ContentValues();
            values.put(KEY_PERIOD_INFO_DATE, periodInfo.getDate());
            values.put(KEY_PERIOD_INFO_NOTE, periodInfo.getNote());
            values.put(KEY_PERIOD_INFO_TEMP_CELSIUS, periodInfo.getTemperatureInCelsius());
            values.put(KEY_PERIOD_INFO_TEMP_FAHRENHEIT, periodInfo.getTemperatureInFahrenheit());
            values.put(KEY_PERIOD_INFO_WEIGHT_KG, periodInfo.getWeightInKG());
            values.put(KEY_PERIOD_INFO_WEIGHT_LB, periodInfo.getWeightInLB());
            // insert row
            db.insert(TABLE_PERIOD_INFO, null, values);
            Utility.logCatMsg("insert as new ");
        }
        cursor.close();
    }

    /**
     * Builds the calendar flags for one day from three lookups on the same database: a marked
     * period day, an info entry, and logged symptoms.
     */
    public CalendarDetailModel isPeriodDate(String periodDate) {
        CalendarDetailModel calendarDetailModel = new CalendarDetailModel();
        try {
            // Any row for the date sets the period flag, whatever its period_day.
            String selectQuery = "SELECT  * FROM " + TABLE_PERIOD_DATE + " WHERE " + KEY_PERIOD_DATE + " = " + periodDate;
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                calendarDetailModel.setHasPeriodDay(true);
            }
            cursor.close();

            // for edited day
            selectQuery = "SELECT  * FROM " + TABLE_PERIOD_INFO + " WHERE " + KEY_PERIOD_INFO_DATE + " = " + periodDate;
            // A note or reading entry for the day marks it as edited.
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                calendarDetailModel.setEdited(true);
            }
            cursor.close();

            selectQuery = "SELECT  * FROM " + TABLE_PERIOD_SYMPTOMS + " WHERE " + KEY_SYMPTOMS_DATE + " = " + periodDate;
            // Logged symptoms also mark the day as edited, independent of the info table.
            cursor = db.rawQuery(selectQuery, null);

            // The flags are only ever set to true here, so a day without matching rows keeps the
            // values CalendarDetailModel starts with.
            if (cursor.moveToFirst()) {
                calendarDetailModel.setEdited(true);

                // Every symptom row of the day is checked. The names are compared exactly and
                // case-sensitively, so they must match the strings stored by insertTblPeriodSymptoms.
                do {
                    if (cursor.getString(cursor.getColumnIndex(KEY_SYMPTOMS_NAME)).equals("Unprotected sex")
                            || cursor.getString(cursor.getColumnIndex(KEY_SYMPTOMS_NAME)).equals("Protected sex")
                            || cursor.getString(cursor.getColumnIndex(KEY_SYMPTOMS_NAME)).equals("Kissing")) {
                        calendarDetailModel.setSexed(true);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {
            Utility.logCatMsg("Error "+e.getMessage());
            e.printStackTrace();
        }
        // After an exception the model holds the flags set before it.
        return calendarDetailModel;
    }

}
