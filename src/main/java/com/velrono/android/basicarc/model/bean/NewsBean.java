package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * A news notice carried by the "app_news_send" broadcast: the page to open.
 */
public class NewsBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String link;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
