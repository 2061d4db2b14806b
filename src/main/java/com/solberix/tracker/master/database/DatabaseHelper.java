/*
 * Sets up the app's local SQLite store, holding the name, version and schema for two tables and
 * creating them through the SQLiteOpenHelper callbacks. The framework calls onCreate the first
 * time a database file is opened, and onUpgrade when the stored version is below DATABASE_VERSION.
 * Both that path and dropAllTable remove the tables and rebuild them empty by calling onCreate.
 */
package com.solberix.tracker.master.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "periodTrackerDB";

    // Table Names
    private static final String TABLE_TO_DO_LIST = "tbl_period_symptoms";
    private static final String TABLE_TO_DO_CATEGORY = "tbl_period_date";

    // Common column names
    private static final String KEY_CATEGORY_ID = "categoryId";
    private static final String KEY_CATEGORY_NAME = "categoryName";
    private static final String KEY_CATEGORY_ICON = "categoryIcon";

    // Common column names
    private static final String KEY_DO_LIST_ID = "doListId";
    /**
     * Columns of the table named by TABLE_TO_DO_LIST. The create statement below declares the id
     * as INTEGER PRIMARY KEY, which aliases SQLite's rowid, so an insert without an id gets the
     * next number assigned. Every other column is TEXT, so priority, the finished flag and the
     * reminder date are stored and compared as strings.
     */
    private static final String KEY_DO_LIST_CATEGORY_ID = "doListCategoryId";
    private static final String KEY_DO_LIST_CATEGORY_ICON = "doListCategoryIcon";
    private static final String KEY_DO_LIST_CATEGORY_NAME = "doListCategoryName";
    private static final String KEY_DO_LIST_PRIORITY = "priority";
    private static final String KEY_DO_LIST_TASK_FINISHED = "isTaskFinished";
    private static final String KEY_DO_LIST_REMINDER_DATE = "reminderDate";
    private static final String KEY_DO_LIST_CONTENT = "content";

    // Table Create Statements
    // ToDoList table create statement
    private static final String CREATE_TABLE_TO_DO_LIST = "CREATE TABLE "
            + TABLE_TO_DO_LIST
            + "(" + KEY_DO_LIST_ID + " INTEGER PRIMARY KEY,"
            + KEY_DO_LIST_CATEGORY_ID + " TEXT,"
            + KEY_DO_LIST_CATEGORY_ICON + " TEXT,"
            + KEY_DO_LIST_CATEGORY_NAME + " TEXT,"
            + KEY_DO_LIST_PRIORITY + " TEXT,"
            + KEY_DO_LIST_TASK_FINISHED + " TEXT,"
            + KEY_DO_LIST_REMINDER_DATE + " TEXT,"
            + KEY_DO_LIST_CONTENT + " TEXT"
            + ")";

    // category table create statement
    private static final String CREATE_TABLE_CATEGORY= "CREATE TABLE "
            + TABLE_TO_DO_CATEGORY
            + "(" + KEY_CATEGORY_ID + " INTEGER PRIMARY KEY,"
            + KEY_CATEGORY_NAME + " TEXT,"
            + KEY_CATEGORY_ICON + " TEXT"
            + ")";

    public DatabaseHelper(Context context) {
        // Passing a null cursor factory keeps the default cursors; the file is not opened here but
        // on the first getReadableDatabase or getWritableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // creating required tables
        db.execSQL(CREATE_TABLE_TO_DO_LIST);
        db.execSQL(CREATE_TABLE_CATEGORY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TO_DO_LIST);
        // Every stored row is lost on a version change. IF EXISTS keeps this from failing when a
        // table is absent, and onCreate below needs both names gone or its CREATE TABLE would
        // fail.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TO_DO_CATEGORY);


        // create new tables
        onCreate(db);
    }

    public void dropAllTable() {
        // Opening the database here may itself run onCreate on a fresh file; the tables are then
        // dropped and recreated once more, leaving the same empty result.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TO_DO_LIST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TO_DO_CATEGORY);

        // create new tables
        onCreate(db);
    }
}
