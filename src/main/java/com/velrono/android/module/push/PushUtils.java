/*
 * Schedules and cancels app alarms on the system AlarmManager, keeping a record of each alarm
 * through VelronoBusiness so it can be listed and deleted later. setAlarm(Context, String) reads a
 * seconds timestamp from the link and takes the next id from a counter in VelronoPerference. It
 * then stores an AlarmInfo and schedules a broadcast carrying that id. cancelAlarm and delAlarms
 * undo this by id, and queryAlarms reports the stored alarms as a JSON string. Superfan alarms use
 * their own counter and intent action, and the shown code neither stores nor returns their ids.
 */
package com.velrono.android.module.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velrono.android.base.general.util.Parameters;
import com.velrono.android.basicarc.constants.Const;
import com.velrono.android.basicarc.model.bean.AlarmInfo;
import com.velrono.android.basicarc.network.business.VelronoBusiness;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.util.VelronoUtils;
import com.velrono.android.basicarc.util.UrlUtils;
import com.velrono.android.basicarc.util.Utils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushUtils {
    /**
     * 设置闹铃
     * @return 闹铃的id
     */
    public static int setAlarm(Context context, String ifanli){
        // Stays -1 when the link is not a velrono scheme; nothing is then stored or scheduled.
        int nid = -1;
        if(Utils.isVelronoScheme(ifanli)){
            Parameters velronoParams = UrlUtils.getParamsFromUrl(ifanli);
            String ts = velronoParams.getParameter("ts");
            long time = 0;
            try{
                // ts is in seconds and AlarmManager needs milliseconds, so ts=120 gives 120000. A
                // missing or non-numeric ts is swallowed by the empty catch, and time stays 0.
                time = Long.parseLong(ts) * 1000;
            }catch(Exception e){
            }
            // The counter defaults to 1 and is incremented before use, so the first alarm gets id
            // 2 and the next gets 3. The id doubles as the PendingIntent request code and as the
            // key that cancelAlarm passes to queryAlarm and deleteAlarm.
            nid = VelronoPerference.getInt(context, "alarm_id", 1);
            nid ++;
            VelronoPerference.saveInt(context, "alarm_id", nid);
            AlarmInfo info = new AlarmInfo();
            info.setId(nid);
            info.setIfanli(ifanli);
            // The record is stored before scheduling so that queryAlarms and cancelAlarm can find
            // it by the same id.
            VelronoBusiness.getInstance(context).addAlarm(info);
            setAlarm(context, time, nid, ifanli);
        }
        return nid;
    }

    /**
     * Schedules one RTC_WAKEUP broadcast for a given id without touching the counter or the store;
     * time is in epoch milliseconds. Calling again with the same id replaces the earlier alarm,
     * because the PendingIntent matches on the same action and request code.
     */
    public static void setAlarm(Context context, long time, int nid, String ifanli){
        if(Utils.isVelronoScheme(ifanli)){
            Context appContext = context.getApplicationContext();
            AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(Const.ACTION_ALARM_SHOW);
            intent.putExtra("extra_alarm_id", nid);
            // Extras are not part of PendingIntent matching, so the request code nid is what keeps
            // alarms apart; cancelAlarm rebuilds the same action and code to match this one.
            PendingIntent sender = PendingIntent.getBroadcast(appContext, nid, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, sender);
        }
    }
    
    /**
     * Unlike setAlarm, time here is in seconds and is compared against the current time in
     * seconds; a time not in the future schedules nothing. Ids come from the separate sf_alarm_id
     * counter, which also starts from 1 and is incremented before use.
     */
    public static void setSuperfanAlarm(Context context, long time, String key) {
        long currentTime = VelronoUtils.getCurrentTimeSeconds();
        if (time > currentTime) {
            Context appContext = context.getApplicationContext();
            AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(Const.ACTION_ALARM_SF_SHOW);
            intent.putExtra("extra_alarm_sf_key", key);
            int nid = VelronoPerference.getInt(appContext, "sf_alarm_id", 1);
            nid ++;
            VelronoPerference.saveInt(appContext, "sf_alarm_id", nid);
            PendingIntent sender = PendingIntent.getBroadcast(appContext, nid, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // The seconds-to-milliseconds conversion happens only here, e.g. 120 becomes 120000.
            alarmManager.set(AlarmManager.RTC_WAKEUP, time * 1000, sender);
        }
    }

    /**
     * Cancels the scheduled broadcast and deletes the stored record for the id, returning the
     * record read beforehand. Because the read happens before deleteAlarm, the returned AlarmInfo
     * stays usable; delAlarms treats a null return as "no such alarm".
     */
    public static AlarmInfo cancelAlarm(Context context, int alarmId){
        Context appContext = context.getApplicationContext();
        Intent intent = new Intent(Const.ACTION_ALARM_SHOW);
        intent.putExtra("extra_alarm_id", alarmId);
        AlarmInfo alarm = VelronoBusiness.getInstance(appContext).queryAlarm("" + alarmId);
        PendingIntent sender = PendingIntent.getBroadcast(appContext, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
        VelronoBusiness.getInstance(appContext).deleteAlarm("" + alarmId);
        return alarm;
    }

    /**
     * Builds a JSON array string with one object per stored alarm: its id as nid, plus the ts and
     * cd parameters parsed back out of its stored link. A null or empty list gives "[]", and an
     * entry whose put throws is skipped.
     */
    public static String queryAlarms(Context context){
        List<AlarmInfo> alarms = VelronoBusiness.getInstance(context).queryAlarms();
        JSONArray ja = new JSONArray();
        if(alarms != null){
            for(AlarmInfo info : alarms){
                String ifanli = info.getIfanli();
                Parameters velronoParams = UrlUtils.getParamsFromUrl(ifanli);
                JSONObject jo = new JSONObject();
                try {
                    jo.put("nid", info.getId());
                    jo.put("ts", velronoParams.getParameter("ts"));
                    jo.put("cd", velronoParams.getParameter("cd"));
                    ja.put(jo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return ja.toString();
    }

    /**
     * @return 第一项为所有已处理的闹铃（nid与cd），第二项为本来就不存在的闹铃（nid），均为json数组
     */
    public static String[] delAlarms(Context context, String rawData){
        JSONArray okJa = new JSONArray();
        JSONArray errJa = new JSONArray();

        if(TextUtils.isEmpty(rawData)){
            return new String[] {"[]", "[]"};
        }

        // Ids are split on commas and parsed one at a time. For input "2,x,5", the entry x fails
        // to parse and is dropped by the empty catch, while 2 and 5 are still processed.
        String[] nids = rawData.split(",");
        for(int i = 0; i < nids.length; i++){
            try{
                int nid = Integer.parseInt(nids[i]);
                AlarmInfo alarm = cancelAlarm(context, nid);
                // An id with no stored alarm goes into errJa and, because the loop carries on,
                // also into okJa with an empty cd. cancelAlarm has already cancelled and deleted
                // by that id either way.
                if(alarm == null){
                    JSONObject jo = new JSONObject();
                    jo.put("nid", nid);
                    errJa.put(jo);
                }
                String cd = "";
                if(alarm != null) {
                    String ifanli = alarm.getIfanli();
                    Parameters velronoParams = UrlUtils.getParamsFromUrl(ifanli);
                    cd = velronoParams.getParameter("cd");
                }
                JSONObject jo = new JSONObject();
                jo.put("nid", nid);
                jo.put("cd", cd);
                okJa.put(jo);
            }catch(Exception e){
            }
        }
        return new String[] {okJa.toString(), errJa.toString()};
    }
}
