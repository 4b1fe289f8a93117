/*
 * Supplies the activity classes a shared framework asks for through IGetActivityClass: fixed
 * classes for the guide and option screens, and no class for the main fragment. The main tab
 * activity is chosen from the entry configuration in VelronoApplication.entryGroup and loaded by
 * class name through DynamicActions. Choosing MainActivity may also record the configured home
 * page style.
 */
package com.velrono.android.utils;

import android.text.TextUtils;

import com.velrono.android.activity.OptionActivity;
import com.velrono.android.activity.UserGuideActivity;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.model.bean.EntryList;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.util.EntryGroupUtil;
import com.velrono.android.basicarc.util.IGetActivityClass;
import com.velrono.android.module.dynamic.DynamicActions;

public class GetActivityClass implements IGetActivityClass {
    @Override
    public Class<?> getViewUserGuide() {
        return UserGuideActivity.class;
    }

    @Override
    public Class<?> getMainTabActivity() {
        Class<?> mTabActivity;
        // With no entry configuration loaded, the pano main screen is the default.
        if (VelronoApplication.entryGroup == null) {// 首页没有配置入口
            mTabActivity = DynamicActions.forName("com.velrono.android.module.main.activity.PanoMainActivity");
        } else if (EntryGroupUtil.isPanoMain()) {
            mTabActivity = DynamicActions.forName("com.velrono.android.module.main.activity.PanoMainActivity");
        } else {
            EntryList entryList = VelronoApplication.entryGroup.get("entry_montanus");
            // The style is copied to memory and saved under the preference key "hp" only when it
            // is non-empty, so a missing or empty style keeps whatever was stored before.
            if (entryList != null && entryList.getSummary() != null
                    && !TextUtils.isEmpty(entryList.getSummary().getHomepageStyle())) {
                VelronoApplication.homePageStyle = entryList.getSummary().getHomepageStyle();
                VelronoPerference.saveString(VelronoApplication.instance, "hp",
                        entryList.getSummary().getHomepageStyle());
            }
            mTabActivity = DynamicActions.forName("com.velrono.android.module.main.activity.MainActivity");
        }
        return mTabActivity;
    }

    @Override
    public Class<?> getOptionActivity() {
        return OptionActivity.class;
    }

    @Override
    public Class<?> getMainFragment() {
        return null;
    }
}
