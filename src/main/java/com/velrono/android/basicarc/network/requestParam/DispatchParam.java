/*
 * GET-only parameters carrying src, v and type. createPostRequestBundle returns null, which the
 * base class turns into an empty Bundle.
 */
package com.velrono.android.basicarc.network.requestParam;

import android.content.Context;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

public class DispatchParam extends AbstractJavaServerParams {
    public DispatchParam(Context context) {
        super(context);
    }
    private int src;
    private String v;
    private String type;
    @Override
    protected Map<String, String> createGetRequestBundle() {
        Map params=new LinkedHashMap<>();
        // These src and v keys replace the values AbstractJavaServerParams puts first, keeping
        // their position. src always goes out as text, for example 0 when unset, while a null v or
        // type is dropped.
        params.put("src",""+src);
        params.put("v",v);
        params.put("type",type);
        return params;
    }

    @Override
    protected Bundle createPostRequestBundle() {
        return null;
    }

    public int getSrc() {
        return src;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getType() {
        return type;
    }

    public void setType( String type) {
        this.type = type;
    }
}
