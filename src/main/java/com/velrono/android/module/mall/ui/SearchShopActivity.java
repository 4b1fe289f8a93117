package com.velrono.android.module.mall.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velrono.android.basicarc.model.bean.Shop;
import com.velrono.android.basicarc.model.provider.VelronoLocalEngine;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockSubActivity;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Shop search ("searchshop"): filters the stored shop list by name as the user types; a tap
 * remembers the shop in the shop history and opens the shop through the app link.
 */
public class SearchShopActivity extends BaseSherlockSubActivity {

    private final List<Shop> mAllShops = new ArrayList<Shop>();
    private final List<Shop> mShownShops = new ArrayList<Shop>();
    private ArrayAdapter<Shop> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_shop);
        findViewById(R.id.search_shop_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                onBackBtnClick();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        List<Shop> shops = VelronoLocalEngine.getInstance(this).queryShops(0);
        if (shops != null) {
            mAllShops.addAll(shops);
        }
        mShownShops.addAll(mAllShops);
        mAdapter = new ArrayAdapter<Shop>(this, android.R.layout.simple_list_item_2, android.R.id.text1, mShownShops) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                Shop shop = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(Utils.nullToBlank(shop.getName()));
                ((TextView) view.findViewById(android.R.id.text2)).setText(Utils.nullToBlank(shop.getVelrono()));
                return view;
            }
        };
        ListView listView = (ListView) findViewById(R.id.search_shop_list);
        listView.setEmptyView(findViewById(R.id.search_shop_empty));
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Shop shop = mShownShops.get(position);
                VelronoLocalEngine.getInstance(SearchShopActivity.this).addShopHistory(shop.getName());
                Utils.openVelronoScheme(SearchShopActivity.this, VelronoConfig.VELRONO_SCHEME
                        + "://m.velrono.com/app/bc/showPage?shopId=" + shop.getId());
            }
        });
        EditText input = (EditText) findViewById(R.id.search_shop_input);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString().trim());
            }
        });
    }

    private void filter(String keyword) {
        mShownShops.clear();
        for (Shop shop : mAllShops) {
            if (TextUtils.isEmpty(keyword) || (shop.getName() != null && shop.getName().contains(keyword))) {
                mShownShops.add(shop);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    protected void handleTitleBarEvent(int eventId) {
    }
}
