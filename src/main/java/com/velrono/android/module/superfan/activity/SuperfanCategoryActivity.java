package com.velrono.android.module.superfan.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.velrono.android.basicarc.ui.activity.base.BaseSherlockSubActivity;
import com.velrono.android.lib.R;
import com.velrono.android.module.superfan.ui.fragment.BrandCategoryFragment;

/**
 * The brands of one superfan category (scheme name "sfcat", extras "cid" and "adPos"): hosts BrandCategoryFragment.
 */
public class SuperfanCategoryActivity extends BaseSherlockSubActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.superfan_activity_container);
        updateTitleText(getString(R.string.superfan_title_category));
        if (savedInstanceState == null) {
            Fragment fragment = new BrandCategoryFragment();
            Bundle args = intentToFragmentArguments(getIntent());
            if (fragment.getArguments() != null) {
                args.putAll(fragment.getArguments());
            }
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.sf_fragment_container, fragment).commit();
        }
    }
}
