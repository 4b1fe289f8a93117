package com.velrono.android.module.superfan.msf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velrono.android.basicarc.ui.activity.base.BaseSherlockSubActivity;
import com.velrono.android.lib.R;

/**
 * The mixed brand, product and ad list of one "magic" key (scheme name "msf"): hosts
 * SFMixedFragment.
 */
public class SFMixedActivity extends BaseSherlockSubActivity {

    public static Intent makeIntent(Context context, String magic) {
        Intent intent = new Intent(context, SFMixedActivity.class);
        intent.putExtra(SFMixedFragment.TAG_MAGIC, magic);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.superfan_activity_container);
        updateTitleText(getString(R.string.superfan_title_main));
        if (savedInstanceState == null) {
            SFMixedFragment fragment = SFMixedFragment.newInstance(getIntent().getStringExtra(SFMixedFragment.TAG_MAGIC));
            getSupportFragmentManager().beginTransaction().replace(R.id.sf_fragment_container, fragment).commit();
        }
    }
}
