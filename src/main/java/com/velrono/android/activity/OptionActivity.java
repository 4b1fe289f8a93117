package com.velrono.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velrono.android.basicarc.ui.activity.AboutActivity;
import com.velrono.android.basicarc.ui.activity.MsgSettingActivity;
import com.velrono.android.basicarc.ui.activity.VelronoConversationActivity;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockSubActivity;
import com.velrono.android.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * The "more" screen: a list of the app's secondary pages (message settings, feedback, about).
 */
public class OptionActivity extends BaseSherlockSubActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option);
        findViewById(R.id.option_back).setOnClickListener(mClickListener);
        findViewById(R.id.option_msg_setting).setOnClickListener(mClickListener);
        findViewById(R.id.option_feedback).setOnClickListener(mClickListener);
        findViewById(R.id.option_about).setOnClickListener(mClickListener);
    }

    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            int id = v.getId();
            if (id == R.id.option_back) {
                onBackBtnClick();
            } else if (id == R.id.option_msg_setting) {
                startActivity(new Intent(OptionActivity.this, MsgSettingActivity.class));
            } else if (id == R.id.option_feedback) {
                startActivity(new Intent(OptionActivity.this, VelronoConversationActivity.class));
            } else if (id == R.id.option_about) {
                startActivity(new Intent(OptionActivity.this, AboutActivity.class));
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    protected void handleTitleBarEvent(int eventId) {
    }
}
