package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * One quick entry: its pictures, news and action.
 */
public class EntryBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private EntryPicBean pic;
    private EntryPicBean hightPic;
    private EntryNewsBean news;
    private SuperfanActionBean action;
    private long updateTime;
    private String name;

    public EntryPicBean getPic() {
        return pic;
    }

    public void setPic(EntryPicBean pic) {
        this.pic = pic;
    }

    public EntryPicBean getHightPic() {
        return hightPic;
    }

    public void setHightPic(EntryPicBean hightPic) {
        this.hightPic = hightPic;
    }

    public EntryNewsBean getNews() {
        return news;
    }

    public void setNews(EntryNewsBean news) {
        this.news = news;
    }

    public SuperfanActionBean getAction() {
        return action;
    }

    public void setAction(SuperfanActionBean action) {
        this.action = action;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
