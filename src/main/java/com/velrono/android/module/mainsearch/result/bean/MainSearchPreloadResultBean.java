/*
 * Pairs a keyword with its search result; both public fields are final, set once by the
 * constructor.
 */
package com.velrono.android.module.mainsearch.result.bean;

public class MainSearchPreloadResultBean {
    public final String keyword;
    public final MainSearchResultBean resultBean;

    public MainSearchPreloadResultBean(String keyword, MainSearchResultBean resultBean) {
        this.keyword = keyword;
        this.resultBean = resultBean;
    }
}
