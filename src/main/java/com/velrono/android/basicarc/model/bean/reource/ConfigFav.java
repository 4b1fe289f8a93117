package com.velrono.android.basicarc.model.bean.reource;

import com.fasterxml.jackson.core.JsonParser;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The "favorite" part of the general config: its plain values by key.
 */
public class ConfigFav implements Serializable {

    private static final long serialVersionUID = 1L;

    private Map<String, String> values = new HashMap<String, String>();

    /** Reads the object with the parser on its START_OBJECT, leaving it on the END_OBJECT. */
    public static ConfigFav streamParse(JsonParser jp) throws IOException {
        ConfigFav fav = new ConfigFav();
        ConfigFLRule.readValues(jp, fav.values);
        return fav;
    }

    public String getValue(String key) {
        return values.get(key);
    }

    public Map<String, String> getValues() {
        return values;
    }
}
