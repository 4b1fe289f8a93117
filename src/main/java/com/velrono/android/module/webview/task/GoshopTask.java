package com.velrono.android.module.webview.task;

import android.content.Context;
import android.text.TextUtils;

import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.http.ResponseWrapper;
import com.velrono.android.basicarc.network.http.VelronoHttpEngine;
import com.velrono.android.basicarc.ui.activity.task.FLGenericTask;
import com.velrono.android.module.webview.interfaces.UrlHttpListener;
import com.velrono.android.module.webview.model.bean.GoshopResponse;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The goshop request: GET of the packed goshop URL (with the goshop headers) asking for JSON.
 * The answer {"status":1,"data":{"location","sdk","linker","pid","shopid","trackingid",
 * "outcode","adid","appkey","zoneid"}} becomes a GoshopResponse; an answer that is only a
 * redirect gives its Location as the location.
 */
public class GoshopTask extends FLGenericTask<GoshopResponse> {
    private final String mUrl;
    private final Map<String, String> mHeader;
    private UrlHttpListener<GoshopResponse> mListener;
    private int mErrorCode;
    private String mErrorMsg;

    public GoshopTask(Context context, String url) {
        this(context, url, null);
    }

    public GoshopTask(Context context, String url, Map<String, String> header) {
        super(context);
        mUrl = url;
        mHeader = header == null ? new HashMap<String, String>() : new HashMap<>(header);
        mHeader.put("Accept", "application/json");
    }

    public void setListener(UrlHttpListener<GoshopResponse> listener) {
        mListener = listener;
    }

    @Override
    protected GoshopResponse getContent() throws HttpException {
        ResponseWrapper response = VelronoHttpEngine.getApacheInstance().httpGet(mUrl, null, true, mHeader);
        if (response == null) {
            throw new HttpException(HttpException.MSG_DATA_ERROR);
        }
        String content = response.getContent();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject json = new JSONObject(content.trim());
                if (json.optInt("status", 0) != 1) {
                    throw new HttpException(json.optString("info", HttpException.MSG_DATA_ERROR));
                }
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    return parse(data);
                }
            } catch (org.json.JSONException e) {
                // not JSON: a redirect page
            }
        }
        String location = response.getHeader("Location");
        if (TextUtils.isEmpty(location)) {
            throw new HttpException(HttpException.MSG_DATA_FORMAT_ERROR);
        }
        GoshopResponse result = new GoshopResponse();
        result.setLocation(location);
        return result;
    }

    private static GoshopResponse parse(JSONObject data) {
        GoshopResponse result = new GoshopResponse();
        result.setLocation(data.optString("location", null));
        result.setSdk(data.optString("sdk", null));
        result.setLinker(data.optString("linker", null));
        result.setPid(data.optString("pid", null));
        result.setShopId(data.optString("shopid", null));
        result.setTrackingId(data.optString("trackingid", null));
        result.setOutcode(data.optString("outcode", null));
        result.setAdId(data.optString("adid", null));
        result.setAppKey(data.optString("appkey", null));
        result.setZoneId(data.optString("zoneid", null));
        return result;
    }

    @Override
    protected void onSuccess(GoshopResponse result) {
        if (mListener != null) {
            mListener.onSuccess(result);
        }
    }

    @Override
    protected void onAnyError(int errorCode, String errorMsg) {
        if (mListener != null) {
            mListener.onException(errorCode, errorMsg);
        }
    }

    @Override
    protected void onTaskBegin() {
    }

    @Override
    protected void onTaskFinished() {
    }
}
