/*
 * Base for a request's parameters. It holds the application context, API name, client version
 * c_aver (default 1.0), a multipart flag, last-modified info, a pre-local flag and a cache
 * callback. It also defines how GET and POST parameters are assembled from two abstract hooks. GET
 * assembly takes the subclass map and adds c_aver, c_src, c_v and devid, then c_sign when
 * signRequest yields one, then abtest; the no-common variant skips only the four common fields.
 * POST assembly returns the subclass Bundle or an empty one.
 */
package com.velrono.android.basicarc.network.requestParam;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.logger.VelronoLog;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.exlibs.VelronoApiHelper;
import com.velrono.android.module.abtest.manager.AbTestManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一个通用的请求参数基类，主要提供一些API参数的通用操作
 * 
 * 
 */
public abstract class AbstractRequestParams {
	protected Context context;
	private String api;
	private String callerHashCode;
	private String c_aver = "1.0";
	private boolean isMultipart;
	private String lastModifyInfo;

	private boolean preLocal;
	private CallBack mCallBack;

	public static final String IS_MULTIPART = "is_multipart";

    public static final String IS_POST_BODY = "body";

	public interface CallBack {
		void showCache(Object obj);
	}

	/**
	 * The application context is stored instead of the given one, so a long-lived param object
	 * doesn't keep an Activity alive. A null context falls back to VelronoApplication.instance.
	 */
	public AbstractRequestParams(Context context) {
		if (context == null) {
			this.context = VelronoApplication.instance;
		} else {
			this.context = context.getApplicationContext();
		}
		// Derived from the stored context chosen above, not from the argument passed in.
		callerHashCode = String.valueOf(this.context.hashCode());
		initParams();
	}

	public String getCallerHashCode() {
		return callerHashCode;
	}

	public boolean isPreLocal() {
		return preLocal;
	}

	public void setPreLocal(boolean preLocal) {
		this.preLocal = preLocal;
	}

	public CallBack getCallBack() {
		return mCallBack;
	}

	public void setCallBack(CallBack mCallBack) {
		this.mCallBack = mCallBack;
	}

	private void initParams() {
	}

	/**
	 * Logs an error under the abtest tag when no API was set, because the GET builders pass this
	 * value to the A/B test lookup; the null is still returned.
	 */
	public String getApi() {
		if(api == null){
			VelronoLog.e("abtest", "api null:"+getClass().getName());
		}
		return api;
	}

	public void setApi(String api) {
		this.api = api;
	}

	public String getC_aver() {
		return c_aver;
	}

	public void setC_aver(String c_aver) {
		this.c_aver = c_aver;
	}

	public boolean isMultipart() {
		return isMultipart;
	}

	public void setMultipart(boolean isMultipart) {
		this.isMultipart = isMultipart;
	}

	public String getLastModifyInfo() {
		return lastModifyInfo;
	}

	public void setLastModifyInfo(String lastModifyInfo) {
		this.lastModifyInfo = lastModifyInfo;
	}

	// ----------内部方法------------

	/**
	 * 获取post方式请求的参数列表
	 * 
	 * @return
	 */
	public Bundle getNetRequestPostBundle() {
		// 子类如果需要将某些参数作为get参数放在url上，需要重写此函数
		Bundle paramsBundle = createPostRequestBundle();
		if (paramsBundle == null) {
			paramsBundle = new Bundle();
		}
		return paramsBundle;
	}

	/**
	 * 获取Get方式请求的参数列表
	 * 
	 * @return
	 */
	public Map<String, String> getNetRequestGetBundle() {
		/* 首先，创建用户自定义的Get API参数 */
		Map<String, String> paramsMap = createGetRequestBundle();
		// A null subclass map is replaced by an empty LinkedHashMap so the common fields can still
		// be added. A non-null map is changed in place, so the subclass's own map receives the
		// extra entries.
		if (paramsMap == null) {
			paramsMap = new LinkedHashMap<String, String>();
		}

		/* 添加底层的通用参数 */
		fillCommonParams(paramsMap);

		// 由底向上 加签
		String sign = signRequest(paramsMap);
		if (!TextUtils.isEmpty(sign)) {
			paramsMap.put("c_sign", sign);
		}

		// ab test 信息
		String abtest = AbTestManager.getsInstance().getAbtest(getApi());
		if (!TextUtils.isEmpty(abtest)) {
			paramsMap.put("abtest", abtest);
		}

		return paramsMap;
	}

	/**
	 * 获取Get方式请求的参数列表
	 * 无公共参数
	 * @return
	 */
	public Map<String, String> getNetRequestGetBundleWithNoCommon() {
		/* 首先，创建用户自定义的Get API参数 */
		Map<String, String> paramsMap = createGetRequestBundle();
		if (paramsMap == null) {
			paramsMap = new LinkedHashMap<String, String>();
		}

		// 由底向上 加签
		String sign = signRequest(paramsMap);
		if (!TextUtils.isEmpty(sign)) {
			paramsMap.put("c_sign", sign);
		}

		// ab test 信息
		String abtest = AbTestManager.getsInstance().getAbtest(getApi());
		if (!TextUtils.isEmpty(abtest)) {
			paramsMap.put("abtest", abtest);
		}

		return paramsMap;
	}

	// -------------私有方法----------

	/**
	 * 向参数列表中添加一些通用参数
	 * 
	 * @param params
	 *            get方式的参数列表
	 */
	private void fillCommonParams(Map<String, String> params) {
		// These puts come after the subclass entries, so a subclass key with the same name is
		// overwritten.
		params.put("c_aver", getC_aver());
		params.put("c_src", String.valueOf(VelronoConfig.FLAG_SRC_ANDROID));
		params.put("c_v", VelronoConfig.APP_VERSION_CODE);
		params.put("devid", VelronoApiHelper.getInstance().getDeviceId());
	}

	/**
	 * 签名处理
	 * 
	 * @param request
	 * @return
	 */
	protected String signRequest(Map<String, String> request) {
		// Returning null or an empty string makes both GET builders leave out c_sign.
		return null; //直接返回null，不加签名
	}

	// --------------虚函数----------

	/**
	 * 创建请求get方式调用接口所需的参数映射表（AbstractCommonServerParams已定制构造器）
	 * 
	 * @return
	 */
	abstract protected Map<String, String> createGetRequestBundle();

	/**
	 * 创建请求post方式调用接口所需的参数映射表（AbstractCommonServerParams已定制构造器）
	 * 
	 * @return
	 */
	abstract protected Bundle createPostRequestBundle();
}
