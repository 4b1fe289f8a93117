package com.velrono.android.basicarc.ui.adapter;

import android.os.Bundle;
import android.text.TextUtils;

import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.module.ad.model.bean.AdFrame;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner helpers: which banner frames may show, and what a tap on a banner opens (an app link
 * through the scheme router, any other url in the browser).
 */
public class BannerAdapter {

    public static List<AdFrame> getValidBanners(List<AdFrame> frames) {
        List<AdFrame> valid = new ArrayList<AdFrame>();
        if (frames != null) {
            for (AdFrame frame : frames) {
                if (frame != null && frame.isValid() && frame.isMainImageValid()) {
                    valid.add(frame);
                }
            }
        }
        return valid;
    }

    public static void onBannerItemClick(BaseSherlockActivity activity, String url, String lc) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (Utils.isVelronoScheme(url)) {
            Utils.openVelronoScheme(activity, url);
        } else {
            Bundle params = new Bundle();
            params.putString("url", url);
            params.putString("lc", lc);
            activity.getActivityHelper().goUrl(params, true);
        }
    }
}
