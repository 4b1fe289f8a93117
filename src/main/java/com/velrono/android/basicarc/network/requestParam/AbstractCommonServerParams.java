/*
 * Request-parameter base whose GET map starts with the subclass's own entries, dropping any whose
 * value is null or empty. It then adds the fixed src and v entries and, when the A/B test manager
 * has a value for this API, an abtest entry. Unlike the base class, it adds no c_sign and none of
 * the c_-prefixed common fields. Later puts override earlier ones, so a subclass entry named src
 * or v is replaced.
 */
package com.velrono.android.basicarc.network.requestParam;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.velrono.android.basicarc.network.http.body.IRequestBody;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.module.abtest.manager.AbTestManager;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 通用型服务器请求参数基类，约定了一个通用的使用参数方式
 * 
 * 
 */
public abstract class AbstractCommonServerParams extends
		AbstractRequestParams {

	public AbstractCommonServerParams(Context context) {
		super(context);
	}

	@Override
	public Map<String, String> getNetRequestGetBundle() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		/* 首先，创建用户自定义的Get API参数 */
		Map<String, String> paramsMap = createGetRequestBundle();
		if (paramsMap != null) {
			Iterator<Map.Entry<String, String>> it = paramsMap.entrySet()
					.iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				String key = entry.getKey();
				String value = entry.getValue();
				// Null and empty values are skipped, so an unset field doesn't appear in the
				// query.
				if (!TextUtils.isEmpty(value)) {
					params.put(key, value);
				}
			}
		}
		/* 其次，将通用参数加入到 Get API参数中 */
		fillCommonParams(params);

		// ab test 信息
		String abtest = AbTestManager.getsInstance().getAbtest(getApi());
		if (!TextUtils.isEmpty(abtest)) {
			params.put("abtest", abtest);
		}

		return params;
	}

	@Override
	public Bundle getNetRequestPostBundle() {
		// 子类如果需要将某些参数作为get参数放在url上，需要重写此函数
		Bundle paramsBundle = createPostRequestBundle();
		if (paramsBundle == null) {
			paramsBundle = new Bundle();
		}
		return paramsBundle;
	}
	
	/**
	 * By default no prebuilt request body is supplied; subclasses override this to return one.
	 */
	public IRequestBody getPostRequestBody(){
		return null;
	}

	/**
	 * 向参数列表中添加一些通用参数
	 * 
	 * @param params
	 *            get方式的参数列表
	 */
	private void fillCommonParams(Map<String, String> params) {
		params.put("src", String.valueOf(VelronoConfig.FLAG_SRC_ANDROID));
		params.put("v", VelronoConfig.APP_VERSION_CODE);
	}

}
