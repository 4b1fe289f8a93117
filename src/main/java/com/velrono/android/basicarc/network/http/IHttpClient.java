package com.velrono.android.basicarc.network.http;

import android.os.Bundle;

import com.velrono.android.basicarc.network.http.body.IRequestBody;
import com.velrono.android.basicarc.ui.activity.task.FLWorkerCleaner;

import java.util.Map;

import org.apache.http.client.RedirectHandler;

/**
 * Transport contract behind VelronoHttpEngine: each call returns a ResponseWrapper or throws
 * HttpException. Query params may arrive as null, as from VelronoHttpEngine.httpPost(url,
 * postParams).
 */
public interface IHttpClient {

	  ResponseWrapper httpPost(String url, Bundle postParams) throws HttpException;
	  ResponseWrapper httpPost(String url, Map<String, String> params, Bundle postParams) throws HttpException;
	  ResponseWrapper httpPost(String url, Map<String, String> params, Bundle postParams, Bundle headers) throws HttpException;
	  ResponseWrapper httpPost(String url, Map<String, String> params, Bundle postParams, Bundle headers, IDownloadState callback) throws HttpException;
	  ResponseWrapper httpPost(String url, Map<String, String> params, IRequestBody body, Bundle headers) throws HttpException;
	  ResponseWrapper httpPost(String url, Map<String, String> params, String postParams, Bundle headers) throws HttpException;
      ResponseWrapper httpPost(String url, Map<String, String> params, byte[] bytes, Bundle headers) throws HttpException;
      /**
       * VelronoHttpEngine.httpGetNoHeader passes null headers to this method.
       */
      ResponseWrapper httpGet(String url, Map<String, String> params, Bundle headers) throws HttpException;
      ResponseWrapper httpGet(String url, Map<String, String> params, Bundle headers, RedirectHandler handler) throws HttpException;
	  /**
	   * VelronoHttpEngine calls this with a null handler and a cleaner.
	   */
	  ResponseWrapper httpGet(String url, Map<String, String> params, Bundle headers, RedirectHandler handler, FLWorkerCleaner cleaner) throws HttpException;

  	  ResponseWrapper httpGet(String url) throws HttpException;
	  ResponseWrapper httpGet(String url, Map<String, String> params) throws HttpException;

}
