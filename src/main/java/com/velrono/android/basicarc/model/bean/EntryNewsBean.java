package com.velrono.android.basicarc.model.bean;

import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.util.streamparser.StreamParserUtil;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import java.io.IOException;
import java.io.Serializable;
import org.json.JSONObject;

/**
 * The news (red point) source of an entry or tab: the URL asked for new messages, how to show
 * them (info_type 1 text, 2 point) and which last-visit time the server compares with.
 */
public class EntryNewsBean extends JsonDataObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private String info_url;
    private String info_text;
    private int info_type;
    private String last_visit_time_type;

    public EntryNewsBean() {
    }

    public EntryNewsBean(JSONObject jsonObj) throws HttpException {
        super(jsonObj);
    }

    @Override
    public EntryNewsBean initFromJsonObject(JSONObject jsonObj) throws HttpException {
        if (jsonObj == null) {
            return null;
        }
        info_url = jsonObj.optString("info_url");
        info_text = jsonObj.optString("info_text");
        info_type = jsonObj.optInt("info_type");
        last_visit_time_type = jsonObj.optString("last_visit_time_type");
        return this;
    }

    /** Reads a news object with the parser on its START_OBJECT, leaving it on the END_OBJECT. */
    public static EntryNewsBean streamParseEntryNewsBean(JsonParser jp) throws IOException {
        EntryNewsBean news = new EntryNewsBean();
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String namefield = jp.getCurrentName();
            jp.nextToken();
            if ("info_url".equals(namefield)) {
                news.info_url = jp.getText();
            } else if ("info_text".equals(namefield)) {
                news.info_text = jp.getText();
            } else if ("info_type".equals(namefield)) {
                news.info_type = jp.getValueAsInt();
            } else if ("last_visit_time_type".equals(namefield)) {
                news.last_visit_time_type = jp.getText();
            } else {
                StreamParserUtil.skipNewNameField(jp);
            }
        }
        return news;
    }

    public String getInfo_url() {
        return info_url;
    }

    public void setInfo_url(String info_url) {
        this.info_url = info_url;
    }

    public String getInfo_text() {
        return info_text;
    }

    public void setInfo_text(String info_text) {
        this.info_text = info_text;
    }

    public int getInfo_type() {
        return info_type;
    }

    public void setInfo_type(int info_type) {
        this.info_type = info_type;
    }

    public String getLast_visit_time_type() {
        return last_visit_time_type;
    }

    public void setLast_visit_time_type(String last_visit_time_type) {
        this.last_visit_time_type = last_visit_time_type;
    }
}
