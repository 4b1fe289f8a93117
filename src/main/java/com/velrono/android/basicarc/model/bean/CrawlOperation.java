/*
 * Describes one crawl step: its operation type ot (regex or inject), the rules that decide which
 * URLs it applies to and supply its JavaScript, whether its result must be awaited, and the data
 * it collected. streamParse fills ot, n, key and rules from the configuration. data is set later
 * through setData and read back as JSON by getDataAsJSONObject.
 */
package com.velrono.android.basicarc.model.bean;

import android.text.TextUtils;

import com.velrono.android.basicarc.util.streamparser.StreamParserUtil;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class CrawlOperation{
	
	/**
	 * Values of ot; getDataAsJSONObject returns null for any other value.
	 */
	public static final int OPERATION_TYPE_REGEX = 1;
	public static final int OPERATION_TYPE_INJECT = 2;
	
	public static final int OPERATION_RESULT_REQUIRED = 1;

	private int ot;
	
	private int n;// 操作的结果需要等待的标识：  1=需要  0=不需要
	private String key;

	private List<ShopRuleBean> rules = new ArrayList<>();
	
	private String data;
	
	public CrawlOperation() {}

	public List<ShopRuleBean> getRules() {
		return rules;
	}

	public void setRules(List<ShopRuleBean> rules) {
		this.rules = rules;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
	
	public void setOt(int ot) {
		this.ot = ot;
	}
	
	public void setN(int n) {
		this.n = n;
	}
	
	public int getOt() {
		return ot;
	}



	/**
	 * True when n is anything other than 1, or when data is non-empty. With n = 0 the step counts
	 * as done at once. With n = 1 it stays incomplete until setData supplies a non-empty string,
	 * and clearData makes it incomplete again.
	 */
	public boolean isOperationComplete() {
		return this.n != OPERATION_RESULT_REQUIRED || !TextUtils.isEmpty(data);
	}
	
	public static CrawlOperation streamParse(JsonParser jp) throws Exception {

        String namefield;
        CrawlOperation result = new CrawlOperation();
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            namefield = jp.getCurrentName();
            jp.nextToken(); // move to value
            if ("ot".equals(namefield)) {
            	result.ot = jp.getIntValue();
            }else if ("rules".equals(namefield)) {
            	parseRules(jp, result);
            }else if ("n".equals(namefield)) {
            	result.n = jp.getIntValue(); 
            }else if ("key".equals(namefield)) {
            	result.key = jp.getText();
            } else {
                StreamParserUtil.skipNewNameField(jp);
            }

        }

        return result;
    
	}
	
	/**
	 * Accepts either an array of rule objects or a single rule object; any other value type adds
	 * nothing.
	 */
	private static void parseRules(JsonParser jp , CrawlOperation result) throws Exception{
		JsonToken currentToken = jp.getCurrentToken();
        if (currentToken == JsonToken.START_ARRAY) {
            while (jp.nextToken() != JsonToken.END_ARRAY) {
            	result.rules.add(ShopRuleBean.streamParse(jp));
            }
		} else if (currentToken == JsonToken.START_OBJECT) {
			result.rules.add(ShopRuleBean.streamParse(jp));
		}
		
	}

	/**
	 * Scans rules in order and stops at the first match; getMatchedJs likewise returns the script
	 * of the first matching rule, or null when none match.
	 */
	public boolean hasMatchedUrl(String url) {
		for (int i = 0; i < rules.size(); i++) {
			if (rules.get(i).hasMatched(url)) {
				return true;
			}
		}
		return false;
	}

	public String getMatchedJs(String url) {
		for (int i = 0; i < rules.size(); i++) {
			ShopRuleBean shopRuleBean = rules.get(i);
			if (shopRuleBean.hasMatched(url)) {
				return shopRuleBean.getJs();
			}
		}
		return null;
	}

	public void clearData() {
		this.data = null;
	}

	/**
	 * 获取JSON格式的数据
	 * 如果操作类型是正则，但是没有给key，返回的JSONObject为null
	 */
	public JSONObject getDataAsJSONObject() {
		// For an inject step, data must itself be JSON object text. For a regex step it is wrapped
		// under key, so key "id" with data "42" gives {"id":"42"}. Empty data, a regex step
		// without a key, an unknown ot, or text that fails to parse all give null.
		if (TextUtils.isEmpty(data)) {
			return null;
		}

		try {
			JSONObject jsonObject = null;
			if (ot == OPERATION_TYPE_INJECT) {
				jsonObject = NBSJSONObjectInstrumentation.init(data);
			}else if (ot == OPERATION_TYPE_REGEX) {
				if (!TextUtils.isEmpty(key)) {
					jsonObject = new JSONObject();
					jsonObject.put(key, data);
				}
			}
			return jsonObject;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * 操作结束回调接口，在操作完成调用
	 */
	public interface OnOperaionDone{
		void onOperationDone();
	}
}
