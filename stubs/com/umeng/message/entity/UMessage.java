// Stand-in for the Umeng push SDK (com.umeng.message, not served by any registry).
package com.umeng.message.entity;

import org.json.JSONObject;

/** Stand-in: one push message: a "custom" message carries app data in {@code custom}. */
public class UMessage {
    public static final String DISPLAY_TYPE_CUSTOM = "custom";
    public static final String DISPLAY_TYPE_NOTIFICATION = "notification";

    public String msg_id;
    public String display_type;
    public String title;
    public String text;
    public String custom;

    /** Reads msg_id, display_type and the body's title, text and custom fields. */
    public UMessage(JSONObject json) {
        msg_id = json.optString("msg_id");
        display_type = json.optString("display_type", DISPLAY_TYPE_NOTIFICATION);
        JSONObject body = json.optJSONObject("body");
        if (body == null) {
            body = new JSONObject();
        }
        title = body.optString("title");
        text = body.optString("text");
        custom = body.optString("custom");
    }
}
