package com.velrono.android.basicarc.model.bean;

import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.util.streamparser.StreamParserUtil;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.Serializable;

import org.json.JSONObject;

/**
 * A click action sent by the server: {"type": 1, "link": "velrono://..."}. The type tells how
 * the link is opened; the link is a scheme or web URL.
 */
public class SuperfanActionBean extends JsonDataObject implements Serializable {

    private static final long serialVersionUID = 6137441276305716117L;

    private int type;
    private String link;

    public SuperfanActionBean() {
    }

    public SuperfanActionBean(JSONObject jsonObj) throws HttpException {
        super(jsonObj);
    }

    @Override
    public SuperfanActionBean initFromJsonObject(JSONObject jsonObj) throws HttpException {
        if (jsonObj == null) {
            return null;
        }
        type = jsonObj.optInt("type");
        link = jsonObj.optString("link");
        return this;
    }

    /**
     * Reads an action object with the parser on its START_OBJECT and leaves it on the matching
     * END_OBJECT. A null value gives an empty action.
     */
    public static SuperfanActionBean streamParseSuperfanActionBean(JsonParser jp) throws IOException {
        SuperfanActionBean action = new SuperfanActionBean();
        if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
            StreamParserUtil.skipNewNameField(jp);
            return action;
        }
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String namefield = jp.getCurrentName();
            jp.nextToken();
            if ("type".equals(namefield)) {
                action.type = jp.getValueAsInt();
            } else if ("link".equals(namefield)) {
                action.link = jp.getText();
            } else {
                StreamParserUtil.skipNewNameField(jp);
            }
        }
        return action;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
