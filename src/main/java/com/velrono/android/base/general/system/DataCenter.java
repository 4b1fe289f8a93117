package com.velrono.android.base.general.system;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory key/value store that screens use to hand values to each other within the process.
 */
public class DataCenter {

    private static final DataCenter sInstance = new DataCenter();

    private final Map<String, Object> mData = new HashMap<String, Object>();

    private DataCenter() {
    }

    public static DataCenter getInstance() {
        return sInstance;
    }

    public synchronized void save(String key, Object value) {
        mData.put(key, value);
    }

    /** Returns the value saved under key, or null. */
    public synchronized Object retrieve(String key) {
        return mData.get(key);
    }
}
