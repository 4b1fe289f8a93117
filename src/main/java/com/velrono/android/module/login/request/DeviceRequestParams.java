/*
 * Builds the query parameters for a request identified by a device id. The GET map carries the
 * caller-set di with the Android source flag and app version, and the POST bundle is null, so only
 * query parameters are supplied.
 */
package com.velrono.android.module.login.request;

import android.content.Context;
import android.os.Bundle;

import com.velrono.android.basicarc.network.requestParam.AbstractRequestParams;
import com.velrono.android.basicarc.util.VelronoConfig;

import java.util.LinkedHashMap;
import java.util.Map;

public class DeviceRequestParams extends AbstractRequestParams
{
  private String di;

  public DeviceRequestParams(Context context)
  {
    super(context);
  }

  @Override
  protected Map<String, String> createGetRequestBundle()
  {
    Map<String, String> params = new LinkedHashMap<String, String>();
    // di stays null until setDi is called.
    params.put("di", getDi());
    params.put("src", String.valueOf(VelronoConfig.FLAG_SRC_ANDROID));
    params.put("v", VelronoConfig.APP_VERSION_CODE);
    return params;
  }

  @Override
  protected Bundle createPostRequestBundle()
  {
    return null;
  }

  public String getDi()
  {
    return this.di;
  }

  public void setDi(String di)
  {
    this.di = di;
  }
}
