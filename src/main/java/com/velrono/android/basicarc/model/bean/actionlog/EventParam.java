package com.velrono.android.basicarc.model.bean.actionlog;

import java.util.HashMap;
import java.util.Map;

/**
 * A user-action log event: its id and its string parameters, handed to UserActLogCenter.
 */
public class EventParam {

    private String eventId;
    private Map<String, String> eventMap = new HashMap<String, String>();

    /** Adds or replaces one parameter. */
    public void put(String key, String value) {
        eventMap.put(key, value);
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public Map<String, String> getEventMap() {
        return eventMap;
    }
}
