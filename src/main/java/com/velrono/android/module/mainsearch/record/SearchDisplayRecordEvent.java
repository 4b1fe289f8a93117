package com.velrono.android.module.mainsearch.record;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.interfaces.UUIDInfoCallback;
import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.model.bean.actionlog.DisplayEventParam;

/**
 * Display log of a search result page: init marks when the page was shown, recordEvent logs one
 * "display" event with the sub event id, the page uuid and how long it was shown (ms).
 */
public class SearchDisplayRecordEvent {

    private long mStartTime;

    public void init() {
        mStartTime = System.currentTimeMillis();
    }

    public void recordEvent(UUIDInfoCallback callback, String subEventId) {
        if (mStartTime <= 0) {
            return;
        }
        DisplayEventParam param = new DisplayEventParam();
        param.setSubEventId(subEventId);
        if (callback != null) {
            param.setUuid(callback.getUUID());
        }
        param.put("dur", String.valueOf(System.currentTimeMillis() - mStartTime));
        UserActLogCenter.onEvent(VelronoApplication.instance, param);
        mStartTime = 0;
    }
}
