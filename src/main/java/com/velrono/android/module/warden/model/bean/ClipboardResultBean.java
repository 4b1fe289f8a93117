package com.velrono.android.module.warden.model.bean;

import com.velrono.android.basicarc.model.bean.SuperfanActionBean;

import java.io.Serializable;

/**
 * What copied text turned out to be ("share_code" of the app_pop_share_code broadcast): an action
 * to run, or else a keyword to search; the copied content itself, and its type (1 = a share code,
 * which is taken off the clipboard once handled).
 */
public class ClipboardResultBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String content;
    private String keyword;
    private int type;
    private SuperfanActionBean action;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public SuperfanActionBean getAction() {
        return action;
    }

    public void setAction(SuperfanActionBean action) {
        this.action = action;
    }
}
