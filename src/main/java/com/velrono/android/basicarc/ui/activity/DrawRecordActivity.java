package com.velrono.android.basicarc.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.velrono.android.basicarc.ui.activity.base.BaseSherlockSubActivity;
import com.velrono.android.lib.R;

/**
 * The withdrawal records screen (scheme name "drawrecord"; opened after login).
 */
public class DrawRecordActivity extends BaseSherlockSubActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_uibase_simple);
        updateTitleText(getString(R.string.uibase_title_draw_record));
        ((TextView) findViewById(R.id.uibase_simple_text)).setText(R.string.uibase_empty_records);
    }
}
