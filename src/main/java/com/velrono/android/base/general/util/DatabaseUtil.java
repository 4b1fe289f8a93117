package com.velrono.android.base.general.util;

import android.database.Cursor;

/**
 * Reads columns from a cursor by name (a missing column gives the empty value) and blanks nulls
 * before they are stored.
 */
public class DatabaseUtil {

    public static String getStringFromCursor(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        if (index < 0 || cursor.isNull(index)) {
            return null;
        }
        return cursor.getString(index);
    }

    public static int getIntFromCursor(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        if (index < 0 || cursor.isNull(index)) {
            return 0;
        }
        return cursor.getInt(index);
    }

    public static long getLongFromCursor(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        if (index < 0 || cursor.isNull(index)) {
            return 0L;
        }
        return cursor.getLong(index);
    }

    public static String null2Blank(String value) {
        return value == null ? "" : value;
    }
}
