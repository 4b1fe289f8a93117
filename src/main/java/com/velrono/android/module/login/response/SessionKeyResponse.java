/*
 * Parses the session-key response. initFromJsonObject reads sid and ekey, then stores
 * LoginSignHelper.encodeKey of ekey as encryptKey, which getEncryptKey returns.
 */
package com.velrono.android.module.login.response;

import com.velrono.android.basicarc.model.bean.JsonDataObject;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.module.login.LoginSignHelper;

import org.json.JSONObject;

public class SessionKeyResponse extends JsonDataObject
{
  private String ekey;
  private String encryptKey;
  private String sid;

  public SessionKeyResponse(String json)
    throws HttpException
  {
    super(json);
  }

  public String getEkey()
  {
    return this.ekey;
  }

  public String getEncryptKey()
  {
    return this.encryptKey;
  }

  public String getSid()
  {
    return this.sid;
  }

  @Override
  public JsonDataObject initFromJsonObject(JSONObject json)
    throws HttpException
  {
    if (json == null)
      return null;
    this.sid = json.optString("sid");
    this.ekey = json.optString("ekey");
    // optString gives "" for a missing ekey, so encodeKey always receives a non-null string;
    // setEncryptKey can later replace this derived value.
    setEncryptKey(LoginSignHelper.encodeKey(this.ekey));
    return this;
  }

  public void setEncryptKey(String encryptKey)
  {
    this.encryptKey = encryptKey;
  }
}
