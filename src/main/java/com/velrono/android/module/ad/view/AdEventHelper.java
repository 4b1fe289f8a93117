package com.velrono.android.module.ad.view;

import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.module.ad.model.bean.AdArea;
import com.velrono.android.module.ad.model.bean.AdFrame;
import com.velrono.android.module.ad.model.bean.AdGroup;

import java.util.HashMap;

/**
 * Action logs of ad frames. The dpt names where a frame sits: "area-group-frame" 1-based
 * indexes, e.g. "1-2-3".
 */
public class AdEventHelper {

    public static String obtainFulldpt(AdFrame adFrame) {
        if (adFrame == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        AdGroup group = adFrame.getAddress();
        AdArea area = group == null ? null : group.getAddress();
        sb.append(area != null && area.getPath() != null ? area.getPath().getIndex() : 0);
        sb.append('-').append(group != null && group.getPath() != null ? group.getPath().getIndex() : 0);
        sb.append('-').append(adFrame.getPath() != null ? adFrame.getPath().getIndex() : 0);
        return sb.toString();
    }

    /** Logs event key for a frame with its id, dpt, ud, style and position. */
    public static void onEvent(String key, AdFrame adFrame) {
        if (TextUtils.isEmpty(key) || adFrame == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("adid", String.valueOf(adFrame.getId()));
        map.put("dpt", obtainFulldpt(adFrame));
        if (!TextUtils.isEmpty(adFrame.getUd())) {
            map.put("ud", adFrame.getUd());
        }
        if (adFrame.getEventStyle() != null) {
            map.put("style", adFrame.getEventStyle());
        }
        if (adFrame.getEventPos() != null) {
            map.put("pos", adFrame.getEventPos().getPosStr());
        }
        UserActLogCenter.onEvent(VelronoApplication.instance, key, map);
    }
}
