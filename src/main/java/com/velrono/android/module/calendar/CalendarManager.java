/*
 * Adds, lists and removes reminders that are kept both in the system calendar and in the app's
 * local store. addReminder writes an event through CalendarUtil, then an alert through
 * ReminderUtil. It then records both ids under the caller's key via VelronoLocalEngine, and later
 * lookups by that key find the pair again. Reads check that both system rows still exist and
 * delete the local record when either is gone, so stale records are pruned lazily. Calendar calls
 * need both READ_CALENDAR and WRITE_CALENDAR, and events go into one calendar whose id is cached
 * in mCalId and resolved on demand.
 */
package com.velrono.android.module.calendar;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.model.provider.VelronoLocalEngine;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.basicarc.util.gson.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * There is one instance per process, obtained through getInstance. The private constructor reads
 * VelronoApplication.instance, so that must be set before the first call.
 */
public class CalendarManager {

    /**
     * These are the result codes of addReminder. INVALID_CALENDAR_ID also equals the -1 that
     * getCalendarAccountId and addCalendarAccount return on failure.
     */
    public static final int INVALID_CALENDAR_ID = -1;
    public static final int ADD_CALENDAR_SUCCESS = 1;
    public static final int ADD_CALENDAR_FAIL = 1001;
    public static final int ADD_CALENDAR_ALREAY_EXISTED = 1002;
    public static final int ADD_CALENDAR_NO_PERMISSION = 1003;

    /**
     * These values are used only by addCalendarAccount, which runs when the device calendar query
     * yields no row.
     */
    private static final String CALENDARS_NAME = "calendar";
    private static final String CALENDARS_ACCOUNT_NAME = "calendar";
    private static final String CALENDARS_ACCOUNT_TYPE = "com.android.exchange";
    private static final String CALENDARS_DISPLAY_NAME = "calendar";

    /**
     * The field is volatile so that the double-checked locking in getInstance hands other threads
     * a fully constructed instance.
     */
    private static volatile CalendarManager sInstance;
    private ContentResolver mContentResolver;
    /**
     * Resolved in the constructor, and resolved again by addReminder while it is still
     * INVALID_CALENDAR_ID. While it stays INVALID_CALENDAR_ID, addReminder returns ADD_CALENDAR_FAIL.
     */
    private long mCalId = INVALID_CALENDAR_ID;

    public static CalendarManager getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (sInstance == null) {
            synchronized (CalendarManager.class) {
                if (sInstance == null) {
                    sInstance = new CalendarManager();
                }
            }
        }
        return sInstance;
    }

    private CalendarManager() {
        mContentResolver = VelronoApplication.instance.getContentResolver();
        // Without permission, mCalId stays invalid, and resolveCalendarId retries on a later
        // addReminder once permission is granted.
        if (hasCalendarPermission()) {
            mCalId = getCalendarAccountId(VelronoApplication.instance);

            if (mCalId == INVALID_CALENDAR_ID) {
                mCalId = addCalendarAccount();
            }
        } else {
            mCalId = INVALID_CALENDAR_ID;
        }
    }

    /**
     * 添加提醒
     *
     * @param param 提醒参数
     */
    public int addReminder(CalendarBean param) {
        // The result starts as FAIL, so an invalid param, an unresolved calendar id or an insert
        // returning -1 all fall through to it.
        int result = ADD_CALENDAR_FAIL;
        if (!hasCalendarPermission()) {
            result = ADD_CALENDAR_NO_PERMISSION;
        } else if (isParamValid(param) && resolveCalendarId() != INVALID_CALENDAR_ID) {
            // This also deletes a local record whose system event or alert has vanished, so that
            // key can be added again.
            boolean isExisted = isReminderExisted(param.getKey());
            if (isExisted) {
                result = ADD_CALENDAR_ALREAY_EXISTED;
            } else {
                // The event is inserted first because the alert row needs the new event id.
                long calendarId = CalendarUtil.addCalendar(mContentResolver, mCalId, param);
                if (calendarId >= 0) {
                    long reminderId = ReminderUtil.addReminder(mContentResolver, calendarId, param);
                    if (reminderId >= 0) {
                        // The local record is written only after both system inserts returned ids.
                        addToDB(param.getKey(), param.getDtstart(), param.getDtend(), calendarId,
                                reminderId);
                        // A count of two or more matching events only triggers a log line and an
                        // analytics event; the result is still ADD_CALENDAR_SUCCESS.
                        boolean isDuplicate = CalendarUtil.isExisted(mContentResolver,
                                param.getTitle(), param.getDtstart());
                        if (isDuplicate) {
                            VelronoLog.e("sheng_cal",
                                    "recordDuplicateCalendar" + param.getTitle() + ","
                                            + param.getDtstart() + ","
                                            + param.getKey());
                            recordDuplicateCalendar(param.getTitle(), param.getDtstart(),
                                    param.getKey());
                        }
                        result = ADD_CALENDAR_SUCCESS;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 查询提醒
     *
     * @param startTime 开始查询的时间点的毫秒数
     * @param endTime   结束查询的时间点的毫秒数
     * @param filterKey 提醒key的过滤条件, 如果传空, 则表示查询所有的提醒事项; 否则为逗号分隔的key
     */
    public List<DBCalendarReminder> queryReminder(long startTime, long endTime, String filterKey) {
        List<DBCalendarReminder> realList = null;
        // Local records in the time window are the source. A null from the store is passed
        // straight back as null.
        List<DBCalendarReminder> ret = VelronoLocalEngine
                .getInstance(VelronoApplication.instance)
                .queryCalendarReminder(startTime, endTime);
        if (ret == null) {
            return null;
        }
        // A null array means no key filtering. For example, "a,b" keeps keys a and b, while ",,"
        // splits to an empty array, so every key passes.
        String[] filterArray = null;
        if (!TextUtils.isEmpty(filterKey)) {
            filterArray = filterKey.split(",");
        }
        // Removals go to a copy, so the loop over ret keeps stable indexes.
        realList = new ArrayList<>(ret);
        for (int i = 0; i < ret.size(); i++) {
            DBCalendarReminder reminder = ret.get(i);
            boolean isExistedCalendar = CalendarUtil
                    .isExisted(mContentResolver, reminder.getCalendarId());
            boolean isExistedReminder = ReminderUtil
                    .isExisted(mContentResolver, reminder.getReminderId());
            // Key filtering applies only to records whose event and alert both still exist.
            if (isExistedCalendar && isExistedReminder) {
                if (!isKeyInFilterArray(reminder.getKey(), filterArray)) {
                    realList.remove(reminder);
                }
            } else {
                // A record missing its event or its alert is dropped and deleted locally even when
                // its key is outside the filter.
                realList.remove(reminder);
                VelronoLocalEngine.getInstance(VelronoApplication.instance)
                        .deleteCalendarReminder(reminder.getKey());
            }
        }
        return realList;
    }

    /**
     * This fills mCalId the same way the constructor does. Once it holds a valid id, it is
     * returned without querying the provider again.
     */
    private long resolveCalendarId() {
        if (mCalId == INVALID_CALENDAR_ID) {
            mCalId = getCalendarAccountId(VelronoApplication.instance);
            if (mCalId == INVALID_CALENDAR_ID) {
                mCalId = addCalendarAccount();
            }
        }
        return mCalId;
    }

    /**
     * 判断当前的提醒是否在过滤的范围内
     */
    private boolean isKeyInFilterArray(String key, String[] filterArray) {
        // With no filter, every key is kept. Empty entries, such as the middle one from "a,,b",
        // never match.
        if (filterArray == null || filterArray.length == 0) {
            return true;
        }

        for (String currentKey : filterArray) {
            if (!TextUtils.isEmpty(currentKey) && currentKey.equals(key)) {
                return true;
            }
        }

        // 不在过滤的范围内
        return false;
    }

    /**
     * 删除提醒
     *
     * @param keyList 需要删除的提醒的key值, 以逗号分隔
     * @return 转换为json的成功和失败的列表
     */
    public List<String> deleteReminder(String keyList) {
        List<String> ret = null;
        // Empty input returns null. Otherwise the result is a two-element list: index 0 holds the
        // serialized keys whose local record was deleted, and index 1 the rest.
        if (TextUtils.isEmpty(keyList)) {
            return ret;
        }
        String[] splitRetList = keyList.split(",");
        List<String> sucRet = new ArrayList<>();
        List<String> failRet = new ArrayList<>();
        for (int i = 0; i < splitRetList.length; i++) {
            // Empty pieces, for example from "a,,b", are skipped and appear in neither list.
            if (!TextUtils.isEmpty(splitRetList[i])) {
                boolean deleteSuc = deleteCalendarItem(splitRetList[i]);
                if (deleteSuc) {
                    sucRet.add(splitRetList[i]);
                } else {
                    failRet.add(splitRetList[i]);
                }
            }
        }
        ret = new ArrayList<>(2);
        ret.add(GsonUtils.toJson(sucRet));
        ret.add(GsonUtils.toJson(failRet));
        return ret;
    }

    /**
     * 获取账户id
     */
    private long getCalendarAccountId(Context context) {
        // The query has no selection, so the id of whichever calendar row comes first is used,
        // whatever account owns it.
        Cursor userCursor = context.getContentResolver().query(
                CalendarContract.Calendars.CONTENT_URI, null, null, null, null);
        // This -1 is the INVALID_CALENDAR_ID value that callers check for.
        long result = -1;
        try {
            if (null == userCursor) // 查询返回空值
            {
                return result;
            }
            int count = userCursor.getCount();
            // 存在账户，取第一个账户的id
            if (count > 0) {
                userCursor.moveToFirst();
                result = userCursor.getLong(userCursor.getColumnIndex("_id"));
            }
        } catch (Throwable e) {
            // 查询失败时返回当前结果
        } finally {
            // This close runs on every exit, including the early return for a null cursor and an
            // exception swallowed by the catch.
            if (userCursor != null) {
                userCursor.close();
            }
        }
        return result;
    }

    /**
     * 添加到本地数据库
     */
    private void addToDB(String key, long startTime, long endTime, long calendarId,
                         long reminderId) {
        // The record stores the caller's key with both system ids, so later lookups by key can
        // find and check the event and the alert.
        DBCalendarReminder reminder = new DBCalendarReminder();
        reminder.setKey(key);
        reminder.setCalendarId(calendarId);
        reminder.setReminderId(reminderId);
        reminder.setDtstart(startTime);
        reminder.setDtend(endTime);
        VelronoLocalEngine.getInstance(VelronoApplication.instance)
                .addCalendarReminder(reminder);
    }

    /**
     * 查询本地数据库中是否有当前这个提醒, 并确认系统日历中仍然存在
     */
    private boolean isReminderExisted(String key) {
        DBCalendarReminder reminder = queryReminderInDB(key);
        boolean ret = false;
        if (reminder != null) {
            boolean isExistedCalendar = CalendarUtil
                    .isExisted(mContentResolver, reminder.getCalendarId());
            boolean isExistedReminder = ReminderUtil
                    .isExisted(mContentResolver, reminder.getReminderId());
            // The check is true only if both system rows remain. Otherwise the local record is
            // deleted so it no longer blocks a new add with this key.
            if (isExistedCalendar && isExistedReminder) {
                ret = true;
            } else {
                VelronoLocalEngine.getInstance(VelronoApplication.instance)
                        .deleteCalendarReminder(key);
            }
        }
        return ret;
    }

    /**
     * 查询本地数据库中是否有当前这个提醒
     */
    private DBCalendarReminder queryReminderInDB(String key) {
        DBCalendarReminder retReminder = VelronoLocalEngine
                .getInstance(VelronoApplication.instance)
                .getReminderInfo(key);
        return retReminder;
    }

    /**
     * 删除系统日历
     */
    private boolean deleteCalendarItem(String key) {
        boolean ret = false;
        DBCalendarReminder reminder = VelronoLocalEngine
                .getInstance(VelronoApplication.instance)
                .getReminderInfo(key);
        // A key with no local record reports false.
        if (reminder != null) {
            // The results of the two system deletes are ignored, so success depends only on
            // deleting the local record.
            CalendarUtil.deleteCalendar(mContentResolver, reminder.getCalendarId());
            ReminderUtil.deleteReminder(mContentResolver, reminder.getReminderId());
            ret = VelronoLocalEngine.getInstance(VelronoApplication.instance)
                    .deleteCalendarReminder(key);
        }
        return ret;
    }

    /**
     * 判断当前是否具有系统日历的权限
     */
    private boolean hasCalendarPermission() {
        int permissionState1 = PermissionChecker
                .checkSelfPermission(VelronoApplication.instance, Manifest.permission.READ_CALENDAR);
        int permissionState2 = PermissionChecker
                .checkSelfPermission(VelronoApplication.instance, Manifest.permission.WRITE_CALENDAR);
        // Both permissions must be granted; holding either one alone counts as having no
        // permission.
        return permissionState1 == PackageManager.PERMISSION_GRANTED
                && permissionState2 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 判断传入的CalendarBean是否有效
     */
    private boolean isParamValid(CalendarBean bean) {
        // The end time is not checked here, because CalendarUtil.addCalendar substitutes a default
        // duration when it is zero or negative.
        return bean != null && !TextUtils.isEmpty(bean.getKey())
                && !TextUtils.isEmpty(bean.getTitle()) && bean.getDtstart() > 0;
    }

    private void recordDuplicateCalendar(String title, long startDate, String key) {
        // The start time is sent as a decimal string because the event parameters map strings to
        // strings.
        HashMap<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("title", title);
        params.put("startDate", String.valueOf(startDate));

        UserActLogCenter.onEvent(VelronoApplication.instance, "duplicate_calendar_item", params);
    }

    /**
     * 添加日历账户
     *
     * @return 新账户的id, 失败则返回-1
     */
    private long addCalendarAccount() {
        // The new calendar takes the device's default time zone at the moment it is created.
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
                CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        // The Calendars table accepts inserts only from a sync adapter, so the URI marks the
        // caller as one and names the account that owns the new calendar.
        Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME,
                        CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE,
                        CALENDARS_ACCOUNT_TYPE)
                .build();

        Uri result = mContentResolver.insert(calendarUri, value);
        // A null URI means the insert failed, and -1 then matches INVALID_CALENDAR_ID.
        long id = (result == null) ? -1 : ContentUris.parseId(result);
        return id;
    }
}
