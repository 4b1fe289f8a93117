package com.velrono.android.basicarc.model.bean;

import com.velrono.android.basicarc.util.streamparser.StreamParserUtil;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import java.io.IOException;
import java.io.Serializable;

/**
 * A popup of the general config: id, title, text and the page it applies to.
 */
public class DialogInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String content;
    private String page;

    /** Reads one popup object, parser on its START_OBJECT, leaving it on the END_OBJECT. */
    public static DialogInfo streamParse(JsonParser jp) throws IOException {
        DialogInfo info = new DialogInfo();
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String namefield = jp.getCurrentName();
            jp.nextToken();
            if ("id".equals(namefield)) {
                info.id = jp.getText();
            } else if ("title".equals(namefield)) {
                info.title = jp.getText();
            } else if ("content".equals(namefield)) {
                info.content = jp.getText();
            } else if ("page".equals(namefield)) {
                info.page = jp.getText();
            } else {
                StreamParserUtil.skipNewNameField(jp);
            }
        }
        return info;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
