package com.velrono.android.module.nine.activity;

import android.os.Bundle;

import com.velrono.android.basicarc.ui.activity.base.BaseFragment;
import com.velrono.android.lib.R;
import com.velrono.android.module.nine.NineUtils;
import com.velrono.android.module.nine.general.interfaces.NineFragmentListener;
import com.velrono.android.module.nine.ui.fragment.NewTHSListFragment;
import com.velrono.android.module.nine.ui.fragment.NineMainFragment;

/**
 * The 9.9 screen (scheme name "ths"): hosts NineMainFragment (new, red style) or
 * NewTHSListFragment (old, green style) as the configured style says, and takes the uuid of the
 * page on show as its own.
 */
public class NineActivity extends BaseNineActivity implements NineFragmentListener {

    private BaseFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nine);
        mFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.nine_fragment_container);
        if (mFragment == null) {
            mFragment = NineUtils.isNewStyle() ? new NineMainFragment() : new NewTHSListFragment();
            mFragment.setArguments(intentToFragmentArguments(getIntent()));
            getSupportFragmentManager().beginTransaction().add(R.id.nine_fragment_container, mFragment).commit();
        }
    }

    @Override
    public void obtainUuid(String uuid) {
        pageProperty.setUuid(uuid);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mFragment instanceof NineMainFragment) {
            ((NineMainFragment) mFragment).onWindowFocusChanged(hasFocus);
        } else if (mFragment instanceof NewTHSListFragment) {
            ((NewTHSListFragment) mFragment).onWindowFocusChanged(hasFocus);
        }
    }
}
