package com.velrono.android.basicarc.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.velrono.android.basicarc.ui.activity.base.BaseSherlockSubActivity;
import com.velrono.android.lib.R;

/**
 * The phone top-up screen (scheme name "phonefee"; opened after login).
 */
public class PhoneFeeActivity extends BaseSherlockSubActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_uibase_simple);
        updateTitleText(getString(R.string.uibase_title_phone_fee));
        ((TextView) findViewById(R.id.uibase_simple_text)).setText(R.string.uibase_phone_fee_tips);
    }
}
