/*
 * Holds Taobao-related configuration: order info URLs, rule lists for catching order info and for
 * logout, per-key order status actions, and several plain string and int settings. Two independent
 * parsers fill it. initFromJsonObject reads an org.json tree. streamParse walks a Jackson token
 * stream, finds the "content" field whose value is itself JSON text, and hands that text to
 * parseContent, which opens a second parser over it. Only the stream path fills tbapp_rege,
 * suck_by_taobao, tb_download_url, search_url and catch_js, and only it keeps statusact_new keys
 * other than "bd" and "bt".
 */
package com.velrono.android.basicarc.model.bean;

import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.util.gson.GsonUtils;
import com.velrono.android.basicarc.util.gson.TypeToken;
import com.velrono.android.basicarc.util.streamparser.StreamParserUtil;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 淘宝相关的功能配置
 */
public class ConfigTaobao extends JsonDataObject implements Serializable {

	private static final long serialVersionUID = 4730366601419143904L;

	private String orderinfourl;
	private String orderinfolisturl;
    /**
     * Starts non-null because parseCatchOrderInfo calls clear() on it before appending; it is
     * exposed through getOrderInfoRules rather than a getter named after the field.
     */
    private List<ShopRuleBean> catchorderinfo = new ArrayList<>();
    public String tbapp_rege;
    public int suck_by_taobao;
    public String tb_download_url;
    public String search_url;
    public String catch_js;
    
    

    /**
     * key（如 "bd"、"bt"）到订单状态动作列表的映射
     */
    private Map<String, List<OrderStatusAct>> statusActsMap;
    /**
     * Also starts non-null because parseLogout clears it before appending; it is exposed as
     * getLogoutBeanList.
     */
    private List<ShopRuleBean> logout = new ArrayList<>();

    public ConfigTaobao() {
    }

    public ConfigTaobao(String jsonStr) throws HttpException {
        super(jsonStr);
    }

    public ConfigTaobao(JSONObject jsonObj) throws HttpException {
        super(jsonObj);
    }

    
    /**
     * Turns a JSON array of action objects into OrderStatusAct instances, returning null for a
     * null array and an empty list for an empty one. Elements that are not objects are skipped.
     * status is assigned only when the element holds a "status" array, each entry read with
     * optString, and a missing "action" or "info" becomes an empty string. For example
     * [{"status":["a","b"],"action":"x"}] yields one act with status [a, b], action "x" and info
     * "".
     */
    private List<OrderStatusAct> getActList(JSONArray actJsonArray) {
        if (actJsonArray == null) {
            return null;
        }

        List<OrderStatusAct> acts = new ArrayList<>();
        for (int i = 0; i < actJsonArray.length(); i++) {
            JSONObject actJsonObj = actJsonArray.optJSONObject(i);
            if (actJsonObj != null) {
                OrderStatusAct act = new OrderStatusAct();
                JSONArray jsonArray = actJsonObj.optJSONArray("status");
                if (jsonArray != null) {
                    act.status = new ArrayList<>();
                    for (int j = 0; j < jsonArray.length(); j++) {
                        act.status.add(jsonArray.optString(j));
                    }
                }
                act.action = actJsonObj.optString("action");
                act.info = actJsonObj.optString("info");
                acts.add(act);
            }
        }
        return acts;
    }
    
    /**
     * Returns null without touching any field when given null, otherwise returns this. Absent URL
     * keys become empty strings through optString. Each list or map is replaced only when its key
     * is present with the right JSON type, so a missing "catchorderinfo" keeps the previous list.
     */
    @Override
    public ConfigTaobao initFromJsonObject(JSONObject jsonObj) throws HttpException {
        if (jsonObj == null) {
            return null;
        }

        orderinfourl = jsonObj.optString("orderinfourl");
        orderinfolisturl = jsonObj.optString("orderinfolisturl");

        JSONArray catchJsonArray = jsonObj.optJSONArray("catchorderinfo");
        if (catchJsonArray != null) {
        	// A fresh list is created instead of clearing the old one, so a list handed out
        	// earlier by getOrderInfoRules keeps its old contents.
        	catchorderinfo = new ArrayList<>();
            for (int i = 0; i < catchJsonArray.length(); i++) {
                JSONObject ruleJsonObj = catchJsonArray.optJSONObject(i);
                if (ruleJsonObj != null) {
                	catchorderinfo.add(new ShopRuleBean(ruleJsonObj));
                }
            }
        }

        JSONObject statusact_new = jsonObj.optJSONObject("statusact_new");
        if (statusact_new != null) {
            // Only "bd" and "bt" are copied and any other key under statusact_new is dropped; a
            // statusact_new with neither key still replaces the map with an empty one.
            statusActsMap = new HashMap<>();
            JSONArray bdJsonArray = statusact_new.optJSONArray("bd");
            if (bdJsonArray != null) {
                statusActsMap.put("bd", getActList(bdJsonArray));
            }
            JSONArray btJsonArray = statusact_new.optJSONArray("bt");
            if (btJsonArray != null) {
            	statusActsMap.put("bt", getActList(btJsonArray));
            }
        }

        JSONArray logoutJsonArray = jsonObj.optJSONArray("logout");
        if (logoutJsonArray != null) {
            logout = new ArrayList<ShopRuleBean>();
            for (int i = 0; i < logoutJsonArray.length(); i++) {
                JSONObject logoutJsonObj = logoutJsonArray.optJSONObject(i);
                if (logoutJsonObj != null) {
                    ShopRuleBean logoutBean = new ShopRuleBean(logoutJsonObj);
                    logout.add(logoutBean);
                }
            }
        }
        return this;
    }
    
    /**
     * Expects the parser already inside an object, with its opening token consumed, and reads
     * name/value pairs until that object's END_OBJECT. Only "content" is used; every other value
     * is skipped through StreamParserUtil so the loop stays aligned on field names. If "content"
     * never appears, the result keeps its defaults.
     */
    public static ConfigTaobao streamParse(JsonParser jp) throws Exception {
    	String namefield;
        String content;
        ConfigTaobao result = new ConfigTaobao();
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            namefield = jp.getCurrentName();
            jp.nextToken(); // move to value
            if ("content".equals(namefield)) {
                // The value of "content" is read as a string and parsed again as a JSON document
                // by parseContent.
                content = jp.getText();
                parseContent(content, result);
            } else {
                StreamParserUtil.skipNewNameField(jp);
            }
        }
		return result;
    }

	private static void parseContent(String conetnt , ConfigTaobao result) throws Exception {
    	String namefield;
    	String value;
    	JsonParser jp = StreamParserUtil.getJsonFactory().createParser(conetnt);
		// If the text does not start with an object, the method returns quietly and result keeps
		// whatever it already holds.
		if (jp.nextToken() != JsonToken.START_OBJECT) {
			return;
		}
		while (jp.nextToken() != JsonToken.END_OBJECT) {
            namefield = jp.getCurrentName();
            jp.nextToken(); // move to value
            if ("orderinfourl".equals(namefield)) {
            	result.setOrderinfourl(jp.getText());
            }else if ("orderinfolisturl".equals(namefield)) {
            	result.setOrderinfolisturl(jp.getText());
            }else if ("catchorderinfo".equals(namefield)) {
            	parseCatchOrderInfo(jp , result);
            }else if ("statusact_new".equals(namefield)) {
            	// The whole statusact_new value is taken as JSON text and decoded by Gson into a
            	// map from key to action list, so every key is kept rather than only "bd" and
            	// "bt".
            	value = StreamParserUtil.getValueAsString(jp, conetnt);
            	Type type = new TypeToken<Map<String, List<OrderStatusAct>>>() {
				}.getType();
				result.setStatusActsMap((Map<String, List<OrderStatusAct>>)GsonUtils.fromJson(value, type));
            }else if ("logout".equals(namefield)) {
            	parseLogout(jp , result);
            }else if ("tbapp_rege".equals(namefield)) {
            	result.tbapp_rege = jp.getText();
            }else if ("suck_by_taobao".equals(namefield)) {
            	// getIntValue requires a numeric token, so a quoted number under this key makes
            	// Jackson throw.
            	result.suck_by_taobao = jp.getIntValue();
            }else if ("tb_download_url".equals(namefield)) {
                result.tb_download_url = jp.getText();
            }else if ("search_url".equals(namefield)) {
                result.search_url = jp.getText();
            }else if ("catch_js".equals(namefield)) {
                result.catch_js = jp.getText();
            } else {
                StreamParserUtil.skipNewNameField(jp);
            }
		}
	}
	
	/**
	 * Assumes the current token is the array's START_ARRAY. Each nextToken lands on an element's
	 * START_OBJECT, which ShopRuleBean.streamParse must read through its END_OBJECT so that the
	 * next call reaches the following element or END_ARRAY.
	 */
	private static void parseCatchOrderInfo(JsonParser jp , ConfigTaobao result) throws Exception{
		result.catchorderinfo.clear();
		while (jp.nextToken() != JsonToken.END_ARRAY) {
			result.catchorderinfo.add(ShopRuleBean.streamParse(jp));
		}
		return;
	}
	
	private static void parseLogout(JsonParser jp , ConfigTaobao result) throws Exception{
		// Same token contract as parseCatchOrderInfo, here filling the logout rules.
		result.logout.clear();
		while (jp.nextToken() != JsonToken.END_ARRAY) {
			result.logout.add(ShopRuleBean.streamParse(jp));
		}
		return;
	}

    public String getOrderinfourl() {
        return orderinfourl;
    }

    public void setOrderinfourl(String orderinfourl) {
        this.orderinfourl = orderinfourl;
    }


    /**
     * Returns the live list, so changes made by the caller show up in this object.
     */
    public List<ShopRuleBean> getOrderInfoRules() {
    	return catchorderinfo;
    }

    public void setOrderInfoRules(List<ShopRuleBean> orderInfoRules) {
    	this.catchorderinfo = orderInfoRules;
    }
    
    public Map<String, List<OrderStatusAct>> getStatusActsMap() {
		return statusActsMap;
	}
    
    public void setStatusActsMap(Map<String, List<OrderStatusAct>> statusActsMap) {
		this.statusActsMap = statusActsMap;
	}
    
    public String getOrderinfolisturl() {
        return orderinfolisturl;
    }

    public void setOrderinfolisturl(String orderinfolisturl) {
        this.orderinfolisturl = orderinfolisturl;
    }

    public List<ShopRuleBean> getLogoutBeanList() {
		return logout;
	}

	public void setLogoutBeanList(List<ShopRuleBean> logout) {
		this.logout = logout;
	}

    public String getSearch_url() {
        return search_url;
    }

    public void setSearch_url(String search_url) {
        this.search_url = search_url;
    }

    public String getCatch_js() {
        return catch_js;
    }

    public void setCatch_js(String catch_js) {
        this.catch_js = catch_js;
    }
}
