package com.velrono.android.basicarc.model.bean;

import android.text.TextUtils;
import com.velrono.android.basicarc.util.streamparser.StreamParserUtil;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A shop page rule: URL regexes and the script run on a matching page.
 */
public class ShopRuleBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<String> regexs = new ArrayList<String>();
    private String js;

    public ShopRuleBean() {
    }

    /** Reads {"regex": "..." or [...], "js": "..."}. */
    public ShopRuleBean(JSONObject obj) {
        if (obj == null) {
            return;
        }
        JSONArray arr = obj.optJSONArray("regex");
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                regexs.add(arr.optString(i));
            }
        } else if (!TextUtils.isEmpty(obj.optString("regex"))) {
            regexs.add(obj.optString("regex"));
        }
        js = obj.optString("js");
    }

    /** Reads one rule object, parser on its START_OBJECT, leaving it on the END_OBJECT. */
    public static ShopRuleBean streamParse(JsonParser jp) throws IOException {
        ShopRuleBean rule = new ShopRuleBean();
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String namefield = jp.getCurrentName();
            JsonToken token = jp.nextToken();
            if ("regex".equals(namefield)) {
                if (token == JsonToken.START_ARRAY) {
                    while (jp.nextToken() != JsonToken.END_ARRAY) {
                        rule.regexs.add(jp.getText());
                    }
                } else {
                    rule.regexs.add(jp.getText());
                }
            } else if ("js".equals(namefield)) {
                rule.js = jp.getText();
            } else {
                StreamParserUtil.skipNewNameField(jp);
            }
        }
        return rule;
    }

    /** True when url matches one of the regexes; a malformed regex matches nothing. */
    public boolean hasMatched(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        for (String regex : regexs) {
            try {
                if (!TextUtils.isEmpty(regex) && Pattern.compile(regex).matcher(url).find()) {
                    return true;
                }
            } catch (Exception e) {
                // ignored
            }
        }
        return false;
    }

    public List<String> getRegexs() {
        return regexs;
    }

    public String getJs() {
        return js;
    }
}
