package com.velrono.android.basicarc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.velrono.android.basicarc.model.provider.VelronoLocalEngine;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Filter of the search results (request 2): a price range, "Tmall only" and a shipping area.
 * Opened with the current filter ("minprice"/"maxprice" floats, "filter_vendor",
 * "filter_locale"); answers RESULT_OK with "filter_price" ("min_max" in whole yuan, only when both
 * ends are given), "filter_vendor" and "filter_locale" (each null when not chosen).
 */
public class FilterActivity extends BaseSherlockActivity {

    public static final String VENDOR_TMALL = "tmall";

    private EditText mEtMinPrice;
    private EditText mEtMaxPrice;
    private CheckBox mCbTmall;
    private Spinner mSpArea;
    private List<Node> mAreas;

    /** A shipping area: its shown name and the value sent in the filter. */
    public static class Node implements Serializable {
        private static final long serialVersionUID = 1L;
        public String name;
        public String value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_search_filter);
        updateTitleText(getString(R.string.search_filter_title));

        mEtMinPrice = (EditText) findViewById(R.id.et_filter_min_price);
        mEtMaxPrice = (EditText) findViewById(R.id.et_filter_max_price);
        mCbTmall = (CheckBox) findViewById(R.id.cb_filter_tmall);
        mSpArea = (Spinner) findViewById(R.id.sp_filter_area);

        mAreas = loadAreas();
        List<String> names = new ArrayList<>();
        names.add(getString(R.string.search_filter_area_all));
        for (Node node : mAreas) {
            names.add(node.name);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpArea.setAdapter(adapter);

        showFilter(getIntent());

        findViewById(R.id.btn_filter_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mEtMinPrice.setText("");
                mEtMaxPrice.setText("");
                mCbTmall.setChecked(false);
                mSpArea.setSelection(0);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        findViewById(R.id.btn_filter_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                setResult(RESULT_OK, buildResult());
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * The stored areas, else the built-in list.
     */
    private List<Node> loadAreas() {
        List<Node> areas = VelronoLocalEngine.getInstance(this).getTaobaoArea(null);
        if (areas == null || areas.isEmpty()) {
            areas = new ArrayList<>();
            String[] names = getResources().getStringArray(R.array.search_filter_area_names);
            String[] values = getResources().getStringArray(R.array.search_filter_area_values);
            for (int i = 0; i < names.length && i < values.length; i++) {
                Node node = new Node();
                node.name = names[i];
                node.value = values[i];
                areas.add(node);
            }
        }
        return areas;
    }

    private void showFilter(Intent intent) {
        if (intent.hasExtra("minprice") && intent.hasExtra("maxprice")) {
            mEtMinPrice.setText(String.valueOf((int) intent.getFloatExtra("minprice", 0)));
            mEtMaxPrice.setText(String.valueOf((int) intent.getFloatExtra("maxprice", 0)));
        }
        mCbTmall.setChecked(VENDOR_TMALL.equals(intent.getStringExtra("filter_vendor")));
        String locale = intent.getStringExtra("filter_locale");
        for (int i = 0; i < mAreas.size(); i++) {
            if (TextUtils.equals(locale, mAreas.get(i).value)) {
                mSpArea.setSelection(i + 1);
                break;
            }
        }
    }

    private Intent buildResult() {
        Intent data = new Intent();
        int min = parsePrice(mEtMinPrice.getText().toString());
        int max = parsePrice(mEtMaxPrice.getText().toString());
        if (min >= 0 && max >= 0) {
            data.putExtra("filter_price", Math.min(min, max) + "_" + Math.max(min, max));
        }
        data.putExtra("filter_vendor", mCbTmall.isChecked() ? VENDOR_TMALL : null);
        int area = mSpArea.getSelectedItemPosition();
        data.putExtra("filter_locale", area > 0 ? mAreas.get(area - 1).value : null);
        return data;
    }

    /** A price in whole yuan, or -1 when empty or not a number. */
    private static int parsePrice(String text) {
        try {
            return TextUtils.isEmpty(text) ? -1 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
