package com.velrono.android.basicarc.model.bean;

import com.velrono.android.basicarc.util.gson.GsonUtils;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONObject;

/**
 * The quick-entry data: entry groups by name (see EntryList).
 */
public class EntryGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    private Map<String, EntryList> entryListMap = new HashMap<String, EntryList>();

    /** Reads {"entry_montanus": {...}, "entry_header": {...}, ...}; unreadable groups are dropped. */
    public static EntryGroup parse(JSONObject data) {
        EntryGroup group = new EntryGroup();
        if (data == null) {
            return group;
        }
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject value = data.optJSONObject(key);
            if (value != null) {
                EntryList list = GsonUtils.fromJson(value.toString(), EntryList.class);
                if (list != null) {
                    group.entryListMap.put(key, list);
                }
            }
        }
        return group;
    }

    public Map<String, EntryList> getEntryListMap() {
        return entryListMap;
    }

    public void setEntryListMap(Map<String, EntryList> entryListMap) {
        this.entryListMap = entryListMap;
    }
}
