/*
 * Lets web pages add, delete and query calendar reminders through CalendarManager, using three
 * velrono-scheme paths. shouldOverrideUrlLoading sends each path to its own private handler and
 * returns true for each of them. Each handler reads query parameters, calls the manager and
 * reports back through a javascript: call to the callback named in the URL. Dates arrive in
 * seconds and are multiplied by 1000 into milliseconds before they reach the manager.
 */
package com.velrono.android.module.webview.module;

import android.content.Context;

import com.velrono.android.base.general.util.VelronoUrl;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.WebUtils;
import com.velrono.android.basicarc.util.gson.GsonUtils;
import com.velrono.android.module.calendar.CalendarBean;
import com.velrono.android.module.calendar.CalendarManager;
import com.velrono.android.module.calendar.DBCalendarReminder;
import com.velrono.browsercore.CompactWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加日历提醒
 *
 */
public class CalendarModule extends BaseModule {

    private static final String IFANLI_ADD_CALENDAR = "/app/dev/addcalendar";
    private static final String IFANLI_DELETE_CALENDAR = "/app/dev/delcalendar";
    private static final String IFANLI_QUERY_CALENDAR = "/app/dev/querycalendar";
    private static final int MINUTE_UNIT_MS = 60 * 1000;
    private static final int DAY_UNIT_MS = 24 * 60 * 60 * 1000;

    private Context mContext;

    public CalendarModule(Context context) {
        mContext = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(CompactWebView view, VelronoUrl url) {
        boolean able = false;
        if (Utils.isVelronoScheme(url)) {
            String fl = url.getPath();
            if (IFANLI_ADD_CALENDAR.equals(fl)) { // 添加日历
                addCalendar(view, url);
                able = true;
            } else if (IFANLI_DELETE_CALENDAR.equals(fl)) {  // 删除日历
                deleteCalendar(view, url);
                able = true;
            } else if (IFANLI_QUERY_CALENDAR.equals(fl)) {  // 查询日历
                queryCalendar(view, url);
                able = true;
            }
        }
        return able;
    }

    /**
     * 调用添加日历
     */
    private void addCalendar(CompactWebView view, VelronoUrl url) {
        // 1、进行参数解析，生成要添加的CalendarBean
        int results = CalendarManager.getInstance().addReminder(generateCalendarParam(url));
        // A result of 1 counts as success and calls scb(cd). Any other value calls fcb(result,
        // cd), so the manager's failure code reaches the page unchanged.
        String scb = url.getQueryParameter("scb");
        String fcb = url.getQueryParameter("fcb");
        String cd = url.getQueryParameter("cd");
        // 2、加载js
        if (results == 1) {
            if (WebUtils.isJsFunctionName(scb)) {
                String jsUrl = "javascript:(function() {" + scb + "("
                        + Utils.generateJsParamStr(cd) + ")})()";
                WebUtils.loadJs(view, jsUrl);
            }
        } else {
            if (WebUtils.isJsFunctionName(fcb)) {
                String jsUrl = "javascript:(function() {" + fcb + "(" + results + ","
                        + Utils.generateJsParamStr(cd) + ")})()";
                WebUtils.loadJs(view, jsUrl);
            }
        }
    }

    /**
     * 调用删除日历
     */
    private void deleteCalendar(CompactWebView view, VelronoUrl url) {
        String keys = url.getQueryParameter("ids");
        List<String> results = CalendarManager.getInstance().deleteReminder(keys);
        String sucArray = "", failArray = "";
        // The first two list entries are read as the succeeded and failed ids, and each is
        // inserted into the script unquoted. If the list is null or has fewer than two entries,
        // both strings stay empty.
        if (results != null && results.size() > 1) {
            sucArray = Utils.nullToBlank(results.get(0));
            failArray = Utils.nullToBlank(results.get(1));
        }
        String cb = url.getQueryParameter("cb");
        String cd = url.getQueryParameter("cd");
        // 2、加载js
        int flag = 1;
        // The flag is 1 only when something succeeded and nothing failed. A non-empty sucArray
        // with an empty failArray gives 1. An empty sucArray, or any failures, gives 0.
        if (sucArray.isEmpty() || !failArray.isEmpty()) {
            flag = 0;
        }
        if (WebUtils.isJsFunctionName(cb)) {
            String jsUrl = "javascript:(function() {" + cb + "(" + flag + "," + sucArray + ","
                    + failArray + "," + Utils.generateJsParamStr(cd) + ")})()";
            WebUtils.loadJs(view, jsUrl);
        }
    }

    /**
     * 调用查询日历
     */
    private void queryCalendar(CompactWebView view, VelronoUrl url) {
        // Callbacks receive a JSON array of reminder keys, not full reminder objects.
        String calendars = queryCalendarFromUrl(url);
        // 2、加载js
        String cb = url.getQueryParameter("cb");
        String cd = url.getQueryParameter("cd");
        if (WebUtils.isJsFunctionName(cb)) {
            String jsUrl = "javascript:(function() {" + cb + "(" + calendars + ","
                    + Utils.generateJsParamStr(cd) + ")})()";
            WebUtils.loadJs(view, jsUrl);
        }


    }

    private String queryCalendarFromUrl(VelronoUrl url) {
        String startDateStr = url.getQueryParameter("startDate");
        // A missing or unparsable startDate or endDate leaves that bound at Long.MIN_VALUE or
        // Long.MAX_VALUE. For example, startDate=60 becomes 60000 ms.
        long startDate = Long.MIN_VALUE;
        try {
            startDate = 1000 * Long.parseLong(startDateStr);
        } catch (Exception e) {
        }
        String endDateStr = url.getQueryParameter("endDate");
        long endDate = Long.MAX_VALUE;
        try {
            endDate = 1000 * Long.parseLong(endDateStr);
        } catch (Exception e) {
        }
        String ids = url.getQueryParameter("ids");
        List<DBCalendarReminder> listReminder = CalendarManager.getInstance().queryReminder(
                startDate, endDate, ids);
        List<String> keys = new ArrayList<String>();
        if (listReminder != null && !listReminder.isEmpty()) {
            for (DBCalendarReminder reminder : listReminder) {
                keys.add(reminder.getKey());
            }
        }
        // Serialises only each reminder's key. When nothing matches, the list is empty.
        return GsonUtils.toJson(keys);
    }

    /**
     * 生成CALENDARBean bean
     */
    @SuppressWarnings("unused")
    private CalendarBean generateCalendarParam(VelronoUrl url) {
        // The bean takes its key from the uppercase ID parameter, its title from title, its
        // description from content and its location from location.
        CalendarBean bean = new CalendarBean();
        bean.setKey(url.getQueryParameter("ID"));
        bean.setTitle(url.getQueryParameter("title"));
        bean.setDescription(url.getQueryParameter("content"));
        bean.setLocation(url.getQueryParameter("location"));

        String fromDate = url.getQueryParameter("startDate");
        // start stays -1 when startDate is missing or not a number. Later steps test for that
        // value.
        long start = -1;
        try {
            start = 1000 * Long.parseLong(fromDate);
        } catch (Exception e) {
        }
        bean.setDtstart(start);

        String toDate = url.getQueryParameter("endDate");
        // The default end is start plus five minutes, so a start of 60000 gives an end of 360000.
        // It is replaced whenever endDate parses.
        long endDate = start + 5 * MINUTE_UNIT_MS;// 日历事件，默认时长5分钟
        try {
            endDate = 1000 * Long.parseLong(toDate);
        } catch (Exception e) {
        }
        bean.setDtend(endDate);

        String offset = url.getQueryParameter("alarmDate"); // 提醒时间
        // The reminder time is the whole number of minutes between alarmDate and start. For
        // example, start=3600 and alarmDate=3000 (in seconds) give (3600000 - 3000000) / 60000 =
        // 10. It stays -1 when start or alarmDate cannot be parsed.
        long minutes = -1;
        try {
            long offsetDate = 1000 * Long.parseLong(offset);
            if (start != -1 && offsetDate != -1) {
                minutes = (start - offsetDate) / MINUTE_UNIT_MS;
            }
            bean.setReminderMinutes(endDate);
        } catch (Exception e) {
        }
        bean.setReminderMinutes(minutes);

        return bean;
    }
}
