package com.velrono.android.basicarc.model.bean.event;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps event payloads in memory under a key, so that only the key travels in the event
 * broadcast. The receiver reads the payload and removes it.
 */
public class EventDataCenter {

    private static EventDataCenter sInstance;

    private final Map<String, BaseEventData> mData = new HashMap<String, BaseEventData>();

    private EventDataCenter() {
    }

    public static synchronized EventDataCenter getInstance() {
        if (sInstance == null) {
            sInstance = new EventDataCenter();
        }
        return sInstance;
    }

    public synchronized void putData(String key, BaseEventData data) {
        mData.put(key, data);
    }

    public synchronized BaseEventData getData(String key) {
        return key == null ? null : mData.get(key);
    }

    public synchronized void removeData(String key) {
        mData.remove(key);
    }
}
