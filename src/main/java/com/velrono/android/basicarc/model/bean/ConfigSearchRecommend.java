package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Resource item "search_recommend": the search suggestions.
 */
public class ConfigSearchRecommend implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<SearchRecommendBean> searchRecommendBeanList = new ArrayList<SearchRecommendBean>();

    public List<SearchRecommendBean> getSearchRecommendBeanList() {
        return searchRecommendBeanList;
    }

    public void setSearchRecommendBeanList(List<SearchRecommendBean> searchRecommendBeanList) {
        this.searchRecommendBeanList = searchRecommendBeanList;
    }
}
