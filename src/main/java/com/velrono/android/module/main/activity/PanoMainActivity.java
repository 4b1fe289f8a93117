package com.velrono.android.module.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;

import com.velrono.android.basicarc.constants.Const;
import com.velrono.android.basicarc.ui.activity.AbstractMainTabActivity;
import com.velrono.android.lib.R;
import com.velrono.android.module.main.presenter.PanoMainContract;
import com.velrono.android.module.main.presenter.PanoMainPresenter;
import com.velrono.android.module.main.ui.fragment.PanoMainFragment;
import com.velrono.android.module.push.FLPushHelper;

/**
 * Main tab screen hosting the home tab: a PanoMainFragment driven by a PanoMainPresenter (frog
 * feed under the ad floors and quick entries). Quick-entry and home-ad updates from the launch,
 * and tab switches from links, reach it as local broadcasts.
 */
public class PanoMainActivity extends AbstractMainTabActivity {

    private static final String TAG_HOME = "pano_main_home";

    protected PanoMainFragment mMainFragment;
    protected PanoMainContract.Presenter mPresenter;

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

    @Override
    protected boolean isInMainPage() {
        return true;
    }

    @Override
    public int getIndex() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mUpdateReceiver);
        super.onDestroy();
    }

    protected void handleTitleBarEvent(int eventId) {
    }
}
