package com.velrono.android.module.webview.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.module.webview.TestPages;
import com.velrono.android.module.webview.ui.activity.BrowserThridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A page adds a calendar reminder (/app/dev/addcalendar), finds it by key, deletes it;
 * adding the same key twice is refused. The device's calendar is a small in-memory provider.
 */
@RunWith(BackendTestRunner.class)
public class CalendarModuleTest {

    @Test
    public void pageAddsQueriesAndDeletesReminder() throws Exception {
        Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        BrowserThridActivity page = TestPages.open("/h5/sale.html");
        long start = System.currentTimeMillis() / 1000 + 86400;
        String add = "ifanliniu://m.mall.example/app/dev/addcalendar?ID=sale1&title=Sale&startDate=" + start
                + "&alarmDate=" + (start - 600) + "&scb=onOk&fcb=onFail&cd=c1";

        assertTrue(TestPages.navigate(page, add));
        assertEquals("javascript:(function() {onOk(\"c1\")})()", TestPages.lastJs(page));
        TestPages.navigate(page, add);
        assertEquals("javascript:(function() {onFail(1002,\"c1\")})()", TestPages.lastJs(page));

        TestPages.navigate(page, "ifanliniu://m.mall.example/app/dev/querycalendar?ids=sale1,other&cb=onQuery");
        assertEquals("javascript:(function() {onQuery([\"sale1\"],\"\")})()", TestPages.lastJs(page));
        TestPages.navigate(page, "ifanliniu://m.mall.example/app/dev/delcalendar?ids=sale1,other&cb=onDel");
        assertEquals("javascript:(function() {onDel(0,[\"sale1\"],[\"other\"],\"\")})()", TestPages.lastJs(page));
        TestPages.navigate(page, "ifanliniu://m.mall.example/app/dev/querycalendar?cb=onQuery");
        assertEquals("javascript:(function() {onQuery([],\"\")})()", TestPages.lastJs(page));
    }

    @Test
    public void pageAddsAReminderOnceThePermissionIsGrantedLater() throws Exception {
        Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
        BrowserThridActivity page = TestPages.open("/h5/sale.html");
        long start = System.currentTimeMillis() / 1000 + 86400;
        String add = "ifanliniu://m.mall.example/app/dev/addcalendar?ID=sale2&title=Sale&startDate=" + start
                + "&alarmDate=" + (start - 600) + "&scb=onOk&fcb=onFail&cd=c2";

        TestPages.navigate(page, add);
        assertEquals("javascript:(function() {onFail(1003,\"c2\")})()", TestPages.lastJs(page));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        TestPages.navigate(page, add);
        assertEquals("javascript:(function() {onOk(\"c2\")})()", TestPages.lastJs(page));
    }

    /** The device's calendar: calendars, events and reminders tables in memory, by _id. */
    public static class DeviceCalendar extends ContentProvider {
        private SQLiteDatabase mDb;

        @Override
        public boolean onCreate() {
            mDb = SQLiteDatabase.create(null);
            for (String table : new String[]{"calendars", "events", "reminders"}) {
                mDb.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
            }
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            String table = uri.getPathSegments().get(0);
            for (String column : values.keySet()) {
                try {
                    mDb.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column);
                } catch (Exception alreadyThere) {
                }
            }
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), mDb.insert(table, null, values));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (uri.getPathSegments().size() > 1) {
                return mDb.query(uri.getPathSegments().get(0), projection, "_id=?",
                        new String[]{uri.getLastPathSegment()}, null, null, sortOrder);
            }
            return mDb.query(uri.getPathSegments().get(0), projection, selection, args, null, null, sortOrder);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return mDb.delete(uri.getPathSegments().get(0), "_id=?", new String[]{uri.getLastPathSegment()});
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
