package com.velrono.android.module.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.constants.Const;
import com.velrono.android.basicarc.model.bean.CommonTabBean;
import com.velrono.android.basicarc.model.bean.EntryList;
import com.velrono.android.basicarc.model.bean.SuperInfoBean;
import com.velrono.android.basicarc.model.bean.TabEntry;
import com.velrono.android.basicarc.present.CommonTabContract;
import com.velrono.android.basicarc.present.CommonTabPresenter;
import com.velrono.android.basicarc.ui.activity.AbstractMainTabActivity;
import com.velrono.android.basicarc.ui.view.PagerIndicator2;
import com.velrono.android.basicarc.util.UrlUtils;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;
import com.velrono.android.module.main.presenter.PanoMainContract;
import com.velrono.android.module.main.presenter.PanoMainPresenter;
import com.velrono.android.module.main.ui.fragment.PanoMainFragment;
import com.velrono.android.module.push.FLPushHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Main tab screen hosting the home tab: a PanoMainFragment driven by a PanoMainPresenter (frog
 * feed under the ad floors and quick entries). Quick-entry and home-ad updates from the launch,
 * and tab switches from links, reach it as local broadcasts. The bottom tab bar (PagerIndicator2)
 * shows the quick entries' "entry_tab" tabs with their red points: the "main" tab is the home,
 * another tab opens its action.
 */
public class PanoMainActivity extends AbstractMainTabActivity implements CommonTabContract.View {

    private static final String TAG_HOME = "pano_main_home";

    protected PanoMainFragment mMainFragment;
    protected PanoMainContract.Presenter mPresenter;
    protected PagerIndicator2 mIndicator;
    private CommonTabPresenter mTabPresenter;
    private List<CommonTabBean> mTabs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pano_main);
        FragmentManager fm = getSupportFragmentManager();
        Fragment old = fm.findFragmentByTag(TAG_HOME);
        if (old instanceof PanoMainFragment) {
            mMainFragment = (PanoMainFragment) old;
        } else {
            mMainFragment = PanoMainFragment.newInstance(getIntent() == null ? null : getIntent().getExtras());
        }
        // The presenter fills itself into the fragment before the fragment builds its views.
        mPresenter = new PanoMainPresenter(this, mMainFragment, false, true, 0);
        if (old == null) {
            fm.beginTransaction().add(R.id.pano_main_container, mMainFragment, TAG_HOME).commitNow();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Const.ACTION_UPDATE_ENTRY);
        filter.addAction(Const.ACTION_UPDATE_AD);
        filter.addAction(Const.ACTION_PANO_MAIN_GOTO_TAB);
        filter.addAction(Const.ACTION_GOTO_TAB);
        filter.addAction(Const.BACK_TO_FOREGROUND);
        LocalBroadcastManager.getInstance(this).registerReceiver(mUpdateReceiver, filter);

        mIndicator = (PagerIndicator2) findViewById(R.id.pano_main_indicator);
        mIndicator.setOnPageChangeListener(new PagerIndicator2.OnPageChangeListener() {
            @Override
            public boolean onPageChange(CommonTabBean tabBean, int index) {
                if (isHomeTab(tabBean)) {
                    goHome();
                } else {
                    Utils.doAction(PanoMainActivity.this, tabBean.getAction(), "");
                }
                return true;
            }
        });
        mTabPresenter = new CommonTabPresenter(this);
        updateTabs();
    }

    /**
     * Shows the tabs of the quick entries' "entry_tab" and checks their red points.
     */
    private void updateTabs() {
        EntryList entryList = VelronoApplication.panoEntryGroup.get("entry_tab");
        if (entryList == null || entryList.getTabEntryList() == null) {
            return;
        }
        List<CommonTabBean> tabs = new ArrayList<CommonTabBean>();
        for (TabEntry entry : entryList.getTabEntryList()) {
            CommonTabBean tab = new CommonTabBean();
            tab.setId(entry.getId());
            tab.setName(entry.getName());
            tab.setDefaultIcon(entry.getDefaultIcon());
            tab.setSelectedIcon(entry.getSelectedIcon());
            tab.setNormalDefaultId(entry.getDefaultNorResId());
            tab.setSelectedDefaultId(entry.getDefaultSelResId());
            tab.setDefaultFontColor(entry.getDefaultFontColor());
            tab.setSelectedFontColor(entry.getSelectedFontColor());
            tab.setIconType(entry.getIconType());
            tab.setSelected(entry.getSelected());
            tab.setNews(entry.getNews());
            tab.setAction(entry.getAction());
            tabs.add(tab);
        }
        mTabPresenter.getTabDataAndSeletedIndex(tabs, mTabs, mIndicator.getCurrent());
        mTabs = tabs;
        for (CommonTabBean tab : tabs) {
            mTabPresenter.checkRedPoint(tab);
        }
    }

    private static boolean isHomeTab(CommonTabBean tab) {
        return tab.getAction() != null
                && "main".equals(UrlUtils.getParamsFromUrl(tab.getAction().getLink()).getParameter("name"));
    }

    @Override
    public void updateAllViews(List<CommonTabBean> tabBeanList) {
        mIndicator.setVisibility(android.view.View.VISIBLE);
        mIndicator.update(tabBeanList);
    }

    @Override
    public void updateNewView(CommonTabBean tabBean, SuperInfoBean updateBean) {
        mIndicator.updateRedPoint(tabBean, updateBean);
    }

    @Override
    public void setSelectIndex(int index, boolean hasAnim) {
        mIndicator.setCurrentTab(index);
    }

    private BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (mPresenter == null || action == null) {
                return;
            }
            if (Const.ACTION_UPDATE_ENTRY.equals(action)) {
                mPresenter.updateEntryFromReceiver();
                updateTabs();
            } else if (Const.ACTION_UPDATE_AD.equals(action)) {
                mPresenter.updateAdAreaFromReceiver();
            } else if (Const.BACK_TO_FOREGROUND.equals(action)) {
                mPresenter.backToForeground();
            } else {
                goHome();
            }
        }
    };

    @Override
    public void onCreateAfterVisible() {
        super.onCreateAfterVisible();
        FLPushHelper.onMainActivityStart(getApplicationContext());
    }

    @Override
    protected void onUpdateConfig(boolean updated) {
        if (mPresenter != null) {
            mPresenter.onUpdateConfig(updated);
        }
    }

    @Override
    protected void updateQuickEntryFinish() {
        if (mPresenter != null) {
            mPresenter.updateEntryFromReceiver();
        }
    }

    @Override
    public void goHome() {
        if (mMainFragment != null && mMainFragment.isHidden()) {
            getSupportFragmentManager().beginTransaction().show(mMainFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Opens the tab at this index as a tap on the tab bar does.
     */
    @Override
    public void gotoPage(int index) {
        mIndicator.setCurrentTab(index);
    }

    @Override
    protected boolean isInMainPage() {
        return true;
    }

    @Override
    public int getIndex() {
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A tab that opened another screen gives the bar back to the home tab.
        if (mIndicator != null) {
            mIndicator.setDefaultIndex();
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mUpdateReceiver);
        if (mTabPresenter != null) {
            mTabPresenter.destroy();
        }
        super.onDestroy();
    }

    protected void handleTitleBarEvent(int eventId) {
    }
}
