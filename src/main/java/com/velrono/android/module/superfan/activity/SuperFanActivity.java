package com.velrono.android.module.superfan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.velrono.android.basicarc.constants.Const;
import com.velrono.android.basicarc.manager.EntranceSuperfan;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.model.bean.TabBean;
import com.velrono.android.basicarc.model.bean.event.BaseEvent;
import com.velrono.android.basicarc.model.bean.event.SFRChangedEvent;
import com.velrono.android.basicarc.ui.activity.base.BaseFragment;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockSubActivity;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.lib.R;
import com.velrono.android.module.superfan.general.util.SFNavigationHelper;
import com.velrono.android.module.superfan.general.util.SFSearchBarClickListener;
import com.velrono.android.module.superfan.ui.fragment.SuperfanFragmentBuilder;
import com.velrono.android.module.superfan.ui.view.SFNavigationBar;
import com.velrono.android.module.superfan.ui.view.SFNavigationContainer;
import com.velrono.android.module.superfan.ui.view.SFSimpleNavView;

/**
 * The superfan main screen (scheme name "sfmain", extras "selected_tab", "cid", "pid"): the page
 * of the selected tab built by SuperfanFragmentBuilder under the navigation bar its type asks for
 * (SFNavigationHelper): the simple bar for the animated types, else the navigation container. A
 * "sfmain" link with a key opened from here switches the page (Const.ACTION_GOTO_TAB).
 */
public class SuperFanActivity extends BaseSherlockSubActivity {

    private SFNavigationContainer mNavigationContainer;
    private SFSimpleNavView mSimpleNavView;

    private final BroadcastReceiver mGotoTabReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showTab(intent.getStringExtra("key"));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superfan_activity_main);
        ViewGroup navArea = (ViewGroup) findViewById(R.id.sf_nav_container);
        mSimpleNavView = new SFSimpleNavView(this);
        mSimpleNavView.setSearchBarClickListener(new SFSearchBarClickListener(this));
        navArea.addView(mSimpleNavView);
        mNavigationContainer = new SFNavigationContainer(this);
        mNavigationContainer.setNavClickListener(new SFNavigationBar.NavBarClickListener() {
            @Override
            public void onLeftImageClick() {
                onBackBtnClick();
            }
        });
        navArea.addView(mNavigationContainer);

        if (savedInstanceState == null) {
            showTab(getIntent().getStringExtra("selected_tab"));
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(mGotoTabReceiver, new IntentFilter(Const.ACTION_GOTO_TAB));
        EntranceSuperfan.getInstance().onRegister(this);
    }

    @Override
    protected IntentFilter getEventFilter() {
        return new IntentFilter(SFRChangedEvent.class.getName());
    }

    /**
     * The superfan resource was loaded: the search bars show its hot words.
     */
    @Override
    protected void onReceiveEvent(String action, BaseEvent event) {
        mNavigationContainer.updateMarqueeView(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EntranceSuperfan.getInstance().onShow();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EntranceSuperfan.getInstance().onHide();
    }

    /**
     * Shows the tab of the key: a key naming a superfan page (TabBean.TAB_*) opens that page, any
     * other key the brand sale (tdbrands).
     */
    private void showTab(String key) {
        String name = TabBean.TAB_TODAYNEW;
        if (TabBean.TAB_LIMITAREA.equals(key) || TabBean.TAB_SFMIXED.equals(key) || TabBean.TAB_ALLCATS.equals(key)) {
            name = key;
        }
        TabBean tab = new TabBean();
        tab.setKey(TextUtils.isEmpty(key) ? name : key);
        SuperfanActionBean action = new SuperfanActionBean();
        action.setType(2);
        action.setLink(VelronoConfig.VELRONO_SCHEME + "://m.app.example/app/show/native?name=" + name);
        tab.setAction(action);

        boolean isOldStyle = !"b".equalsIgnoreCase(EntranceSuperfan.getVersionStyle());
        int navType = SFNavigationHelper.getNavigationType(tab, 0, isOldStyle);
        if (navType == SFNavigationHelper.NAV_TYPE_CUSTOM_ANIM || navType == SFNavigationHelper.NAV_TYPE_CUSTOM_ANIM_NORMAL) {
            mNavigationContainer.setVisibility(ViewGroup.GONE);
            mSimpleNavView.setVisibility(ViewGroup.VISIBLE);
        } else {
            mSimpleNavView.setVisibility(ViewGroup.GONE);
            mNavigationContainer.showNavigation(navType, tab);
        }

        BaseFragment fragment = SuperfanFragmentBuilder.buildFragmentByTab(this, tab, getIntent().getExtras(), tab.getKey(), this);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.sf_fragment_container, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mNavigationContainer.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        mNavigationContainer.stop();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mGotoTabReceiver);
        EntranceSuperfan.getInstance().onUnregister(this);
        super.onDestroy();
    }
}
