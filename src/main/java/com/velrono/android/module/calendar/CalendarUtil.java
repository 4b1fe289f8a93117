/*
 * Static helpers over the system Events table: existence checks by id or by title plus start time,
 * insertion of one event and deletion by id. CalendarManager pairs each event id from addCalendar
 * with an alert row from ReminderUtil.
 */
package com.velrono.android.module.calendar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

public class CalendarUtil {

    /**
     * This is five minutes in milliseconds, added to the start time when no end time is given.
     */
    public static final int DEFAULT_DURATION = 300000; // 默认事件时长，单位是毫秒

    public static boolean isExisted(ContentResolver cr, long calenderId) {
        Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, calenderId);
        // The id URI returns at most that one row, so any row means the event exists. A null
        // cursor counts as missing.
        Cursor cur = cr.query(uri, null,
                null, null, null);
        boolean ret = false;
        if (cur != null) {
            int count = cur.getCount();
            if (count > 0) {
                ret = true;
            }
            cur.close();
        }
        return ret;
    }

    public static boolean isExisted(ContentResolver cr, String title, long startDate) {
        // 查询是否有多条标题和开始时间相同的日历事件
        String strWhere = "((" + CalendarContract.Events.TITLE + " = ?)"
                + " AND (" + CalendarContract.Events.DTSTART + " = ?))";
        Cursor cur = cr.query(CalendarContract.Events.CONTENT_URI, null,
                strWhere, new String[]{title, String.valueOf(startDate)}, null);
        boolean ret = false;
        if (cur != null) {
            int count = cur.getCount();
            // The threshold is two rather than one because CalendarManager calls this right after
            // inserting its own event, so a single match is only that new event.
            if (count >= 2) {
                ret = true;
            }
            cur.close();
        }
        return ret;
    }


    /**
     * 添加日历事件
     *
     * @param cr     调用此方法的程序的ContentResolver
     * @param caId   系统日历的id
     * @param remind 提醒的实体类
     * @return 添加成功后该条日历事件的id, 失败则返回-1
     */
    public static long addCalendar(ContentResolver cr, long caId, CalendarBean remind) {
        final ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, caId);
        event.put(CalendarContract.Events.TITLE, remind.getTitle());
        event.put(CalendarContract.Events.DTSTART, remind.getDtstart());
        // For example, a start of 1,000,000 with an end of 0 is stored with an end of 1,300,000.
        if (remind.getDtend() <= 0) {
            event.put(CalendarContract.Events.DTEND, remind.getDtstart() + DEFAULT_DURATION);
        } else {
            event.put(CalendarContract.Events.DTEND, remind.getDtend());
        }
        if (!TextUtils.isEmpty(remind.getDescription())) {
            event.put(CalendarContract.Events.DESCRIPTION, remind.getDescription());
        }
        if (!TextUtils.isEmpty(remind.getLocation())) {
            event.put(CalendarContract.Events.EVENT_LOCATION, remind.getLocation());
        }
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        // Every event is stored with this fixed zone, whatever the device's zone is.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");

        Uri insertUri = cr.insert(CalendarContract.Events.CONTENT_URI, event);
        long result = -1;
        // The new row id is the last path segment of the returned URI. A null URI or segment
        // leaves -1.
        if (insertUri != null && insertUri.getLastPathSegment() != null) {
            result = Long.parseLong(insertUri.getLastPathSegment());
        }
        return result;
    }

    /**
     * 删除日历事件
     *
     * @param cr    调用此方法的程序的ContentResolver
     * @param calId 要删除的事件的id
     * @return 删除成功则返回true, 否则返回false
     */
    public static boolean deleteCalendar(ContentResolver cr, long calId) {
        Uri deleteEventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI,
                calId);
        int count = cr.delete(deleteEventUri, null, null);
        // This returns true unless the provider reports -1, so zero deleted rows still counts as
        // success.
        boolean ret = (count != -1);
        return ret;
    }
}
