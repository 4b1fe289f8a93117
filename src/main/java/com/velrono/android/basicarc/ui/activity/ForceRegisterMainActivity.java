package com.velrono.android.basicarc.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.velrono.android.basicarc.ui.activity.base.BaseSherlockSubActivity;
import com.velrono.android.lib.R;

/**
 * The registration screen the app opens when it requires an account (scheme name "mreg", extra "type").
 */
public class ForceRegisterMainActivity extends BaseSherlockSubActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_uibase_simple);
        updateTitleText(getString(R.string.uibase_title_force_register));
        ((TextView) findViewById(R.id.uibase_simple_text)).setText(R.string.uibase_force_register_tips);
    }
}
