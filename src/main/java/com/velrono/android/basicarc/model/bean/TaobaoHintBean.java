package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Hint texts of the Taobao confirm step, taken from ConfigConfirm.
 */
public class TaobaoHintBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<String> contentList;

    public List<String> getContentList() {
        return contentList;
    }

    public void setContentList(List<String> contentList) {
        this.contentList = contentList;
    }
}
