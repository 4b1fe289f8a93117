package com.velrono.android.module.abtest.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The tests sent with one interface (url) and their request string, "story_group" pairs joined
 * by "-". Ordered by url, so a sorted list can be binary-searched.
 */
public class ApiAbtest implements Serializable, Comparable<ApiAbtest> {

    private static final long serialVersionUID = 1L;

    private String url;
    private List<AbtestItem> abtests;
    private String abtestStr = "";

    public ApiAbtest() {
    }

    public ApiAbtest(String url) {
        this.url = url;
    }

    /** Rebuilds abtestStr from abtests, e.g. stories 12/g1 and 15/g2 give "12_g1-15_g2". */
    public void buildAbtestStr() {
        StringBuilder sb = new StringBuilder();
        if (abtests != null) {
            for (AbtestItem item : abtests) {
                if (item == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('-');
                }
                sb.append(item.getStoryId()).append('_').append(item.getTestGroup());
            }
        }
        abtestStr = sb.toString();
    }

    @Override
    public int compareTo(ApiAbtest other) {
        String a = url == null ? "" : url;
        String b = other == null || other.url == null ? "" : other.url;
        return a.compareTo(b);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<AbtestItem> getAbtests() {
        return abtests;
    }

    public void setAbtests(List<AbtestItem> abtests) {
        this.abtests = abtests;
    }

    public String getAbtestStr() {
        return abtestStr;
    }
}
