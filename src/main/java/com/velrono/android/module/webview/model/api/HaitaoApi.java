/*
 * Fetches one HaitaoBean with an HTTP GET. HaitaoParam supplies the query map and the reply is
 * wrapped in CommonResponseStruct2. Only a successful reply with non-empty data is parsed into a
 * bean; otherwise the method returns null or passes the failure to NetworkUtils.
 */
package com.velrono.android.module.webview.model.api;

import android.content.Context;
import android.text.TextUtils;

import com.velrono.android.basicarc.model.bean.CommonResponseStruct2;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.http.NetworkUtils;
import com.velrono.android.basicarc.network.io.VelronoApi;
import com.velrono.android.module.webview.model.bean.HaitaoBean;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HaitaoApi extends VelronoApi {
	public HaitaoApi(Context ctx){
		super(ctx);
	}
	
	public HaitaoBean getData(HaitaoParam param) throws HttpException {
        Map<String, String> getParams = param.getNetRequestGetBundle();
        String ret = apacheEngine.httpGet("https://gw.api.shop.example/app/v1/overseas/rebate.htm", getParams);
        CommonResponseStruct2 res = new CommonResponseStruct2(ret);
        HaitaoBean bean = null;
		try {
			// If the reply succeeds but its data is empty, the method skips parsing and returns
			// null.
			if (res.isSuccessful()) {
				String data = res.getData();
				if (TextUtils.isEmpty(data) == false){
					JSONTokener tk = new JSONTokener(data);
					bean = HaitaoBean.parse((JSONObject) tk.nextValue());
				}
			} else {
				// Non-success replies go to NetworkUtils.dealApiException; if that call returns
				// normally, getData still returns null.
				NetworkUtils.dealApiException(res);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Malformed data surfaces as an HttpException carrying the format-error message, so
			// JSON errors reach callers as the same exception type as network errors.
			throw new HttpException(HttpException.MSG_DATA_FORMAT_ERROR);
		}
		return bean;
	}
}
