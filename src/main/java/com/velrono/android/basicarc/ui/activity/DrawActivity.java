package com.velrono.android.basicarc.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.velrono.android.basicarc.ui.activity.base.BaseSherlockSubActivity;
import com.velrono.android.lib.R;

/**
 * The withdrawal screen (scheme names "draw" and "drawfb"): extra "cash_type" 1 withdraws cash,
 * 2 withdraws F-coins. Opened after login.
 */
public class DrawActivity extends BaseSherlockSubActivity {

    @Override
    public String loadSchemeName(String mode) {
        int cashType = getIntent() == null ? 1 : getIntent().getIntExtra("cash_type", 1);
        return super.loadSchemeName(String.valueOf(cashType));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_uibase_simple);
        int cashType = getIntent().getIntExtra("cash_type", 1);
        updateTitleText(getString(cashType == 2 ? R.string.uibase_title_draw_fb : R.string.uibase_title_draw));
        ((TextView) findViewById(R.id.uibase_simple_text)).setText(R.string.uibase_draw_tips);
    }
}
