package com.velrono.android.basicarc.model.bean;

import com.velrono.android.basicarc.util.streamparser.StreamParserUtil;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The scheme / H5 mapping rules by path, their version (ifanlicv) and whether mapping is on.
 */
public class MappingRuleList implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ifanlicv;
    private int open;
    private Map<String, MappingRule> rules = new HashMap<String, MappingRule>();

    /**
     * Reads {"ifanlicv": "..", "open": 1, "rules": {"/path": {"strategy": 1, ...}}}. The rules
     * may also be an array of objects that each carry their "path".
     */
    public static MappingRuleList streamParse(String json) throws Exception {
        MappingRuleList result = new MappingRuleList();
        JsonParser jp = StreamParserUtil.getJsonFactory().createParser(json);
        try {
            if (jp.nextToken() != JsonToken.START_OBJECT) {
                return result;
            }
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String namefield = jp.getCurrentName();
                JsonToken token = jp.nextToken();
                if ("ifanlicv".equals(namefield)) {
                    result.ifanlicv = jp.getText();
                } else if ("open".equals(namefield)) {
                    result.open = jp.getValueAsInt();
                } else if ("rules".equals(namefield) && token == JsonToken.START_OBJECT) {
                    while (jp.nextToken() != JsonToken.END_OBJECT) {
                        String path = jp.getCurrentName();
                        jp.nextToken();
                        result.rules.put(path, parseRule(jp, null));
                    }
                } else if ("rules".equals(namefield) && token == JsonToken.START_ARRAY) {
                    while (jp.nextToken() != JsonToken.END_ARRAY) {
                        String[] path = new String[1];
                        MappingRule rule = parseRule(jp, path);
                        if (path[0] != null) {
                            result.rules.put(path[0], rule);
                        }
                    }
                } else {
                    StreamParserUtil.skipNewNameField(jp);
                }
            }
        } finally {
            jp.close();
        }
        return result;
    }

    private static MappingRule parseRule(JsonParser jp, String[] path) throws Exception {
        MappingRule rule = new MappingRule();
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String namefield = jp.getCurrentName();
            jp.nextToken();
            if ("strategy".equals(namefield)) {
                rule.setStrategy(jp.getValueAsInt());
            } else if ("nativetoh5regular".equals(namefield)) {
                rule.setNativetoh5regular(jp.getText());
            } else if ("nativetoh5fromat".equals(namefield)) {
                rule.setNativetoh5fromat(jp.getText());
            } else if ("h5tonregular".equals(namefield)) {
                rule.setH5tonregular(jp.getText());
            } else if ("h5tonfromat".equals(namefield)) {
                rule.setH5tonfromat(jp.getText());
            } else if ("path".equals(namefield) && path != null) {
                path[0] = jp.getText();
            } else {
                StreamParserUtil.skipNewNameField(jp);
            }
        }
        return rule;
    }

    public String getIfanlicv() {
        return ifanlicv;
    }

    public void setIfanlicv(String ifanlicv) {
        this.ifanlicv = ifanlicv;
    }

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public Map<String, MappingRule> getRules() {
        return rules;
    }

    public void setRules(Map<String, MappingRule> rules) {
        this.rules = rules;
    }
}
