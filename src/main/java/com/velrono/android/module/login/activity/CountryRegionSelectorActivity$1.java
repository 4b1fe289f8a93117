package com.velrono.android.module.login.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velrono.android.module.login.response.CountryRegionResponse;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Returns the tapped country/region to the calling activity as result extras, then closes this
 * selector.
 */
@NBSInstrumented
class CountryRegionSelectorActivity$1
  implements AdapterView.OnItemClickListener
{
  final CountryRegionSelectorActivity activity;

  CountryRegionSelectorActivity$1(CountryRegionSelectorActivity paramCountryRegionSelectorActivity)
  {
    this.activity = paramCountryRegionSelectorActivity;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    NBSEventTraceEngine.onItemClickEnter(paramView, paramInt, this);
    Intent localIntent = new Intent();
    // The click position indexes countryRegionList directly, so that list must match the adapter's
    // rows in order and length.
    CountryRegionResponse.CountryRegion localCountryRegion = (CountryRegionResponse.CountryRegion)this.activity.countryRegionList.get(paramInt);
    if (localCountryRegion != null)
    {
      localIntent.putExtra("select_country_region_name", localCountryRegion.name);
      localIntent.putExtra("select_country_region_code", localCountryRegion.code);
      localIntent.putExtra("select_country_region_code_string", localCountryRegion.prefix);
    }
    // -1 is Activity.RESULT_OK. It is sent even when the entry is null, and then the intent
    // carries no extras.
    this.activity.setResult(-1, localIntent);
    this.activity.finish();
    NBSEventTraceEngine.onItemClickExit();
  }
}
