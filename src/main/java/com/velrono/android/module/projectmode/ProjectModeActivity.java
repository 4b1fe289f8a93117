package com.velrono.android.module.projectmode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockSubActivity;
import com.velrono.android.lib.R;
import com.velrono.android.module.projectmode.useract.FloatWindowService;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Developer switches: web page debugging and the floating action-log window.
 */
public class ProjectModeActivity extends BaseSherlockSubActivity {

    private static final String PREF_WEBVIEW_DEBUG = "project_mode_webview_debug";

    /** Whether web pages may be debugged (read when web views are made). */
    public static boolean isEnableWebViewDebugMode() {
        return VelronoPerference.getBoolean(VelronoApplication.instance, PREF_WEBVIEW_DEBUG, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_mode);
        findViewById(R.id.project_mode_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                onBackBtnClick();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        CompoundButton webDebug = (CompoundButton) findViewById(R.id.project_mode_webview_debug);
        webDebug.setChecked(isEnableWebViewDebugMode());
        webDebug.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VelronoPerference.saveBoolean(ProjectModeActivity.this, PREF_WEBVIEW_DEBUG, isChecked);
            }
        });
        CompoundButton actLog = (CompoundButton) findViewById(R.id.project_mode_act_log);
        actLog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Intent intent = new Intent(ProjectModeActivity.this, FloatWindowService.class);
                if (isChecked) {
                    startService(intent);
                } else {
                    stopService(intent);
                }
            }
        });
    }

    protected void handleTitleBarEvent(int eventId) {
    }
}
