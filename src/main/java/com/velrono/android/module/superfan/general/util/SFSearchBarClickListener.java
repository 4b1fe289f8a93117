/*
 * Routes the search bar's three click targets for the given activity: the left image goes back,
 * the right view opens the favorites page, and the content area opens the search screen with the
 * clicked hot word. Each handler runs the base class handler first. The right and content handlers
 * also log a user action event. Navigation goes through Utils.openVelronoScheme with a built URL,
 * so the activity passed to the constructor must stay usable for the listener's lifetime.
 */
package com.velrono.android.module.superfan.general.util;

import com.velrono.android.base.general.system.DataCenter;
import com.velrono.android.basicarc.constants.Const;
import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.basicarc.ui.view.SimpleMarqueeView;
import com.velrono.android.basicarc.ui.view.searchview.SearchNavigationBar;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.LcGroup;
import com.velrono.android.basicarc.util.Utils;

import java.net.URLEncoder;
import java.util.HashMap;

public class SFSearchBarClickListener extends SearchNavigationBar.SearchBarClickListener {

    private BaseSherlockActivity mActivity;

    public SFSearchBarClickListener(BaseSherlockActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onLeftImageClick() {
        super.onLeftImageClick();
        mActivity.onBackBtnClick();
    }

    @Override
    public void onRightViewClick() {
        super.onRightViewClick();
        // Stores false under this preference key before the favorites page is opened.
        VelronoPerference.saveBoolean(mActivity, "com.velrono.android.io.VelronoPerference.NEED_SHAKE_KEY", false);
        // Only the query part is URL-encoded, so "?pos=1" is appended to the favorites base as
        // "%3Fpos%3D1".
        String url = Const.IFANLI_FAVORITE + URLEncoder.encode("?pos=1");
        UserActLogCenter.onEvent(mActivity, "sf_my_alarm");
        Utils.openVelronoScheme(mActivity, url);
    }

    @Override
    public void onContentLayoutClick(SimpleMarqueeView.IMarqueeData data) {
        super.onContentLayoutClick(data);

        // 跳转到搜索界面，传递热词
        String url = VelronoConfig.VELRONO_SCHEME + "://m.app.example/app/show/native?name=sfsearch&lc="
                + LcGroup.getLcSfHot();
        // The clicked item is saved under "key_hotword" before the search screen is opened; here a
        // null data is not checked, unlike in the event parameters below.
        DataCenter.getInstance().save("key_hotword", data);
        Utils.openVelronoScheme(mActivity, url);

        // 添加统计
        HashMap<String, String> eventParams = new HashMap<String, String>();
        // The hotword parameter is added only for non-null data; otherwise the event is sent with
        // an empty map.
        if (data != null) {
            eventParams.put("hotword", data.getText());
        }
        UserActLogCenter.onEvent(mActivity, "sf_search_input_home", eventParams);

    }

}
