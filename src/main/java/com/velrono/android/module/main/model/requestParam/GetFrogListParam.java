package com.velrono.android.module.main.model.requestParam;

import android.content.Context;
import android.os.Bundle;

import com.velrono.android.basicarc.network.requestParam.AbstractJavaServerParams;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request of one page of the home frog feed (toutiao/list.htm).
 */
public class GetFrogListParam extends AbstractJavaServerParams {

    private int page = 1;
    private int pageSize = 20;
    private String id;

    public GetFrogListParam(Context context) {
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
