package com.velrono.android.module.login.response;

import com.velrono.android.basicarc.model.bean.JsonDataObject;
import com.velrono.android.basicarc.model.bean.UserVerification;
import com.velrono.android.basicarc.network.http.HttpException;

import org.json.JSONObject;

/**
 * success comes from the constructor argument, not the JSON. initFromJsonObject never changes it.
 */
public class VerificationResponse extends JsonDataObject
{
  private int sendVoiceCode;
  private String showVoiceMsg;
  private int showVerification;
  private boolean success;
  private UserVerification verification;

  public VerificationResponse(String paramString, boolean paramBoolean)
    throws HttpException
  {
    super(paramString);
    this.success = paramBoolean;
  }

  public int getSendVoiceCode()
  {
    return this.sendVoiceCode;
  }

  public String getShowVoiceMsg()
  {
    return this.showVoiceMsg;
  }

  public int getShowVerification()
  {
    return this.showVerification;
  }

  public UserVerification getVerification()
  {
    return this.verification;
  }

  @Override
  public JsonDataObject initFromJsonObject(JSONObject paramJSONObject)
    throws HttpException
  {
    if (paramJSONObject == null)
      return null;
    // optInt returns 0 for missing or non-numeric values, so absent flags read as 0.
    this.showVerification = paramJSONObject.optInt("show_verification");
    this.sendVoiceCode = paramJSONObject.optInt("send_voice_code");
    this.showVoiceMsg = paramJSONObject.optString("show_voice_msg");
    JSONObject localJSONObject = paramJSONObject.optJSONObject("verification");
    // verification stays null when the response has no verification object.
    if (localJSONObject != null)
      this.verification = new UserVerification(localJSONObject);
    return this;
  }

  public boolean isSuccess()
  {
    return this.success;
  }
}
