package com.velrono.android.module.main.model.requestParam;

import android.content.Context;
import android.os.Bundle;

import com.velrono.android.basicarc.network.requestParam.AbstractJavaServerParams;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The paging query of the home feeds: page, page size and, for one entry, its id.
 */
public abstract class FeedPageParam extends AbstractJavaServerParams {

    private int page = 1;
    private int pageSize = 20;
    private String id;

    protected FeedPageParam(Context context) {
        super(context);
    }

    @Override
    protected Map<String, String> createGetRequestBundle() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("p", String.valueOf(page));
        params.put("ps", String.valueOf(pageSize));
        if (id != null) {
            params.put("id", id);
        }
        return params;
    }

    @Override
    protected Bundle createPostRequestBundle() {
        return null;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setId(String id) {
        this.id = id;
    }
}
