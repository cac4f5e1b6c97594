/*
 * Creates and opens the app's SQLite database, declaring seven tables whose columns are all text,
 * so every value is stored and read back as a string. getHelper keeps one shared helper. onCreate
 * builds the tables when the database is first created, and onOpen switches on write-ahead logging
 * each time it is opened.
 */
package com.evdelor.android.balmoral;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper compares this with the version stored in the database file; raising it
     * makes the framework call onUpgrade on an existing database instead of onCreate.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String APPLICATION_TABLE_CREATE = "create table application (setting_id text, variable text, value text);";
    private static final String CATEGORY_TABLE_CREATE = "create table category (cat_id text, cat_parent_id text, cat_name text, cat_description text, orderid text,active text, cat_imagepanel text, cat_subtitletext text,cat_introcontent text, locatemeinclude text);";
    private static final String DEAL_TABLE_CREATE = "create table deal (id text, datestart text, dateend text, title text, description text, panelimage text, locationidlink text,status text);";
    private static final String PRODUCT_TABLE_CREATE = "create table product (id text, catid text, package text, title text, cname text, address text, county text, country text, phone text,email text,description text,webaddress text,panelplaintext text,panelright text,latitude text,longitude text,arinclude text,active text,dateadded text,daterenew text,sponsortrue text,sponsorcarouselpic text,taxiSponsorTrue text, showcaseTrue text, webheader text, webfooter text, webcontent text, GID text, lastModified text, orderid text, url text, photosUpdated text, ARimage text);";
    private static final String EVENTS_TABLE_CREATE = "create table events (id text, date text, timestart text, timeend text, title text, description text, category text, forceSlotPosition text);";
    private static final String CATEGORIES_TABLE_CREATE = "create table categories (id text, categoryName text);";
    private static final String STANDS_TABLE_CREATE = "create table stands (Client text, Stands text, Block text, tel text, add1 text, add2 text, add3 text, email text, website text);";

    /**
     * Set by getHelper on its first call; helpers made directly with the public constructor are
     * separate and leave this field untouched.
     */
    public static DBHelper instance;

    /**
     * Only the first call creates the helper, so a different databaseName passed later still
     * returns the first database. The application context is kept so no Activity outlives its
     * lifetime through this static.
     */
    public static synchronized DBHelper getHelper(Context context, String databaseName) {
        if (instance == null) {
            instance = new DBHelper(context.getApplicationContext(), databaseName);
        }
        return instance;
    }

    public DBHelper(Context context, String databaseName) {
        super(context, databaseName, null, DATABASE_VERSION);
    }

    /**
     * Runs once, when the database file has no stored version yet; the tables declare no keys or
     * links between them, so the order of these statements does not matter.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(APPLICATION_TABLE_CREATE);
        db.execSQL(CATEGORY_TABLE_CREATE);
        db.execSQL(DEAL_TABLE_CREATE);
        db.execSQL(PRODUCT_TABLE_CREATE);
        db.execSQL(EVENTS_TABLE_CREATE);
        db.execSQL(CATEGORIES_TABLE_CREATE);
        db.execSQL(STANDS_TABLE_CREATE);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        System.out.println("Mark: In open db");
        // Write-ahead logging lets reads on this helper's connections proceed while a write is in
        // progress.
        db.enableWriteAheadLogging();
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
