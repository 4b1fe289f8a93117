/*
 * Processes pulled notification records. The batch is saved, then each item is shown at once,
 * scheduled with an alarm, or sent first through a short-link fetch when it has a sid. The
 * three-argument handleNotifyData picks the route. For push type 1 while the app is in the
 * foreground, it sends an in-app broadcast. Otherwise a parseable time schedules an alarm only if
 * it lies in the future, and no usable time shows a notification at once and logs the access.
 * Alarms use the item's numeric id as the request code, which is how stopAlarmShowService finds
 * them to cancel. The short-link task feeds its result, or null on error, back into the same
 * method.
 */
package com.velrono.android.module.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velrono.android.application.BackgroundService;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.model.bean.PullNotify;
import com.velrono.android.basicarc.model.bean.ShortlinkBean;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.model.provider.VelronoLocalEngine;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.io.VelronoApi;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.network.requestParam.ShortlinkParam;
import com.velrono.android.basicarc.ui.activity.task.FLGenericTask;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.VelronoUtils;
import com.velrono.android.basicarc.util.NotifyUtil;
import com.velrono.android.module.asynctask.AccessLogTask;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class PullHandler {
    public static final int PULL_TIME_SERVICE_START = 1;
    public static final int PULL_TIME_TIME_ARRIVE = 2;
    public static final int PULL_TIME_NETWORK_CONNECT = 3;
    public static final int PULL_TIME_SETTING_CHANGE = 4;
    public static final int PULL_TYPE_MESSAGE = 5;
    public static final int PULL_TYPE_NOTIFY = 6;

    private static PullHandler instance;
    /**
     * Holds only the most recently started task; earlier tasks keep running on their own.
     */
    private GetShortlinkTask mGetShortlinkTask;

    /**
     * This lazy singleton is not synchronized. It holds the latest short-link task.
     */
    public static PullHandler createInstance() {
        if (instance == null) {
            instance = new PullHandler();
        }
        return instance;
    }

    public void cancel(Context context) {
        // Clears shown notifications only; scheduled alarms are not touched.
        NotifyUtil.clearAllNotification(context);
    }

    public static void handleNotifyData(final Context context, PullNotify[] result) {
        // A null context or a null or empty array does nothing, and nothing is saved.
        if ((context != null) && (result != null) && (result.length != 0)) {
            VelronoPerference.savePullNotify(context, result);
            for (int i = 0; i < result.length; i++) {
                PullNotify pn = result[i];
                String sid = pn.getSid();
                // With no sid the item is handled now without a short link. Otherwise it is
                // handled later, when the fetch completes.
                if (TextUtils.isEmpty(sid)) {
                    handleNotifyData(context, pn, null);
                } else {
                    PullHandler handler = PullHandler.createInstance();
                    handler.getShortlinkBean(pn);
                }
            }
        }
    }

    static void handleNotifyData(Context context, PullNotify pn, ShortlinkBean slb) {
        // Only push type 1 while in the foreground becomes an in-app broadcast; every other case
        // takes the notification path below.
        if ((pn.getPushType() == 1) && (BackgroundService.mBeForGround)) {
            Intent intent = new Intent(VelronoConfig.VELRONO_PACKAGE_NAME + "app_pop_push_msg");
            intent.putExtra("pull_notify", pn);
            if (slb != null) {
                intent.putExtra("short_link_bean", slb);
            }
            context.sendBroadcast(intent);
        } else {
            SuperfanActionBean action;
            // The short link's action is used when one was fetched. Otherwise a default type-2
            // action points at the item's own link.
            if (slb != null) {
                action = slb.getAction();
            } else {
                action = new SuperfanActionBean();
                action.setType(2);
                action.setLink(pn.getLink());
            }

            String str = pn.getTime();
            // The code reads six fields in year, month, day, hour, minute, second order, so the
            // time string must have at least six colon-separated parts.
            int[] time = PullHandler.parseTime(str);
            if (time != null) {
                int year = time[0];
                int month = time[1];
                int day = time[2];
                int hour = time[3];
                int minute = time[4];
                int seconds = time[5];

                // Both calendars start from the same current date; only calendar then has its
                // fields replaced.
                Calendar calendar = Calendar.getInstance();
                Calendar now = Calendar.getInstance();
                Date date = VelronoUtils.getNowDate();
                calendar.setTime(date);
                now.setTime(date);
                calendar.set(Calendar.YEAR, year);
                // Calendar months are zero-based, so a month field of 3 becomes MONTH 2.
                calendar.set(Calendar.MONTH, month - 1);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, seconds);
                // The fields were set but not yet computed, so this zone applies when
                // getTimeInMillis runs. The six fields are therefore read as GMT+8 wall-clock
                // time, whatever the device's zone.
                calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                long targetMillis = calendar.getTimeInMillis();
                // A time already past is dropped: no alarm is set and no notification is shown.
                if (now.getTimeInMillis() < targetMillis) {
                    try {
                        // An id that is not an integer throws; the exception is swallowed and the
                        // item goes unscheduled.
                        PullHandler.startAlarmShowService(context, targetMillis, Integer.parseInt(pn.getId()));
                    } catch (Exception e) {

                    }
                }
            } else {
                // When the time is missing or unparseable, the item is shown now and access code
                // 1002 is logged. A non-integer id skips both.
                try {
                    int id = Integer.parseInt(pn.getId());
                    NotifyUtil.notifyUserActivity(context, pn.getTitle(), pn.getContent(), action, pn.getIcon(), id, -1);
                    new AccessLogTask(context, 1002, id, pn.getId()).execute2();
                } catch (Exception e) {

                }
            }
        }
    }

    private void getShortlinkBean(PullNotify pn) {
        Context context = VelronoApplication.instance;
        // Each item gets its own short-link task, so none is skipped while another runs.
        mGetShortlinkTask = new GetShortlinkTask(context);
        mGetShortlinkTask.setPn(pn);
        mGetShortlinkTask.execute2();
    }

    /**
     * Examples: "2:30" gives [2,30], "a:1" gives null, and "" gives null because it splits into
     * one empty part.
     */
    public static int[] parseTime(String str) {
        if (str == null) {
            return null;
        } else {
            String[] ss = str.split(":");
            int[] nums = new int[ss.length];
            try {
                for (int i = 0; i < ss.length; i++) {
                    nums[i] = Integer.parseInt(ss[i]);
                }
            } catch (Exception e) {
                return null;
            }
            return nums;
        }
    }

    /**
     * Alarms match by action and request code, but extras are ignored. This cancels the alarm of
     * each saved item, whose id was its request code.
     */
    public static void stopAlarmShowService(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The package must match the one set in startAlarmShowService, because PendingIntent
        // matching compares it along with the action.
        Intent intent = new Intent("pull_type_alarm_show").setPackage(context.getPackageName());
        for (PullNotify pn : VelronoLocalEngine.getInstance(context).getPullNotify()) {
            try {
                // An id that is not an integer cannot match any alarm, so it is skipped.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(pn.getId()), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                alarmManager.cancel(pendingIntent);
            } catch (NumberFormatException e) {
            }
        }
    }

    public static void startAlarmShowService(Context context, long time, int requestCode) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The receiver is in the manifest, which takes no implicit broadcast, so the intent names
        // this app.
        Intent intent = new Intent("pull_type_alarm_show").setPackage(context.getPackageName());
        // The request code also tells alarms apart, so each id gets its own alarm. Scheduling the
        // same id again replaces that alarm, and FLAG_UPDATE_CURRENT refreshes this extra.
        intent.putExtra("requestCode", requestCode);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device when the alarm fires.
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
    }

    /**
     * An inner class, so its callbacks run handleNotifyData for the item stored by setPn.
     */
    private class GetShortlinkTask extends FLGenericTask<ShortlinkBean> {

        private PullNotify pn;

        public void setPn(PullNotify pn) {
            this.pn = pn;
        }

        public GetShortlinkTask(Context ctx) {
            super(ctx);
        }

        @Override
        protected void onTaskBegin() {

        }

        @Override
        protected ShortlinkBean getContent() throws HttpException {
            ShortlinkParam param = new ShortlinkParam(ctx);
            // setPn must be called before execute2, because the sid is read from pn here.
            param.setSid(pn.getSid());
            param.setApi("http://m.api.shop.example/app/v1/slink.htm");
            return VelronoApi.getInstance(ctx).getShortlink(param);
        }

        @Override
        protected void onTaskFinished() {

        }

        @Override
        protected void onSuccess(ShortlinkBean results) {
            handleNotifyData(ctx, pn, results);
        }

        @Override
        protected void onAnyError(int errorCode, String errorMsg) {
            // On error the item is still handled, without a short link, so it falls back to its
            // own link.
            handleNotifyData(ctx, pn, null);
        }
    }
}
