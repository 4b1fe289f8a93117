package com.velrono.android.basicarc.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velrono.android.basicarc.model.bean.GoshopInfoBean;
import com.velrono.android.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * The rebate-rule popup of a shop page, shown over the page: the rule text of the shop
 * ("goshop_pop_data", a GoshopInfoBean); "goshop_pop_type" 2 and 3 (no rebate for the page) show
 * the no-rebate title. Tapping outside the card or the button closes it.
 */
public class GoshopPopupWindowActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity_goshop_popup);
        GoshopInfoBean infoBean = (GoshopInfoBean) getIntent().getSerializableExtra("goshop_pop_data");
        int bottomType = getIntent().getIntExtra("goshop_pop_type", 1);

        TextView title = findViewById(R.id.goshop_pop_title);
        TextView content = findViewById(R.id.goshop_pop_content);
        title.setText(bottomType == 2 || bottomType == 3 ? R.string.web_goshop_pop_no_rebate : R.string.velrono_rule_tips_title);
        content.setText(infoBean == null || TextUtils.isEmpty(infoBean.tips)
                ? getString(R.string.web_velrono_rule) : infoBean.tips);

        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        };
        findViewById(R.id.goshop_pop_root).setOnClickListener(close);
        findViewById(R.id.goshop_pop_close).setOnClickListener(close);
        findViewById(R.id.goshop_pop_card).setClickable(true);
    }
}
