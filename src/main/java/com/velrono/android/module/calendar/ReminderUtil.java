/*
 * Static helpers over the system Reminders table that check for, add and delete the alert attached
 * to a calendar event.
 */
package com.velrono.android.module.calendar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

/**
 * 系统提醒设置工具类
 */
public class ReminderUtil {

    /**
     * This is used whenever the bean gives zero or negative minutes.
     */
    public static final int DEFAULT_REMINDER_MINUTES = 5; // 默认提前5分钟，单位是分钟

    public static boolean isExisted(ContentResolver cr, long reminderId) {
        Uri uri = ContentUris.withAppendedId(CalendarContract.Reminders.CONTENT_URI, reminderId);
        // Querying the id URI returns at most that row, so any row means the alert exists. A null
        // cursor counts as missing.
        Cursor cur = cr.query(uri, null, null, null, null);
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

    /**
     * 添加提醒事件
     *
     * @param cr            调用此方法的程序的ContentResolver
     * @param calUriId      日历事件的id
     * @param calendarBean 提醒事件的实体类
     * @return 添加成功后该条提醒事件的id, 失败则返回-1
     */
    public static long addReminder(ContentResolver cr, long calUriId, CalendarBean calendarBean) {
        ContentValues reminders = new ContentValues();
        reminders.put(CalendarContract.Reminders.EVENT_ID, calUriId);
        // For example, 0 or -3 minutes becomes 5, while 10 stays 10.
        if (calendarBean.getReminderMinutes() <= 0) {
            // 如果没有设置提前时间提醒
            reminders.put(CalendarContract.Reminders.MINUTES, DEFAULT_REMINDER_MINUTES);
        } else {
            reminders.put(CalendarContract.Reminders.MINUTES, calendarBean.getReminderMinutes());
        }
        reminders.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);

        Uri reminderUri = cr.insert(CalendarContract.Reminders.CONTENT_URI, reminders);
        long result = -1;
        if (reminderUri != null && reminderUri.getLastPathSegment() != null) {
            // A segment that does not parse as a number leaves the result at -1 instead of
            // throwing.
            try {
                result = Long.parseLong(reminderUri.getLastPathSegment());
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 删除提醒事件
     *
     * @param cr         调用此方法的程序的ContentResolver
     * @param reminderId 要删除的提醒事件的id
     * @return 删除成功则返回true, 否则返回false
     */
    public static boolean deleteReminder(ContentResolver cr, long reminderId) {
        Uri deleteReminderUri = ContentUris.withAppendedId(CalendarContract.Reminders
                .CONTENT_URI, reminderId);
        int count = cr.delete(deleteReminderUri, null, null);
        // The same rule as CalendarUtil.deleteCalendar applies: only a count of -1 is reported as
        // failure.
        boolean ret = (count != -1);
        return ret;
    }

}
