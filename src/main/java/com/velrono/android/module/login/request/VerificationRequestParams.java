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

/**
 * Builds the verification request. The GET map adds a device id to session, source and version.
 * The POST body is signed, encrypted and stored under "fl".
 */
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

  public VerificationRequestParams(Context paramContext)
  {
    super(paramContext);
  }

  @Override
  protected Map<String, String> createGetRequestBundle()
  {
    Map<String, String> localLinkedHashMap = new LinkedHashMap<String, String>();
    localLinkedHashMap.put("sid", getSessionId());
    localLinkedHashMap.put("src", String.valueOf(VelronoConfig.FLAG_SRC_ANDROID));
    localLinkedHashMap.put("v", VelronoConfig.APP_VERSION_CODE);
    String str1 = VelronoApiHelper.getInstance().getDeviceId();
    localLinkedHashMap.put("devid", str1);
    return localLinkedHashMap;
  }

  @Override
  protected Bundle createPostRequestBundle()
  {
    // LinkedHashMap keeps insertion order, which is the order signParams and encryptParams see.
    // Unset fields are added as null values.
    Map<String, String> localLinkedHashMap = new LinkedHashMap<String, String>();
    String str1 = getSessionId();
    localLinkedHashMap.put("sid", str1);
    String str2 = getPhoneNum();
    localLinkedHashMap.put("mobile", str2);
    String str3 = getCountryCode();
    localLinkedHashMap.put("country_code", str3);
    String str4 = getPos();
    localLinkedHashMap.put("pos", str4);
    String str5 = getType();
    localLinkedHashMap.put("type", str5);
    String str6 = LoginSignHelper.buildDeviceSignature(this.context);
    // The device signature is computed from the context each time the bundle is built.
    localLinkedHashMap.put("di", str6);
    String str7 = NetworkUtils.getVelronoUserAgent();
    localLinkedHashMap.put("flua", str7);
    // verification_code is sent only when non-empty. Otherwise the key is absent rather than
    // empty, and the signature covers one fewer entry.
    if (!TextUtils.isEmpty(getVerificationCode()))
    {
      String str8 = getVerificationCode();
      localLinkedHashMap.put("verification_code", str8);
    }
    // Sign the parameters, then send them encrypted with the session key
    String str9 = LoginSignHelper.signParams(localLinkedHashMap);
    // The signature is added after signing, so it never covers itself. It is added before
    // encryption, so it is carried inside the encrypted payload.
    localLinkedHashMap.put("sn", str9);
    String str10 = getKey();
    String str11 = LoginSignHelper.encryptParams(str10, localLinkedHashMap);
    Bundle localBundle = new Bundle();
    localBundle.putString("fl", str11);
    return localBundle;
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

  public void setCountryCode(String paramString)
  {
    this.countryCode = paramString;
  }

  public void setDi(String paramString)
  {
    this.di = paramString;
  }

  public void setKey(String paramString)
  {
    this.key = paramString;
  }

  public void setPhoneNum(String paramString)
  {
    this.phoneNum = paramString;
  }

  public void setPos(String paramString)
  {
    this.pos = paramString;
  }

  public void setSessionId(String paramString)
  {
    this.sessionId = paramString;
  }

  public void setSn(String paramString)
  {
    this.sn = paramString;
  }

  public void setType(String paramString)
  {
    this.type = paramString;
  }

  public void setVerificationCode(String paramString)
  {
    this.verificationCode = paramString;
  }
}
