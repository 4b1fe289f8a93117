package com.velrono.android.basicarc.model.bean;

import org.json.JSONArray;
import org.json.JSONObject;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A pushed notice: text, icon, link, when to show it (time "y:M:d:H:m:s"), the short-link id
 * (sid) and push type (1 shows in the app when it is in front).
 */
public class PullNotify implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String sid;
    private String title;
    private String content;
    private String icon;
    private String link;
    private String time;
    private String type;
    private String bg;
    private long interval;
    private int pushType;

    /** Reads each object of the array; non-objects are skipped. Never returns null. */
    public static PullNotify[] extractFromJsonArray(JSONArray array) {
        List<PullNotify> list = new ArrayList<PullNotify>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o == null) {
                    continue;
                }
                PullNotify pn = new PullNotify();
                pn.id = o.optString("id");
                pn.sid = o.optString("sid");
                pn.title = o.optString("title");
                pn.content = o.optString("content");
                pn.icon = o.optString("icon");
                pn.link = o.optString("link");
                pn.time = o.optString("time");
                pn.type = o.optString("type");
                pn.bg = o.optString("bg");
                pn.interval = o.optLong("interval");
                pn.pushType = o.optInt("push_type");
                list.add(pn);
            }
        }
        return list.toArray(new PullNotify[list.size()]);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }
}
