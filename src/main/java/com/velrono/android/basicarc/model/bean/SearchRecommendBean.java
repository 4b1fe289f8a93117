package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A search suggestion: placeholder text, the word searched and the sources it applies to.
 */
public class SearchRecommendBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String placeholder;
    private String searchWord;
    private List<String> sourceIdList;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SearchRecommendBean)) {
            return false;
        }
        SearchRecommendBean that = (SearchRecommendBean) o;
        return eq(placeholder, that.placeholder) && eq(searchWord, that.searchWord)
                && eq(sourceIdList, that.sourceIdList);
    }

    @Override
    public int hashCode() {
        int h = placeholder == null ? 0 : placeholder.hashCode();
        h = 31 * h + (searchWord == null ? 0 : searchWord.hashCode());
        return 31 * h + (sourceIdList == null ? 0 : sourceIdList.hashCode());
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String getSearchWord() {
        return searchWord;
    }

    public List<String> getSourceIdList() {
        return sourceIdList;
    }
}
