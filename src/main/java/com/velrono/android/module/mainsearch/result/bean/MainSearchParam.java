/*
 * Holds one search request: keyword, page, sort order, filter, source id and origin, plus a URL
 * template. getUrl puts the URL-encoded keyword into the template. createGetRequestBundle turns
 * the other fields into GET query parameters for the base request class, and no POST body is
 * built.
 */
package com.velrono.android.module.mainsearch.result.bean;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.velrono.android.basicarc.network.requestParam.AbstractPhpServerParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class MainSearchParam extends AbstractPhpServerParams implements Cloneable {

    public static final String ORIGIN_VALUE = "input";

    private String url;

    private String keyword;

    private String sourceId;

    private String title;

    private int orderBy = 0;

    private FilterParam filter;

    private int page;

    private String origin;

    public MainSearchParam(Context context) {
        super(context);
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Adds str after the current keyword: keyword red, str shoe and a space separator give red
     * shoe; a null or empty keyword becomes str alone.
     */
    public String appendKeyword(String str, String separator) {
        if (TextUtils.isEmpty(keyword)) {
            keyword = str;
        } else {
            keyword = keyword + separator + str;
        }
        return keyword;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public FilterParam getFilter() {
        return filter;
    }

    public void setFilter(FilterParam filter) {
        this.filter = filter;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getUrl() {
        String urlEncodedKeyword = "";
        try {
            // URLEncoder throws NullPointerException on a null keyword, so a keyword must be set
            // first; UTF-8 is always supported, so the catch is not reached.
            urlEncodedKeyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Requires setUrl to have run, since url starts null; every {?} in the template is
        // replaced.
        String realUrl = url.replace("{?}", urlEncodedKeyword);
        return realUrl;
    }

    public void setUrl(String url) {
        // Null or empty input falls back to a default template whose keyword slot is {?}.
        this.url = TextUtils.isEmpty(url) ? "http://gw.api.shop.example/api/v1/search.htm?keyword={?}" : url;
    }

    @Override
    protected Map<String, String> createGetRequestBundle() {
        // LinkedHashMap keeps the query in insertion order: p, sourceid, then any orderby, filter
        // and origin.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("p", String.valueOf(page));
        map.put("sourceid", String.valueOf(sourceId));
        // Order 0, the default, is left out of the query.
        if (orderBy != 0) {
            map.put("orderby", String.valueOf(orderBy));
        }

        if (filter != null) {
            // A FilterParam with nothing set still adds filter with an empty value.
            map.put("filter", filter.toString());
        }

        if (origin != null) {
            map.put("origin", origin);
        }

        return map;
    }

    @Override
    protected Bundle createPostRequestBundle() {
        return null;
    }

    @Override
    public MainSearchParam clone() {
        MainSearchParam o = null;
        try {
            // Copies field by field through super.clone, so the copy refers to the same
            // FilterParam object; on CloneNotSupportedException the trace is printed and null is
            // returned.
            o = (MainSearchParam) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }
}
