package com.velrono.android.basicarc.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local SQLite database: the DAO tables (alarm, sf_alarm, pushnotify, shops) and the
 * tables of VelronoLocalEngine.
 */
public class VelronoDatabaseHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "velrono.db";
    private static final int DB_VERSION = 1;

    private static VelronoDatabaseHelper sInstance;

    private VelronoDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized VelronoDatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VelronoDatabaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS alarm (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, ifanliniu TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS sf_alarm (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, ifanliniu TEXT, pid TEXT, key TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS pushnotify (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, content TEXT, intval INTEGER, btn_link TEXT, lunch_time TEXT, title TEXT, type TEXT, color_string TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS shops (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, type INTEGER, velrono TEXT, name TEXT, local_type INTEGER, is_fav INTEGER, img_url TEXT, action_link TEXT, action_type INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS shop_union (id TEXT PRIMARY KEY, name TEXT, color TEXT, logo_url TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS search_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, keyword TEXT, type TEXT, time INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS sf_search_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, keyword TEXT, type TEXT, time INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS shop_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, keyword TEXT, type TEXT, time INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS nine_search_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, keyword TEXT, type TEXT, time INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS nine_data (key TEXT PRIMARY KEY, value TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS action_log (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS splash (time_stamp TEXT PRIMARY KEY, content TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS promotion (version INTEGER PRIMARY KEY)");
        db.execSQL("CREATE TABLE IF NOT EXISTS regex (type INTEGER PRIMARY KEY, content TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS hotword (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS help (_id INTEGER PRIMARY KEY AUTOINCREMENT, version INTEGER, type INTEGER, name TEXT, value TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS taobao_area (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS calendar_reminder (key TEXT PRIMARY KEY, calendar_id INTEGER, reminder_id INTEGER, dtstart INTEGER, dtend INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
