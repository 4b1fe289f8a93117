package com.velrono.android.basicarc.model.bean.reource;

import com.velrono.android.basicarc.util.streamparser.StreamParserUtil;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The "velrono_rule" part of the general config: its plain values by key (nested values are
 * skipped).
 */
public class ConfigFLRule implements Serializable {

    private static final long serialVersionUID = 1L;

    private Map<String, String> values = new HashMap<String, String>();

    /** Reads the object with the parser on its START_OBJECT, leaving it on the END_OBJECT. */
    public static ConfigFLRule streamParse(JsonParser jp) throws IOException {
        ConfigFLRule rule = new ConfigFLRule();
        readValues(jp, rule.values);
        return rule;
    }

    static void readValues(JsonParser jp, Map<String, String> values) throws IOException {
        if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
            StreamParserUtil.skipNewNameField(jp);
            return;
        }
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String namefield = jp.getCurrentName();
            JsonToken token = jp.nextToken();
            if (token == JsonToken.START_OBJECT || token == JsonToken.START_ARRAY) {
                StreamParserUtil.skipNewNameField(jp);
            } else {
                values.put(namefield, jp.getText());
            }
        }
    }

    public String getValue(String key) {
        return values.get(key);
    }

    public Map<String, String> getValues() {
        return values;
    }
}
