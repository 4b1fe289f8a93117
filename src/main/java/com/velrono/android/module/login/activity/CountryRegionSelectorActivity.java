package com.velrono.android.module.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.velrono.android.basicarc.controller.AbstractController;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockSubActivity;
import com.velrono.android.basicarc.util.VelronoToast;
import com.velrono.android.lib.R;
import com.velrono.android.module.login.LoginApi;
import com.velrono.android.module.login.LoginTask;
import com.velrono.android.module.login.response.CountryRegionResponse;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the countries/regions a phone number may belong to (from the sign-in service, cached in
 * the preferences) and returns the tapped one to the caller.
 */
public class CountryRegionSelectorActivity extends BaseSherlockSubActivity {

    List<CountryRegionResponse.CountryRegion> countryRegionList = new ArrayList<CountryRegionResponse.CountryRegion>();
    ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.login_activity_country_region);
        updateTitleText(getString(R.string.login_country_region_title));
        ListView listView = (ListView) findViewById(R.id.login_region_list);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new RegionItemClickListener(this));
        showRegions(VelronoPerference.getString(this, CountryRegionResponse.CACHE_KEY, ""));
        executeNewWork(new LoginTask<String>(this, new LoadRegions(), new RegionsListener(this)));
    }

    /** Shows the regions of the service's JSON; false when it holds none. */
    boolean showRegions(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        List<CountryRegionResponse.CountryRegion> regions;
        try {
            regions = new CountryRegionResponse(json).getCountries();
        } catch (HttpException e) {
            return false;
        }
        if (regions == null || regions.isEmpty()) {
            return false;
        }
        countryRegionList = regions;
        mAdapter.clear();
        for (CountryRegionResponse.CountryRegion region : regions) {
            mAdapter.add(region.name + "  +" + region.prefix);
        }
        mAdapter.notifyDataSetChanged();
        return true;
    }

    private static class LoadRegions implements LoginTask.Call<String> {
        @Override
        public String run(LoginApi api) throws HttpException {
            return api.getCountryRegions();
        }
    }

    private static class RegionsListener implements AbstractController.IAdapter<String> {
        private final CountryRegionSelectorActivity activity;

        RegionsListener(CountryRegionSelectorActivity activity) {
            this.activity = activity;
        }

        @Override
        public void requestStart() {
            activity.showProgressBar();
        }

        @Override
        public void requestEnd() {
            activity.hideProgressBar();
        }

        @Override
        public void requestError(int errCode, String errMsg) {
            if (activity.countryRegionList.isEmpty()) {
                VelronoToast.makeText(activity, TextUtils.isEmpty(errMsg)
                        ? activity.getString(R.string.login_failed) : errMsg, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void requestSuccess(String json) {
            if (activity.showRegions(json)) {
                VelronoPerference.saveString(activity, CountryRegionResponse.CACHE_KEY, json);
            }
        }
    }

    /**
     * Returns the tapped country/region to the calling activity as result extras, then closes this
     * selector.
     */
    @NBSInstrumented
    static class RegionItemClickListener implements AdapterView.OnItemClickListener {
        final CountryRegionSelectorActivity activity;

        RegionItemClickListener(CountryRegionSelectorActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSEventTraceEngine.onItemClickEnter(view, position, this);
            Intent intent = new Intent();
            // The click position indexes countryRegionList directly, so that list must match the adapter's
            // rows in order and length.
            CountryRegionResponse.CountryRegion region = this.activity.countryRegionList.get(position);
            if (region != null) {
                intent.putExtra("select_country_region_name", region.name);
                intent.putExtra("select_country_region_code", region.code);
                intent.putExtra("select_country_region_code_string", region.prefix);
            }
            // RESULT_OK is sent even when the entry is null, and then the intent carries no extras.
            this.activity.setResult(RESULT_OK, intent);
            this.activity.finish();
            NBSEventTraceEngine.onItemClickExit();
        }
    }
}
