/*
 * Holds the interstitial entries from a server response whose "content" field is a JSON array
 * encoded as a string. streamParse walks the outer object and passes that string to parseContent.
 * parseContent opens a second parser and adds one InterstitialBean per array element.
 * initFromJsonObject reads no keys, so only streamParse fills list.
 */
package com.velrono.android.basicarc.model.bean;

import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.util.streamparser.StreamParserUtil;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ConfigInterstitialInfos extends JsonDataObject {
	
	public List<InterstitialBean> list = new ArrayList<InterstitialBean>();
	
	public ConfigInterstitialInfos() {
		super();
	}

	public ConfigInterstitialInfos(String jsonStr) throws HttpException {
		super(jsonStr);
	}

	public ConfigInterstitialInfos(JSONObject jsonObj) throws HttpException {
		super(jsonObj);
	}

	@Override
	public ConfigInterstitialInfos initFromJsonObject(JSONObject jsonObj)
			throws HttpException {
		if (jsonObj==null) {
			return null;
		}
		return this;
	}

	public static ConfigInterstitialInfos streamParse(JsonParser jp) throws Exception{
		ConfigInterstitialInfos cii = new ConfigInterstitialInfos();
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			String namefield = jp.getCurrentName();
			jp.nextToken();
			if ("content".equals(namefield)) {
				String content = jp.getText();
				parseContent(content, cii);
			} else {
				StreamParserUtil.skipNewNameField(jp);
			}
		}
		return cii;
	}

	private static void parseContent(String content,
			ConfigInterstitialInfos cii) throws Exception {
		// Cleared before any checks, so null or non-array content leaves list empty rather than
		// keeping old entries.
		cii.list.clear();
		if (content == null) {
			return;
		}
		JsonParser jp2 = StreamParserUtil.getJsonFactory().createParser(content);
		if (jp2.nextToken() != JsonToken.START_ARRAY) {
			return;
		}
		JsonToken token;
		// Each pass starts on an element's opening token, which InterstitialBean.streamParse
		// consumes along with the raw content. The loop also stops if nextToken returns null at
		// end of input.
		while ((token = jp2.nextToken()) != JsonToken.END_ARRAY && token != null) {
			InterstitialBean ib = InterstitialBean.streamParse(jp2, content);
			cii.list.add(ib);
		}
	}
        
}
