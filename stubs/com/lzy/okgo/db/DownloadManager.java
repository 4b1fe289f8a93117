// Stand-in for okgo 3 (com.lzy.okgo, not served by any registry): the saved download records.
package com.lzy.okgo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in: keeps each saved download's Progress in a small SQLite table ("okgo.db"), so that
 * OkDownload.restore can bring tasks back on the next start. Without OkGo.init no context is
 * known and nothing is kept.
 */
public class DownloadManager {
    private static final String TABLE = "download";
    private static final DownloadManager INSTANCE = new DownloadManager();

    private SQLiteOpenHelper helper;

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    private synchronized SQLiteDatabase db() {
        if (helper == null) {
            Context context = OkGo.getInstance().getContext();
            if (context == null) {
                return null;
            }
            helper = new SQLiteOpenHelper(context, "okgo.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE + " (tag TEXT PRIMARY KEY, url TEXT, folder TEXT,"
                            + " filePath TEXT, fileName TEXT, fraction REAL, totalSize INTEGER,"
                            + " currentSize INTEGER, status INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    public synchronized void replace(Progress progress) {
        SQLiteDatabase db = db();
        if (db == null || progress == null || progress.tag == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("tag", progress.tag);
        values.put("url", progress.url);
        values.put("folder", progress.folder);
        values.put("filePath", progress.filePath);
        values.put("fileName", progress.fileName);
        values.put("fraction", progress.fraction);
        values.put("totalSize", progress.totalSize);
        values.put("currentSize", progress.currentSize);
        values.put("status", progress.status);
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void delete(String tag) {
        SQLiteDatabase db = db();
        if (db != null) {
            db.delete(TABLE, "tag=?", new String[]{tag});
        }
    }

    public synchronized List<Progress> getAll() {
        List<Progress> list = new ArrayList<Progress>();
        SQLiteDatabase db = db();
        if (db == null) {
            return list;
        }
        Cursor cursor = db.query(TABLE, null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                Progress p = new Progress();
                p.tag = cursor.getString(cursor.getColumnIndexOrThrow("tag"));
                p.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                p.folder = cursor.getString(cursor.getColumnIndexOrThrow("folder"));
                p.filePath = cursor.getString(cursor.getColumnIndexOrThrow("filePath"));
                p.fileName = cursor.getString(cursor.getColumnIndexOrThrow("fileName"));
                p.fraction = cursor.getFloat(cursor.getColumnIndexOrThrow("fraction"));
                p.totalSize = cursor.getLong(cursor.getColumnIndexOrThrow("totalSize"));
                p.currentSize = cursor.getLong(cursor.getColumnIndexOrThrow("currentSize"));
                p.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                list.add(p);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
