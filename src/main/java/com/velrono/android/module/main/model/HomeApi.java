/*
 * Wraps the inherited apacheEngine for home-screen requests. getGuessLike returns the raw response
 * body, while getFrogData parses the common response envelope, saves its data to
 * FrogDataProvider's cache file when the request asks for it, and builds a FrogBean from that
 * data.
 */
package com.velrono.android.module.main.model;

import android.content.Context;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.util.FileUtil;
import com.velrono.android.basicarc.model.bean.CommonResponseStruct2;
import com.velrono.android.basicarc.network.http.FLException;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.http.NetworkUtils;
import com.velrono.android.basicarc.network.http.RequestWapper;
import com.velrono.android.basicarc.network.http.ResponseWrapper;
import com.velrono.android.basicarc.network.io.VelronoApi;
import com.velrono.android.module.main.bean.FrogBean;
import com.velrono.android.module.main.model.requestParam.GetGuideGuessParam;

import java.util.Map;

public class HomeApi extends VelronoApi {

	public HomeApi(Context ctx) {
		super(ctx);
	}

	/**
	 * Sends the parameter's GET map to a fixed endpoint and returns the body string without
	 * parsing it.
	 */
	public String getGuessLike(GetGuideGuessParam params) throws HttpException {
		Map<String, String> getParams = params.getNetRequestGetBundle();
		String url = "http://m.api.example/app/v1/gyl.htm";
		String res = apacheEngine.httpGet(url, getParams);
		return res;
	}

	public FrogBean getFrogData(RequestWapper requestWrapper) throws HttpException {
		ResponseWrapper responseWrapper = apacheEngine.httpGet(requestWrapper);
		if(responseWrapper == null){
			// A null response becomes an FLException with code -1 instead of a null result.
			throw new FLException(HttpException.MSG_DATA_ERROR, -1);
		}
		CommonResponseStruct2 response = new CommonResponseStruct2(responseWrapper.getContent());
		FrogBean data = null;
		if (response.isSuccessful()) {
			// The file is written before FrogBean parses the data, so a body that fails to parse
			// still stays in the cache.
			if(requestWrapper.isNeedCache()){
				FileUtil.saveFile2InternalStorage(VelronoApplication.instance,
						FrogDataProvider.CACHE, response.getData());
			}
			data = new FrogBean(response.getData());
		} else {
			// On an unsuccessful envelope, data stays null and is returned unless dealApiException
			// throws.
			NetworkUtils.dealApiException(response);
		}
		return data;
	}
	
}
