package com.velrono.android.module.flt.activity;

import android.os.Bundle;
import android.view.View;

import com.velrono.android.basicarc.ui.activity.base.BaseSherlockSubActivity;
import com.velrono.android.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Shop union login page ("flt", opened after login): explains that orders on union shops are
 * tracked for the logged-in account.
 */
public class FltActivity extends BaseSherlockSubActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flt);
        findViewById(R.id.flt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                onBackBtnClick();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    protected void handleTitleBarEvent(int eventId) {
    }
}
