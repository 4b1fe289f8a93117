package com.velrono.android.module.superfan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velrono.android.basicarc.db.SuperfanAlarmDao;
import com.velrono.android.basicarc.model.bean.AlarmInfo;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockSubActivity;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * "My reminders" (scheme name "reminder", signed-in users only): the superfan reminders saved on
 * this device; a tap opens the reminded page.
 */
public class SuperfanRemindActivity extends BaseSherlockSubActivity {

    private List<AlarmInfo> mAlarms = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.superfan_fragment_list);
        updateTitleText(getString(R.string.superfan_title_remind));

        List<AlarmInfo> alarms = new SuperfanAlarmDao(this).queryAll();
        List<String> rows = new ArrayList<>();
        if (alarms != null) {
            for (AlarmInfo alarm : alarms) {
                if (alarm != null) {
                    mAlarms.add(alarm);
                    rows.add(TextUtils.isEmpty(alarm.getKey()) ? alarm.getPid() : alarm.getKey());
                }
            }
        }
        ListView listView = (ListView) findViewById(R.id.sf_list);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                String link = mAlarms.get(position).getIfanli();
                if (!TextUtils.isEmpty(link)) {
                    Utils.openVelronoScheme(SuperfanRemindActivity.this, link);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        TextView empty = (TextView) findViewById(R.id.sf_list_empty);
        empty.setText(R.string.superfan_remind_empty);
        empty.setVisibility(mAlarms.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
