package com.velrono.android.basicarc.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.velrono.android.basicarc.ui.activity.base.BaseSherlockSubActivity;
import com.velrono.android.lib.R;

/**
 * The user's rebate account (scheme names "mycash" and "myfb"): extra "velrono_type" 1 shows the
 * cash account, 2 the F-coin account. Opened after login.
 */
public class UserVelronoActivity extends BaseSherlockSubActivity {

    @Override
    public String loadSchemeName(String mode) {
        int type = getIntent() == null ? 1 : getIntent().getIntExtra("velrono_type", 1);
        return super.loadSchemeName(String.valueOf(type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_uibase_simple);
        int type = getIntent().getIntExtra("velrono_type", 1);
        updateTitleText(getString(type == 2 ? R.string.uibase_title_my_fb : R.string.uibase_title_my_cash));
        ((TextView) findViewById(R.id.uibase_simple_text)).setText(R.string.uibase_empty_records);
    }
}
