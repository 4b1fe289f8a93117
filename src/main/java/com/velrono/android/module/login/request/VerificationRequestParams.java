/*
 * Builds the parameters for a phone verification request. The GET map adds a device id from
 * VelronoApiHelper to the session id, source flag and app version. The POST bundle gathers phone
 * number, country code, pos, type, a device signature computed from the context, the user agent
 * and, when present, the verification code. It then signs the map and encrypts it with the key
 * into one "fl" entry. Key, session id and the other fields must be set before the bundles are
 * built.
 */
package com.velrono.android.module.login.request;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.velrono.android.basicarc.network.http.NetworkUtils;
import com.velrono.android.basicarc.network.requestParam.AbstractRequestParams;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.exlibs.VelronoApiHelper;
import com.velrono.android.module.login.LoginSignHelper;

import java.util.LinkedHashMap;
import java.util.Map;

public class VerificationRequestParams extends AbstractRequestParams
{
  private String countryCode;
  private String di;
  private String key;
  private String phoneNum;
  private String pos;
  private String sessionId;
  private String sn;
  private String type;
  private String verificationCode;

  public VerificationRequestParams(Context context)
  {
    super(context);
  }

  @Override
  protected Map<String, String> createGetRequestBundle()
  {
    Map<String, String> params = new LinkedHashMap<String, String>();
    params.put("sid", getSessionId());
    params.put("src", String.valueOf(VelronoConfig.FLAG_SRC_ANDROID));
    params.put("v", VelronoConfig.APP_VERSION_CODE);
    // The device id comes from the VelronoApiHelper singleton rather than from any field of this
    // object.
    params.put("devid", VelronoApiHelper.getInstance().getDeviceId());
    return params;
  }

  @Override
  protected Bundle createPostRequestBundle()
  {
    Map<String, String> params = new LinkedHashMap<String, String>();
    params.put("sid", getSessionId());
    params.put("mobile", getPhoneNum());
    params.put("country_code", getCountryCode());
    params.put("pos", getPos());
    params.put("type", getType());
    // The di value sent is computed from this.context by LoginSignHelper, so a value passed to
    // setDi does not reach this request.
    params.put("di", LoginSignHelper.buildDeviceSignature(this.context));
    params.put("flua", NetworkUtils.getVelronoUserAgent());
    // TextUtils.isEmpty is true for both null and "", so without a code the key is left out
    // entirely: the signed map then holds seven entries before sn is added, and eight after.
    if (!TextUtils.isEmpty(getVerificationCode()))
    {
      params.put("verification_code", getVerificationCode());
    }
    // Sign the parameters, then send them encrypted with the session key
    // The signature is added after signing, so it never covers itself. It is added before
    // encryption, so it is carried inside the encrypted payload.
    params.put("sn", LoginSignHelper.signParams(params));
    Bundle bundle = new Bundle();
    // The key set through setKey encrypts the signed map, and the bundle holds nothing else.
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

  public String getSessionId()
  {
    return this.sessionId;
  }

  public String getSn()
  {
    return this.sn;
  }

  public String getType()
  {
    return this.type;
  }

  public String getVerificationCode()
  {
    return this.verificationCode;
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

  public void setSessionId(String sessionId)
  {
    this.sessionId = sessionId;
  }

  public void setSn(String sn)
  {
    this.sn = sn;
  }

  public void setType(String type)
  {
    this.type = type;
  }

  public void setVerificationCode(String verificationCode)
  {
    this.verificationCode = verificationCode;
  }
}
