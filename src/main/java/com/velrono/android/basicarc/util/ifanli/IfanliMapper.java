/*
 * Rewrites an app-scheme link by server-supplied mapping rules, switching a target page between
 * its native and web forms. mapping() skips links that are not app links or that carry
 * nomapping=1, and remembers their rf and ci values. convertIfanli then checks the ifanli_open
 * preference, scheme, host and path, and looks up a rule by page name. buildIfanli and
 * getFormatIfanli fill that rule's template from regex captures. The remembered values are added
 * back to the rewritten link, so they carry over only when mapping() is the entry point.
 */
package com.velrono.android.basicarc.util.ifanli;

import android.net.Uri;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.util.VelronoUrl;
import com.velrono.android.base.general.util.Parameters;
import com.velrono.android.basicarc.model.bean.MappingRule;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.UrlUtils;
import com.velrono.android.basicarc.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class IfanliMapper {
	private String src; // 原始iVelrono
	/**
	 * rf and ci values taken from the source link and added to any rewritten link; only mapping()
	 * fills this map.
	 */
	private Map<String, String> srcParams;

	public IfanliMapper(String src) {
		this.src = src;
		srcParams = new HashMap<String, String>();
	}

	// 做iFanli映射处理（若带nomapping=1，则不做处理）
	public String mapping() {
		String result = src;
		// 过滤不需要进行处理的url
		if (!TextUtils.isEmpty(src) && Utils.isVelronoScheme(src)) {
			Parameters params = UrlUtils.getParamsFromUrl(src);
			if (params != null) {
				String nomapping = params.getParameter("nomapping");
				if ("1".equals(nomapping)) {
					return result;
				}
				// 若iFanli中带有rf，则保留
				String rf = params.getParameterSpec("rf");
				if (!TextUtils.isEmpty(rf)) {
					srcParams.put("rf", rf);
				}
				// 若iFanli中带有ci，则保留
				String ci = params.getParameterSpec("ci");
				if (!TextUtils.isEmpty(ci)) {
					srcParams.put("ci", ci);
				}
				result = convertIfanli(src, VelronoApplication.ifanliMappings);
			}
		}
		return result;
	}

	/**
	 * Mapping stays off unless the stored ifanli_open value is non-zero. Every early return hands
	 * back the input unchanged.
	 */
	public String convertIfanli(String ifanli, Map<String, MappingRule> rules) {
		// 查找是否打开Ifanli映射规则，默认为关闭
		int open = VelronoPerference.getInt(VelronoApplication.instance,
				"ifanli_open", 0);
		if (open == 0) {
			return ifanli;
		}
		// 若Ifanli未能找到映射的规则，则不做处理，原样返回
		if (rules == null || rules.size() == 0 || ifanli == null) {
			return ifanli;
		}
		/** 参数校验完毕 **********************************************/
		Uri uri = Uri.parse(ifanli);
		if (null == uri) {
			return ifanli;
		}
		/** 非法参数校验完毕 *********************************************/
		String scheme = uri.getScheme();
		String host = uri.getHost();
		boolean isVelronoScheme = VelronoConfig.VELRONO_SCHEME.equals(scheme);
		boolean isVelronoHost = false;
		if ("m.velrono.com".equals(host) || "m.51fanli.com".equals(host)) {
			isVelronoHost = true;
		}
		/** 非法协议校验完毕 ********************************************/
		if (!isVelronoScheme || !isVelronoHost) {
			return ifanli;
		}
		String path = uri.getPath();
		Parameters mas = UrlUtils.getParamsFromUrl(uri.toString());
		/** 找出iFanli中的目标页面名*************************************/
		String name;
		// Native pages take the name from "name", and a null name finds no rule. Web pages must
		// carry "nn", or the link is returned as is.
		if ("/app/show/native".equals(path)) {
			name = mas.getParameter("name");
		} else if ("/app/show/web".equals(path)) {
			name = mas.getParameter("nn");
			if (TextUtils.isEmpty(name)) {
				return ifanli;
			}
		} else {
			return ifanli;
		}
		// 根据本地映射规则，生成新的iVelrono（若没有匹配的映射规则，则不做处理）
		MappingRule rule = rules.get(name);
		ifanli = buildIfanli(ifanli, path, rule);

		return ifanli;

	}

	public String buildIfanli(String ifanli, String path, MappingRule rule) {

		if (TextUtils.isEmpty(ifanli) || rule == null) {
			return ifanli;
		}

		String h5tonfromat = rule.getH5tonfromat();
		String h5tonregular = rule.getH5tonregular();
		String nativetoh5format = rule.getNativetoh5fromat();
		String nativetoh5regular = rule.getNativetoh5regular();

		// Strategy 1 uses the native-to-web pattern and template, and 2 uses the web-to-native
		// pair. Any other value leaves the link unchanged.
		if (rule.getStrategy() == 1) {
			ifanli = getFormatIfanli(ifanli, nativetoh5regular, nativetoh5format);
		} else if (rule.getStrategy() == 2) {
			ifanli = getFormatIfanli(ifanli, h5tonregular, h5tonfromat);
		}

		return ifanli;
	}

	/**
	 * Placeholders such as ${p1} or ${P2} in the template are paired, in order, with regex
	 * captures from the link's "url" parameter, or from the whole link when that parameter is
	 * empty. For example, a template with ${p1} and ${p2} and captures "a" and "b" becomes the
	 * template with a and b substituted. If the counts differ, the original link is kept. A
	 * template with no placeholders keeps the original link and only adds the remembered
	 * parameters.
	 */
	public String getFormatIfanli(String ifanli, String regular, String format) {
		if (!TextUtils.isEmpty(format)) {

			String to = ifanli;

			// 精确替换url中的变量
			String[] searchStrs = Utils.getMatchStr2(format,
					"\\$\\{[pP]\\d+\\}");
			if (searchStrs != null && searchStrs.length != 0) {

				String targetURL = UrlUtils.getParamsFromUrl(ifanli)
						.getParameter("url");
				targetURL = TextUtils.isEmpty(targetURL) ? ifanli : targetURL;

				String[] replacementStrs = Utils.getMatchStr(targetURL, regular);

				if (replacementStrs != null
						&& replacementStrs.length == searchStrs.length) {

					for (int i = 0; i < replacementStrs.length; i++) {
						format = format.replace(searchStrs[i],
								replacementStrs[i]);
					}
					to = format;

					to = addPreviousParams(to);

				}

			} else {
				to = addPreviousParams(to);
			}
			ifanli = to;
		}

		return ifanli;
	}

	/**
	 * 将之前记录的一些重要参数添加到新的iFanli中
	 * 
	 * @param format
	 *            生成的新Ifanli
	 */
	private String addPreviousParams(String format) {
		VelronoUrl velronoUrl = new VelronoUrl(format);
		velronoUrl.addOrIgnoreQueries(srcParams);
		return velronoUrl.build();
	}
}
