/*
 * Parses a verification response. success comes from the constructor argument, not from the JSON,
 * while initFromJsonObject reads the show_verification and send_voice_code flags, the voice
 * message text, and an optional nested verification object.
 */
package com.velrono.android.module.login.response;

import com.velrono.android.basicarc.model.bean.JsonDataObject;
import com.velrono.android.basicarc.model.bean.UserVerification;
import com.velrono.android.basicarc.network.http.HttpException;

import org.json.JSONObject;

public class VerificationResponse extends JsonDataObject
{
  private int sendVoiceCode;
  private String showVoiceMsg;
  private int showVerification;
  private boolean success;
  private UserVerification verification;

  public VerificationResponse(String json, boolean success)
    throws HttpException
  {
    super(json);
    this.success = success;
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
  public JsonDataObject initFromJsonObject(JSONObject json)
    throws HttpException
  {
    if (json == null)
      return null;
    // optInt yields 0 for missing or non-numeric values, so absent flags read as 0.
    this.showVerification = json.optInt("show_verification");
    this.sendVoiceCode = json.optInt("send_voice_code");
    this.showVoiceMsg = json.optString("show_voice_msg");
    JSONObject verificationJson = json.optJSONObject("verification");
    // A missing "verification" object leaves verification null, so getVerification may return
    // null.
    if (verificationJson != null)
      this.verification = new UserVerification(verificationJson);
    return this;
  }

  public boolean isSuccess()
  {
    return this.success;
  }
}
