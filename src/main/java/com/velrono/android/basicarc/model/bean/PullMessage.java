package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * A tapped push message handed to the main tab screen ("targetmsg").
 */
public class PullMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private int type;
    private String title;
    private String content;
    private String url;

    @Override
    public String toString() {
        return "PullMessage{type=" + type + ", title=" + title + ", content=" + content + ", url=" + url + "}";
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
