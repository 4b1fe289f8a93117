package com.velrono.android.basicarc.model.bean;

import com.velrono.android.basicarc.util.streamparser.StreamParserUtil;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import java.io.IOException;
import java.io.Serializable;

/**
 * One share channel's content: channel key, title, text, link and image.
 */
public class SuperfanShareBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String key;
    public String title;
    public String content;
    public String link;
    public String image;

    /** Reads one share object, parser on its START_OBJECT, leaving it on the END_OBJECT. */
    public static SuperfanShareBean streamParse(JsonParser jp) throws IOException {
        SuperfanShareBean bean = new SuperfanShareBean();
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String namefield = jp.getCurrentName();
            jp.nextToken();
            if ("key".equals(namefield)) {
                bean.key = jp.getText();
            } else if ("title".equals(namefield)) {
                bean.title = jp.getText();
            } else if ("content".equals(namefield)) {
                bean.content = jp.getText();
            } else if ("link".equals(namefield)) {
                bean.link = jp.getText();
            } else if ("image".equals(namefield)) {
                bean.image = jp.getText();
            } else {
                StreamParserUtil.skipNewNameField(jp);
            }
        }
        return bean;
    }
}
