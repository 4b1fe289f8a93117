package com.velrono.android.module.superfan.activity;

import android.os.Bundle;

import com.velrono.android.basicarc.ui.activity.base.BaseSherlockSubActivity;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.lib.R;
import com.velrono.android.module.superfan.ui.fragment.BrandsFragment;

/**
 * Brand list screen of the scheme names "sflast" (extra_activity 1: brands on their last day) and
 * "sfnext" (extra_activity 2: brands of the next days).
 */
public class ContainerActivity extends BaseSherlockSubActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.superfan_activity_container);
        boolean nextDays = getIntent().getIntExtra("extra_activity", 1) == 2;
        updateTitleText(getString(nextDays ? R.string.superfan_title_next_days : R.string.superfan_title_last_day));
        if (savedInstanceState == null) {
            BrandsFragment fragment = new BrandsFragment();
            Bundle args = intentToFragmentArguments(getIntent());
            args.putString(BrandsFragment.ARG_API, nextDays ? VelronoConfig.API_SUPERFAN_NEXTDAYSBRANDS
                    : VelronoConfig.API_SUPERFAN_LASTDAYBRANDS);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.sf_fragment_container, fragment).commit();
        }
    }
}
