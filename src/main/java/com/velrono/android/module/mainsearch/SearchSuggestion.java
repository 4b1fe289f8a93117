package com.velrono.android.module.mainsearch;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A search-box suggestion: the placeholder shown as the hint and the word searched when the box
 * is submitted empty. Serializable so it can travel in an Intent.
 */
public class SearchSuggestion implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String placeholder;
    private final String searchWord;

    public SearchSuggestion(String placeholder, String searchWord) {
        this.placeholder = placeholder;
        this.searchWord = searchWord;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String getSearchWord() {
        return searchWord;
    }

    /**
     * The hint to show: the placeholder, else the search word itself.
     */
    public String getSearchHint() {
        return TextUtils.isEmpty(placeholder) ? searchWord : placeholder;
    }
}
