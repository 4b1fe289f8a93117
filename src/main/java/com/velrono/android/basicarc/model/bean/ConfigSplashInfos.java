/*
 * Holds splash entries and their update time from a server response. streamParse walks the outer
 * object: "updatetime" is stored as raw text, and the "content" string is parsed by parseBeanList
 * as a JSON array. Each array element becomes a SplashBean through a second parser.
 * initFromJsonObject reads no keys, so only streamParse fills these fields.
 */
package com.velrono.android.basicarc.model.bean;

import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.util.streamparser.StreamParserUtil;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ConfigSplashInfos extends JsonDataObject {
        /**
         * Raw text of "updatetime"; it is not parsed or checked.
         */
        private String updateTime;
	
	private List<SplashBean> beanList = new ArrayList<SplashBean>();
	
	public ConfigSplashInfos() {
		super();
	}

	public ConfigSplashInfos(String jsonStr) throws HttpException {
		super(jsonStr);
	}

	public ConfigSplashInfos(JSONObject jsonObj) throws HttpException {
		super(jsonObj);
	}

	@Override
	public ConfigSplashInfos initFromJsonObject(JSONObject jsonObj)
			throws HttpException {
		if (jsonObj==null) {
			return null;
		}
		return this;
	}

	public static ConfigSplashInfos streamParse(JsonParser jp) throws Exception{
		ConfigSplashInfos csi = new ConfigSplashInfos();
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			String namefield = jp.getCurrentName();
			jp.nextToken();
			if ("content".equals(namefield)) {
				String content = jp.getText();
				parseBeanList(content, csi);
			} else if("updatetime".equals(namefield)) {
				csi.setUpdateTime(jp.getText());
			}else {
				StreamParserUtil.skipNewNameField(jp);
			}
		}
		return csi;
	}

	private static void parseBeanList(String content, ConfigSplashInfos csi)
			throws Exception {
		// Cleared before the null and array checks, so a missing or non-array content gives an
		// empty list instead of stale entries.
		csi.beanList.clear();
		if (content == null) {
			return;
		}
		JsonParser jp2 = StreamParserUtil.getJsonFactory().createParser(content);
		if (jp2.nextToken() != JsonToken.START_ARRAY) {
			return;
		}
		JsonToken token;
		// The null check comes first and ends the loop at end of input. Each element's opening
		// token is handed to SplashBean.streamParse with the raw content.
		while ((token = jp2.nextToken()) != null && token != JsonToken.END_ARRAY) {
			SplashBean splash = SplashBean.streamParse(jp2, content);
			csi.beanList.add(splash);
		}
	}

	/**
	 * Returns the live list, so changes made by callers are seen by this object.
	 */
	public List<SplashBean> getBeanList() {
		return beanList;
	}

	public void setBeanList(List<SplashBean> beanList) {
		this.beanList = beanList;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
