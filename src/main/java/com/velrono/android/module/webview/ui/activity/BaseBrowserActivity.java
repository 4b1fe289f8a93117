package com.velrono.android.module.webview.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.lib.R;
import com.velrono.android.module.webview.ui.fragment.BaseFragmentWebview;

/**
 * Base of the browser screens: hosts one browser fragment, made from the launch intent's extras,
 * and hands it back presses, new intents, restarts and the results of requests the page started
 * through the activity (JS bridge handlers, scheme modules).
 */
public abstract class BaseBrowserActivity extends BaseSherlockActivity {
    protected BaseFragmentWebview mFragment;

    protected abstract BaseFragmentWebview createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity_browser);
        Fragment existing = getSupportFragmentManager().findFragmentById(R.id.browser_fragment_container);
        if (existing instanceof BaseFragmentWebview) {
            mFragment = (BaseFragmentWebview) existing;
        } else {
            mFragment = createFragment();
            mFragment.setArguments(intentToFragmentArguments(getIntent()));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.browser_fragment_container, mFragment).commitNow();
        }
    }

    public BaseFragmentWebview getBrowserFragment() {
        return mFragment;
    }

    @Override
    public void onBackPressed() {
        if (mFragment != null && mFragment.isAdded()) {
            mFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mFragment != null) {
            mFragment.onNewIntent(intent);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mFragment != null) {
            mFragment.onRestart();
        }
    }

    /**
     * Results of requests a fragment started come to it by themselves; the ones the activity
     * started (request codes without a fragment index) are handed on here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        if ((requestCode >> 16) == 0 && mFragment != null && mFragment.isAdded()) {
            mFragment.onActivityResult(requestCode, resultCode, resultIntent);
        }
    }
}
