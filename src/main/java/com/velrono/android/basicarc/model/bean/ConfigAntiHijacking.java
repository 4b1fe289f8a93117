package com.velrono.android.basicarc.model.bean;

import com.velrono.android.basicarc.util.streamparser.StreamParserUtil;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import java.io.IOException;
import java.io.Serializable;

/**
 * One anti-hijacking rule of the general config: the page regex and the URL to load instead.
 */
public class ConfigAntiHijacking implements Serializable {

    private static final long serialVersionUID = 1L;

    private String regex;
    private String url;

    /** Reads one rule, parser on its START_OBJECT, leaving it on the END_OBJECT. */
    public static ConfigAntiHijacking streamParse(JsonParser jp) throws IOException {
        ConfigAntiHijacking rule = new ConfigAntiHijacking();
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String namefield = jp.getCurrentName();
            jp.nextToken();
            if ("regex".equals(namefield)) {
                rule.regex = jp.getText();
            } else if ("url".equals(namefield)) {
                rule.url = jp.getText();
            } else {
                StreamParserUtil.skipNewNameField(jp);
            }
        }
        return rule;
    }

    public String getRegex() {
        return regex;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
