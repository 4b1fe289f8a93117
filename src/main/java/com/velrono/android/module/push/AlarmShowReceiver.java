package com.velrono.android.module.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velrono.android.basicarc.model.bean.AlarmInfo;
import com.velrono.android.basicarc.network.business.VelronoBusiness;
import com.velrono.android.basicarc.util.NotifyUtil;

/**
 * Receives the alarms a page set through PushUtils (Const.ACTION_ALARM_SHOW with
 * extra_alarm_id): shows the stored link's notification and drops the fired alarm.
 */
public class AlarmShowReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int nid = intent.getIntExtra("extra_alarm_id", -1);
        AlarmInfo info = VelronoBusiness.getInstance(context).queryAlarm("" + nid);
        if (info != null) {
            NotifyUtil.showAlarm(context, NotifyUtil.NOTIFY_TYPE_ALARM, nid, info.getIfanli());
            VelronoBusiness.getInstance(context).deleteAlarm("" + nid);
        }
    }
}
