package com.velrono.android.module.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velrono.android.basicarc.model.bean.AlarmInfo;
import com.velrono.android.basicarc.model.bean.PullNotify;
import com.velrono.android.basicarc.model.provider.VelronoLocalEngine;
import com.velrono.android.basicarc.network.business.VelronoBusiness;
import com.velrono.android.basicarc.util.NotifyUtil;

/**
 * Receives the alarms a page set through PushUtils (Const.ACTION_ALARM_SHOW with
 * extra_alarm_id): shows the stored link's notification and drops the fired alarm. Also receives
 * PullHandler's timed push messages ("pull_type_alarm_show" with requestCode, the message id):
 * the saved message of that id is shown then as an untimed one.
 */
public class AlarmShowReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("pull_type_alarm_show".equals(intent.getAction())) {
            // The newest saved copy of that id, its time cleared so that it is shown now.
            PullNotify shown = null;
            for (PullNotify pn : VelronoLocalEngine.getInstance(context).getPullNotify()) {
                if (String.valueOf(intent.getIntExtra("requestCode", -1)).equals(pn.getId())) {
                    shown = pn;
                }
            }
            if (shown != null) {
                shown.setTime(null);
                PullHandler.handleNotifyData(context, shown, null);
            }
            return;
        }
        int nid = intent.getIntExtra("extra_alarm_id", -1);
        AlarmInfo info = VelronoBusiness.getInstance(context).queryAlarm("" + nid);
        if (info != null) {
            NotifyUtil.showAlarm(context, NotifyUtil.NOTIFY_TYPE_ALARM, nid, info.getIfanli());
            VelronoBusiness.getInstance(context).deleteAlarm("" + nid);
        }
    }
}
