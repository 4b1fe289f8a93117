package com.velrono.android.module.superfan.search.input.model.bean;

import com.velrono.android.basicarc.model.bean.SearchHotWordsBean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the superfan suggestion request (Gson): the keyword asked for and the suggested
 * words; a word with an action opens it instead of searching.
 */
public class SFSearchAssociationBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String keyword;
    private List<SearchHotWordsBean.HotWordsElement> list;

    public String getKeyword() {
        return keyword;
    }

    public List<SearchHotWordsBean.HotWordsElement> getList() {
        return list;
    }
}
