/*
 * Builds the parameters for a request that sends an SMS code. The GET map carries the session id,
 * Android source flag and app version. The POST bundle gathers phone number, country code, type,
 * pos, rand code, device id and user agent, signs them with LoginSignHelper, then encrypts the
 * whole map with the key into one "fl" entry. Both builders only read fields, so key, session id
 * and the other values must be set before the bundles are built.
 */
package com.velrono.android.module.login.request;

import android.content.Context;
import android.os.Bundle;

import com.velrono.android.basicarc.network.http.NetworkUtils;
import com.velrono.android.basicarc.network.requestParam.AbstractRequestParams;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.module.login.LoginSignHelper;

import java.util.LinkedHashMap;
import java.util.Map;

public class SmsCodeRequestParams extends AbstractRequestParams
{
  private String countryCode;
  private String di;
  /**
   * Key handed to LoginSignHelper.encryptParams when the POST body is built.
   */
  private String key;
  private String phoneNum;
  private String pos;
  private String randCode;
  private String sessionId;
  private String sn;
  private String smsVerifyCode;
  private String type;

  public SmsCodeRequestParams(Context context)
  {
    super(context);
  }

  @Override
  protected Map<String, String> createGetRequestBundle()
  {
    Map<String, String> params = new LinkedHashMap<String, String>();
    // The session id goes out twice: in the clear here, and again inside the encrypted POST
    // payload.
    params.put("sid", getSessionId());
    params.put("src", String.valueOf(VelronoConfig.FLAG_SRC_ANDROID));
    params.put("v", VelronoConfig.APP_VERSION_CODE);
    return params;
  }

  @Override
  protected Bundle createPostRequestBundle()
  {
    // LinkedHashMap keeps insertion order, so signParams and encryptParams iterate the entries in
    // the order of the puts below; reordering them changes what those helpers receive.
    Map<String, String> params = new LinkedHashMap<String, String>();
    params.put("sid", getSessionId());
    params.put("mobile", getPhoneNum());
    params.put("country_code", getCountryCode());
    params.put("type", getType());
    params.put("pos", getPos());
    params.put("rand_code", getRandCode());
    params.put("di", getDi());
    params.put("flua", NetworkUtils.getVelronoUserAgent());
    // Sign the parameters, then send them encrypted with the session key
    // The signature is added after signParams runs, so it never covers itself. It is added before
    // encryption, so it travels inside the encrypted payload.
    params.put("sn", LoginSignHelper.signParams(params));
    Bundle bundle = new Bundle();
    // Only this single "fl" string is put in the bundle, so no plain entry, sn included, appears
    // in the POST body outside the encrypted value.
    bundle.putString("fl", LoginSignHelper.encryptParams(getKey(), params));
    return bundle;
  }

  public String getCountryCode()
  {
    return this.countryCode;
  }

  public String getDi()
  {
    return this.di;
  }

  public String getKey()
  {
    return this.key;
  }

  public String getPhoneNum()
  {
    return this.phoneNum;
  }

  public String getPos()
  {
    return this.pos;
  }

  public String getRandCode()
  {
    return this.randCode;
  }

  public String getSessionId()
  {
    return this.sessionId;
  }

  public String getSn()
  {
    return this.sn;
  }

  public String getSmsVerifyCode()
  {
    return this.smsVerifyCode;
  }

  public String getType()
  {
    return this.type;
  }

  public void setCountryCode(String countryCode)
  {
    this.countryCode = countryCode;
  }

  public void setDi(String di)
  {
    this.di = di;
  }

  public void setKey(String key)
  {
    this.key = key;
  }

  public void setPhoneNum(String phoneNum)
  {
    this.phoneNum = phoneNum;
  }

  public void setPos(String pos)
  {
    this.pos = pos;
  }

  public void setRandCode(String randCode)
  {
    this.randCode = randCode;
  }

  public void setSessionId(String sessionId)
  {
    this.sessionId = sessionId;
  }

  public void setSn(String sn)
  {
    this.sn = sn;
  }

  public void setSmsVerifyCode(String smsVerifyCode)
  {
    this.smsVerifyCode = smsVerifyCode;
  }

  public void setType(String type)
  {
    this.type = type;
  }
}
