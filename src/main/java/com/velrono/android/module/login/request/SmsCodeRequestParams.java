package com.velrono.android.module.login.request;

import android.content.Context;
import android.os.Bundle;

import com.velrono.android.basicarc.network.http.NetworkUtils;
import com.velrono.android.basicarc.network.requestParam.AbstractRequestParams;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.module.login.LoginSignHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the SMS-code request. The GET map carries session, source and version. The POST body is
 * the signed, encrypted form, stored under "fl".
 */
public class SmsCodeRequestParams extends AbstractRequestParams
{
  private String countryCode;
  private String di;
  private String key;
  private String phoneNum;
  private String pos;
  private String randCode;
  private String sessionId;
  private String sn;
  private String smsVerifyCode;
  private String type;

  public SmsCodeRequestParams(Context paramContext)
  {
    super(paramContext);
  }

  @Override
  protected Map<String, String> createGetRequestBundle()
  {
    // LinkedHashMap keeps insertion order, so the map iterates in the order of these puts.
    Map<String, String> localLinkedHashMap = new LinkedHashMap<String, String>();
    localLinkedHashMap.put("sid", getSessionId());
    // sid goes both in this GET query and in the encrypted POST body.
    localLinkedHashMap.put("src", String.valueOf(VelronoConfig.FLAG_SRC_ANDROID));
    localLinkedHashMap.put("v", VelronoConfig.APP_VERSION_CODE);
    return localLinkedHashMap;
  }

  @Override
  protected Bundle createPostRequestBundle()
  {
    // Insertion order here is the order signParams and encryptParams see. Unset fields are added
    // as null values, since LinkedHashMap accepts them.
    Map<String, String> localLinkedHashMap = new LinkedHashMap<String, String>();
    String str1 = getSessionId();
    localLinkedHashMap.put("sid", str1);
    String str2 = getPhoneNum();
    localLinkedHashMap.put("mobile", str2);
    String str3 = getCountryCode();
    localLinkedHashMap.put("country_code", str3);
    String str4 = getType();
    localLinkedHashMap.put("type", str4);
    String str5 = getPos();
    localLinkedHashMap.put("pos", str5);
    String str6 = getRandCode();
    localLinkedHashMap.put("rand_code", str6);
    String str7 = getDi();
    localLinkedHashMap.put("di", str7);
    String str8 = NetworkUtils.getVelronoUserAgent();
    localLinkedHashMap.put("flua", str8);
    // Sign the parameters, then send them encrypted with the session key
    String str9 = LoginSignHelper.signParams(localLinkedHashMap);
    // The signature is added after signParams runs, so it never covers itself. It is added before
    // encryption, so it travels inside the encrypted payload.
    localLinkedHashMap.put("sn", str9);
    String str10 = getKey();
    // encryptParams gets the whole map, signature included. Any value changed after this line is
    // missing from the request.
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

  public void setRandCode(String paramString)
  {
    this.randCode = paramString;
  }

  public void setSessionId(String paramString)
  {
    this.sessionId = paramString;
  }

  public void setSn(String paramString)
  {
    this.sn = paramString;
  }

  public void setSmsVerifyCode(String paramString)
  {
    this.smsVerifyCode = paramString;
  }

  public void setType(String paramString)
  {
    this.type = paramString;
  }
}
