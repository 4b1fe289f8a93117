package com.velrono.android.module.ad.controller;

import android.app.Activity;

import com.velrono.android.module.ad.model.bean.AdCallBacks;
import com.velrono.android.module.ad.model.bean.AdPos;

import java.util.HashSet;
import java.util.Set;

/**
 * Sends the display tracking of each ad of a page once, until resetAdCallBack (a new struct).
 */
public class AdDisplayController {

    private final AdPos mAdPos;
    private final Set<Integer> mDisplayed = new HashSet<Integer>();

    public AdDisplayController(Activity activity, AdPos adPos) {
        mAdPos = adPos;
    }

    public void onDisplay(AdCallBacks callBacks, int id) {
        if (mDisplayed.add(id)) {
            new AdController(callBacks, String.valueOf(id)).onDisplay();
        }
    }

    public void resetAdCallBack() {
        mDisplayed.clear();
    }
}
