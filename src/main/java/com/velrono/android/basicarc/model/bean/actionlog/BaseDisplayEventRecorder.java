package com.velrono.android.basicarc.model.bean.actionlog;

import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.manager.UserActLogCenter;

import java.util.HashSet;
import java.util.Set;

/**
 * Logs each item of a list once when it is first displayed, as a "display" event with the list's
 * sub event id, the item id, its position and the list's total count. clearData starts over.
 */
public class BaseDisplayEventRecorder {

    private final Set<String> mRecorded = new HashSet<String>();
    private String mSubEventId;
    private int mCount;

    public void setSubEventId(String subEventId) {
        mSubEventId = subEventId;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public void clearData() {
        mRecorded.clear();
    }

    public void recordDisplayEvent(String id, int position) {
        if (TextUtils.isEmpty(id) || !mRecorded.add(id)) {
            return;
        }
        DisplayEventParam param = new DisplayEventParam();
        param.setSubEventId(mSubEventId);
        param.setIds(id);
        param.put("pos", String.valueOf(position));
        param.put("count", String.valueOf(mCount));
        UserActLogCenter.onEvent(VelronoApplication.instance, param);
    }
}
