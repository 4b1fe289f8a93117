package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Hot words of the superfan resource and the positions (pages) they are shown on.
 */
public class HotWordInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<String> pos;
    private List<SearchHotWordsBean.HotWordsElement> list;

    public List<String> getPos() {
        return pos;
    }

    public void setPos(List<String> pos) {
        this.pos = pos;
    }

    public List<SearchHotWordsBean.HotWordsElement> getList() {
        return list;
    }

    public void setList(List<SearchHotWordsBean.HotWordsElement> list) {
        this.list = list;
    }
}
