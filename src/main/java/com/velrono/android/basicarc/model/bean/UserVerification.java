package com.velrono.android.basicarc.model.bean;

import com.velrono.android.basicarc.network.http.HttpException;
import java.io.Serializable;
import org.json.JSONObject;

/**
 * The verification (captcha) a login asks for: its type, image URL and key.
 */
public class UserVerification implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    private String url;
    private String key;

    public UserVerification() {
    }

    public UserVerification(JSONObject obj) throws HttpException {
        if (obj != null) {
            type = obj.optString("type");
            url = obj.optString("url");
            key = obj.optString("key");
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
