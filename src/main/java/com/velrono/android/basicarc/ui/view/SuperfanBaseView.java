package com.velrono.android.basicarc.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.basicarc.util.Utils;

/**
 * Base of the superfan item views, with the link handling they share: an app link goes through
 * the scheme router, any other link opens in the browser with the given lc.
 */
public class SuperfanBaseView extends FrameLayout {

    public SuperfanBaseView(Context context) {
        super(context);
    }

    public static void onViewClicked(String link, BaseSherlockActivity activity, String lc, int position, int type) {
        if (TextUtils.isEmpty(link) || activity == null) {
            return;
        }
        if (Utils.isVelronoScheme(link)) {
            Utils.openVelronoScheme(activity, link);
        } else {
            Bundle params = new Bundle();
            params.putString("url", link);
            params.putString("lc", lc);
            activity.getActivityHelper().goUrl(params, true);
        }
    }
}
