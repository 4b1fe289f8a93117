/*
 * Runs a loaded page URL through the regex crawl operations of a CrawlOps. The first operation
 * whose pattern matches gets the URL as its data and is handed to the ops for a result check, and
 * later operations are skipped. The done callback then fires even when nothing matched.
 */
package com.velrono.android.module.webview.util;

import android.text.TextUtils;

import com.velrono.android.basicarc.model.bean.CrawlOperation;
import com.velrono.android.basicarc.model.bean.CrawlOps;

import java.util.List;

/**
 * 爬数需要处理正则的操作的管理类
 * 
 */
public class RegexOperationController {

	private CrawlOps ops;
	private String url;
	private CrawlOperation.OnOperaionDone callback;

	public RegexOperationController(CrawlOps ops, CrawlOperation.OnOperaionDone callback) {
		this.ops = ops;
		this.callback = callback;
	}

	public void doRegexMatch(String loadurl) {
		url = loadurl;
		// An empty URL or null ops returns here, before the callback.
		if (!isHelperValid())
			return;
		List<CrawlOperation> regexOps = ops.getRegexOps();
		for (CrawlOperation op : regexOps) {
			if (doRegexMatchOperation(op)) {
				break;
			}
		}
		if (callback != null) {
			callback.onOperationDone();
		}
	}

	private boolean isHelperValid() {
		return !TextUtils.isEmpty(url) && ops != null;
	}

	private boolean doRegexMatchOperation(CrawlOperation operation) {
		boolean ret = false;
		if (!TextUtils.isEmpty(url) && operation != null && operation.hasMatchedUrl(url)) {
			operation.setData(url);
			ops.checkResultValid(operation);
			ret = true;
		}
		return ret;
	}
}
