package com.velrono.android.module.warden.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockSubActivity;
import com.velrono.android.lib.R;
import com.velrono.android.module.warden.manager.QuickSearchManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * The quick-search switch (route /app/show/native?name=switch&type=quick_search): turns searching
 * copied text on or off.
 */
public class QuickSearchSettingActivity extends BaseSherlockSubActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_search_setting);
        findViewById(R.id.quick_search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                onBackBtnClick();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        CheckBox switchBox = (CheckBox) findViewById(R.id.quick_search_switch);
        switchBox.setChecked(VelronoPerference.getBoolean(this, QuickSearchManager.KEY_SWITCH, true));
        switchBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VelronoPerference.saveBoolean(QuickSearchSettingActivity.this, QuickSearchManager.KEY_SWITCH, isChecked);
            }
        });
    }
}
