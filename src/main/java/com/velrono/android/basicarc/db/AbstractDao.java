package com.velrono.android.basicarc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the table DAOs: the subclass names its table and maps an object to and from a row; this
 * class does the inserts, queries, updates and deletes on the app database.
 */
public abstract class AbstractDao<T> {

    protected Context mContext;

    public AbstractDao(Context context) {
        mContext = context;
    }

    protected abstract String getTableName();

    public abstract ContentValues ObjectToContentValues(T o);

    public abstract T getObjectFromCursor(Cursor cursor);

    protected SQLiteDatabase getDatabase() {
        return VelronoDatabaseHelper.getInstance(mContext).getWritableDatabase();
    }

    /**
     * @return the new row id, or -1 when the object gives no values or the insert fails
     */
    public long insert(T o) {
        ContentValues cv = ObjectToContentValues(o);
        if (cv == null) {
            return -1;
        }
        return getDatabase().insert(getTableName(), null, cv);
    }

    public void insertAll(List<T> list) {
        if (list == null) {
            return;
        }
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (T o : list) {
                ContentValues cv = ObjectToContentValues(o);
                if (cv != null) {
                    db.insert(getTableName(), null, cv);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public int update(T o, String whereClause, String[] whereArgs) {
        ContentValues cv = ObjectToContentValues(o);
        if (cv == null) {
            return 0;
        }
        return getDatabase().update(getTableName(), cv, whereClause, whereArgs);
    }

    public int delete(String whereClause, String[] whereArgs) {
        return getDatabase().delete(getTableName(), whereClause, whereArgs);
    }

    public List<T> query(String selection, String[] selectionArgs, String orderBy) {
        List<T> list = new ArrayList<T>();
        Cursor cursor = null;
        try {
            cursor = getDatabase().query(getTableName(), null, selection, selectionArgs, null, null, orderBy);
            while (cursor.moveToNext()) {
                T o = getObjectFromCursor(cursor);
                if (o != null) {
                    list.add(o);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public List<T> queryAll() {
        return query(null, null, null);
    }

    /**
     * The first matching row, or null.
     */
    public T queryFirst(String selection, String[] selectionArgs) {
        List<T> list = query(selection, selectionArgs, null);
        return list.isEmpty() ? null : list.get(0);
    }
}
