package com.velrono.android.module.ad.controller;

import android.app.Activity;

import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.module.ad.model.bean.AdGroup;
import com.velrono.android.module.ad.view.AdEventHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Logs each floor of a page as displayed ("home_ads_display") once, until clear().
 */
public class AdAreaViewEventRecorder {

    private final Activity mActivity;
    private final String mPos;
    private final Set<Integer> mRecorded = new HashSet<Integer>();

    public AdAreaViewEventRecorder(Activity activity, String pos) {
        mActivity = activity;
        mPos = pos;
    }

    public void recorderDisplayEvent(AdGroup adGroup) {
        if (adGroup == null || mActivity == null || !mRecorded.add(adGroup.getId())) {
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("groupid", String.valueOf(adGroup.getId()));
        map.put("style", String.valueOf(adGroup.getStyle()));
        map.put("pos", String.valueOf(mPos));
        if (adGroup.getFrames() != null && !adGroup.getFrames().isEmpty()) {
            map.put("dpt", AdEventHelper.obtainFulldpt(adGroup.getFrames().get(0)));
        }
        UserActLogCenter.onEvent(mActivity, "home_ads_display", map);
    }

    public void clear() {
        mRecorded.clear();
    }
}
