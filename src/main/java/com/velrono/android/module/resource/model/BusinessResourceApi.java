/*
 * Fetches dynamic business resource data with an HTTP GET, using Resource2LmeManager both to build
 * the request headers and to pull the content out of the response.
 */
package com.velrono.android.module.resource.model;

import android.content.Context;

import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.http.ResponseWrapper;
import com.velrono.android.basicarc.network.io.VelronoApi;

import java.util.Map;

public class BusinessResourceApi extends VelronoApi {

    private Resource2LmeManager mResourceLmeManager = Resource2LmeManager.getInstance();

    public BusinessResourceApi(Context context) {
        super(context);
    }

    /**
     * <br><br>功能简述:获取动态业务信息
     * @throws HttpException
     */
    public String getResourceData(BusinessResourceParam businessResourceParam) throws HttpException {
        // The query uses the parameter bundle without common fields, and the headers are built
        // with a null argument. Any HttpException from the request propagates to the caller.
        Map<String, String> param = businessResourceParam.getNetRequestGetBundleWithNoCommon();
        Map<String, String> requestHeader = mResourceLmeManager.buildResourcesRequestHeader(null);

        ResponseWrapper response = apacheEngine.httpGet("http://gateway.example/app/v1/resource/bussiness.htm",
                param, true, requestHeader);

        String rst = mResourceLmeManager.getResourceResponseContent(response);
        return rst;
    }
}
