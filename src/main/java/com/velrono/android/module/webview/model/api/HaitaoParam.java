/*
 * Builds the query parameters for HaitaoApi's GET request from three fields filled by setters. It
 * supplies no POST body.
 */
package com.velrono.android.module.webview.model.api;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.velrono.android.basicarc.network.requestParam.AbstractRequestParams;

import java.util.LinkedHashMap;
import java.util.Map;

public class HaitaoParam extends AbstractRequestParams {
    private String entry;
    private String pid;
    private String ci;

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setCi(String ci) {
        this.ci = ci;
    }

    public HaitaoParam(Context context) {
        super(context);
    }

    @Override
    protected Map<String, String> createGetRequestBundle() {
        // The LinkedHashMap keeps the query order entry, pid, ci. entry and pid are always put,
        // even when they are null or unset, while ci is added only when it is non-empty.
        Map<String, String> params = new LinkedHashMap<>();

        params.put("entry", entry);
        params.put("pid", pid);
        if(!TextUtils.isEmpty(ci)) {
            params.put("ci", ci);
        }
        return params;
    }

    @Override
    protected Bundle createPostRequestBundle() {
        // Null means there is no POST body; HaitaoApi sends only a GET.
        return null;
    }
}
