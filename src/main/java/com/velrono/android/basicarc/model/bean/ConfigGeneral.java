/*
 * Holds app-wide settings read from a server response by streaming Jackson tokens. streamParse
 * walks the outer object and hands the string under "content" to parseContent. That method opens a
 * second parser over the string and sends each top-level key either to a direct field assignment
 * or to a helper that consumes the nested value. Unknown keys go to
 * StreamParserUtil.skipNewNameField. Each helper starts on the value's opening token and must stop
 * on its matching closing token, so the dispatch loop's next nextToken lands on the following key.
 * Getters for configSuper, taobaoSearch and haitao create and keep an empty instance when none was
 * parsed.
 */
package com.velrono.android.basicarc.model.bean;

import android.text.TextUtils;

import com.velrono.android.basicarc.model.bean.reource.ConfigFLRule;
import com.velrono.android.basicarc.model.bean.reource.ConfigFav;
import com.velrono.android.basicarc.model.bean.reource.ConfigHaitao;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.util.gson.GsonUtils;
import com.velrono.android.basicarc.util.streamparser.StreamParserUtil;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 应用级别设置信息
 */
public class ConfigGeneral extends JsonDataObject {

	/**
	 * Expected values for behavior_type. This class only stores the string read from
	 * post.behavior.type and never checks it against these.
	 */
	public static final String BEHAVIOR_TYPE_SESSION = "session";
	public static final String BEHAVIOR_TYPE_EVERYHOUR = "everyhour";

	/**
	 * Provider names from push.get_token_providers. parsePush appends to this list without
	 * clearing it first.
	 */
	private List<String> push_token = new ArrayList<String>();
	private String push_prodiver;
	private String push_tags;
	private int alarmDisappear;

	private String behavior_type;
	private int behavior_interval;
	/**
	 * Instances built by streamParse start at 86400 before content is read. Instances from the
	 * constructors start at 0.
	 */
	public long appup_interval;
	public int updateResourceInterval;
	public int updatePushInterval;
	public String alipay_url;
	public int splashLimit;
	
	private List<AntiHackBean> antiBeanList = new ArrayList<ConfigGeneral.AntiHackBean>();

	private List<ConfigAntiHijacking> anti_hijacking = new ArrayList<ConfigAntiHijacking>();
	
	public List<String> velronoInternalRules = new ArrayList<String>();//返利域内url白名单
	
	/**
	 * True only when unionreg_bindemail is exactly 1; for example 0 or 2 gives false.
	 */
	public boolean nobindMail;
	public String version_loc;
	private List<String> otaWhiteList = new ArrayList<String>();
	/**
	 * Maps each web_page_action regex to its func. A repeated regex keeps the later func, because
	 * HashMap.put overwrites.
	 */
	public Map<String, String> webPageActionMap = new HashMap<String, String>();

	private String velronoOrderCenter;
	private String wardenPage;
	/**
	 * Only the first element of the goshop array is kept here.
	 */
	public String goshopRule;
	public List<String> sclickRules = new ArrayList<String>();
	/**
	 * Filled from an array of {key, value} objects. Pairs with an empty or missing side are
	 * dropped, and a repeated key keeps the later value.
	 */
	public Map<String, String> special_urls = new HashMap<String, String>();
	public List<DialogInfo> popup = new ArrayList<DialogInfo>();

	private ConfigFLRule flRule;
	private ConfigFav fav;
	public ConfigCommonSearch configSearch;
	
	private ConfigHaitao haitao;

	private ConfigSuper configSuper;

	private ConfigTaobaoSearch taobaoSearch;

	/**
	 * Never null. parseLocation updates this instance in place through its setters.
	 */
	private LocationConfig loc = new LocationConfig();
	
	public List<String> overrideItemGoshopShops = new ArrayList<String>();
	
	public List<String> ntpServicesList = new ArrayList<String>();
	
	/**
	 * Stays 5 unless gs_limit_num is present.
	 */
	public int goShopNum = 5;
	
	public ConfigGeneral() {
		super();
	}

	public ConfigGeneral(String jsonStr) throws HttpException {
		super(jsonStr);
	}

	public ConfigGeneral(JSONObject jsonObj) throws HttpException {
		super(jsonObj);
	}

	/**
	 * Returns null for a null object and this otherwise. It reads no keys, so instances built from
	 * JSON strings or objects keep only their field initializers.
	 */
	@Override
	public ConfigGeneral initFromJsonObject(JSONObject jsonObj)
			throws HttpException {
		if (jsonObj == null) {
			return null;
		}
		return this;
	}

	/**
	 * Expects the parser just inside an object, so each loop pass starts on a field name, and it
	 * returns at that object's END_OBJECT. If "content" appears twice, parseContent runs again on
	 * the same instance: lists that are cleared get replaced, while push_token, anti_hijacking and
	 * antiBeanList grow.
	 */
	public static ConfigGeneral streamParse(JsonParser jp) throws Exception {
		ConfigGeneral cg = new ConfigGeneral();
		// Seeded before content is parsed, so a response with no post.appup.interval still yields
		// 86400.
		cg.appup_interval = 86400;
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			String namefield = jp.getCurrentName();
			// Moves from the field name to its value token; the branches below read or skip that
			// value.
			jp.nextToken();
			if ("content".equals(namefield)) {
				String content = jp.getText();
				parseContent(content, cg);
			} else {
				StreamParserUtil.skipNewNameField(jp);
			}
		}
		return cg;
	}

	private static void parseContent(String content, ConfigGeneral cg)
			throws Exception {
		JsonParser jp2 = StreamParserUtil.getJsonFactory().createParser(content);
		// If the content string does not start with an object (for example an array), every field
		// keeps its default.
		if (jp2.nextToken() != JsonToken.START_OBJECT) {
			return;
		}
		while (jp2.nextToken() != JsonToken.END_OBJECT) {
			String namefield = jp2.getCurrentName();
			jp2.nextToken();
			// Each branch must consume exactly one value. Scalars are read from the current token;
			// arrays and objects are handed to helpers that stop on their closing token.
			if ("splashLimit".equals(namefield)) {
				cg.splashLimit = jp2.getIntValue();
			} else if ("internalPage".equals(namefield)) {
				parseInternalPage(jp2, cg);
			} else if ("ota".equals(namefield)) {
				parseOTA(jp2, cg);
			} else if ("goshop".equals(namefield)) {
				parseGoShopRule(jp2, cg);
			} else if ("web_page_action".equals(namefield)) {
				parseWebPageAction(jp2, cg);
			} else if ("sclick_rule".equals(namefield)) {
				parseSclickRule(jp2, cg);
			} else if ("unionreg_bindemail".equals(namefield)) {
				int bindmail = jp2.getIntValue();
				cg.nobindMail = (bindmail == 1);
			} else if ("update_resource_interval".equals(namefield)) {
				cg.updateResourceInterval = jp2.getIntValue();
			} else if ("update_push_interval".equals(namefield)) {
				cg.updatePushInterval = jp2.getIntValue();
			} else if ("alipay_url".equals(namefield)) {
				cg.alipay_url = jp2.getText();
			} else if ("special_urls".equals(namefield)) {
				parseSpecialUrls(jp2, cg);
			} else if ("version_loc".equals(namefield)) {
				cg.version_loc = jp2.getText();
			} else if ("push".equals(namefield)) {
				parsePush(jp2, cg);
			} else if ("post".equals(namefield)) {
				parsePost(jp2, cg);
			} else if ("anti_hijacking".equals(namefield)) {
				parseAntiHijacking(jp2, cg);
			} else if ("super".equals(namefield)) {
				// The value is turned back into a string by StreamParserUtil.getValueAsString,
				// using the full content, and then mapped by Gson. ConfigSuper therefore follows
				// Gson field naming, not this token loop.
				String superStr = StreamParserUtil.getValueAsString(jp2, content);
				cg.configSuper = GsonUtils.fromJson(superStr, ConfigSuper.class);
			} else if ("block_bl_website".equals(namefield)) {
				parseBlockBlWebsize(jp2, cg);
			} else if ("tb_search".equals(namefield)) {
				// Delegated to ConfigTaobaoSearch.streamParse, which also gets the raw content
				// string.
				cg.taobaoSearch = ConfigTaobaoSearch.streamParse(jp2, content);
			} else if ("popup".equals(namefield)) {
				parsePopup(jp2, cg);
			} else if ("velrono_pages".equals(namefield)) {
				parseFanlipages(jp2, cg);
			} else if ("loc".equals(namefield)) {
				parseLocation(jp2, cg);
			} else if ("gs_limit_num".equals(namefield)) {
				cg.goShopNum = jp2.getIntValue();
			} else if ("velrono_rule".equals(namefield)) {
				cg.flRule = ConfigFLRule.streamParse(jp2);
			} else if ("overseas".equals(namefield)) {
				cg.haitao = ConfigHaitao.streamParse(jp2);
			} else if ("favorite".equals(namefield)) {
				cg.fav = ConfigFav.streamParse(jp2);
			} else if ("search".equals(namefield)) {
				String configSearch = StreamParserUtil.getValueAsString(jp2, content);
				// Like "super": the value is rebuilt as a string and mapped with Gson into
				// ConfigCommonSearch.
				cg.configSearch = GsonUtils.fromJson(configSearch, ConfigCommonSearch.class);
			} else if ("ntps".equals(namefield)) {
				parseNtpServiceList(jp2, cg);
			} else if ("override_item_goshop_shops".equals(namefield)) {
				parseOverrideItemGoshopShops(jp2, cg);
			} else {
				StreamParserUtil.skipNewNameField(jp2);
			}
		}

	}

	/**
	 * Called with the parser on the START_OBJECT of velrono_pages. It reads up to the matching
	 * END_OBJECT.
	 */
	private static void parseFanlipages(JsonParser jp2, ConfigGeneral cg) throws Exception{
		while (jp2.nextToken() != JsonToken.END_OBJECT) {
			String namefield = jp2.getCurrentName();
			jp2.nextToken();
			if ("order_center".equals(namefield)) {
				// order_center fills velronoOrderCenter and tbfanli fills wardenPage. Other keys
				// are skipped so the loop stays aligned on names.
				cg.velronoOrderCenter = jp2.getText();
			} else if ("tbfanli".equals(namefield)) {
				cg.wardenPage = jp2.getText();
			} else {
				StreamParserUtil.skipNewNameField(jp2);
			}
			
		}
	}
	
	/**
	 * Called on the array's START_ARRAY. The list is cleared first, so a repeated "ntps" key
	 * replaces the list instead of appending to it. Each element's text is added as is; a number
	 * such as 3 becomes "3".
	 */
	private static void parseNtpServiceList(JsonParser jp2, ConfigGeneral cg) throws Exception {
		cg.ntpServicesList.clear();
		while (jp2.nextToken() != JsonToken.END_ARRAY) {
			cg.ntpServicesList.add(jp2.getText());
		}
	}

	/**
	 * Same clear-then-fill pattern for the internalPage array, which becomes velronoInternalRules.
	 */
	private static void parseInternalPage(JsonParser jp2, ConfigGeneral cg)
			throws Exception {
		cg.velronoInternalRules.clear();
		while (jp2.nextToken() != JsonToken.END_ARRAY) {
			cg.velronoInternalRules.add(jp2.getText());
		}
	}

	/**
	 * Fills otaWhiteList from the "ota" array, replacing any earlier entries.
	 */
	private static void parseOTA(JsonParser jp2, ConfigGeneral cg)
			throws Exception {
		cg.otaWhiteList.clear();
		while (jp2.nextToken() != JsonToken.END_ARRAY) {
			cg.otaWhiteList.add(jp2.getText());
		}
	}

	/**
	 * Collects every element but keeps only the first. For example ["a","b"] gives goshopRule "a",
	 * and an empty array leaves goshopRule unchanged (null by default).
	 */
	private static void parseGoShopRule(JsonParser jp2, ConfigGeneral cg)
			throws Exception {
		List<String> list = new ArrayList<String>();
		while (jp2.nextToken() != JsonToken.END_ARRAY) {
			list.add(jp2.getText());
		}
		if (list.size() > 0) {
			cg.goshopRule = list.get(0);
		}
	}

	/**
	 * The outer loop lands on each element's START_OBJECT, and the inner loop reads until its
	 * END_OBJECT. For example [{"regex":"r","func":"f"},{"regex":"","func":"g"}] leaves the map as
	 * {r=f}.
	 */
	private static void parseWebPageAction(JsonParser jp2, ConfigGeneral cg)
			throws Exception {
		cg.webPageActionMap.clear();
		while (jp2.nextToken() != JsonToken.END_ARRAY) {
			String regex = null;
			String func = null;
			while (jp2.nextToken() != JsonToken.END_OBJECT) {
				String namefield = jp2.getCurrentName();
				jp2.nextToken();
				if ("regex".equals(namefield)) {
					regex = jp2.getText();
				} else if ("func".equals(namefield)) {
					func = jp2.getText();
				} else {
					StreamParserUtil.skipNewNameField(jp2);
				}
			}
			// TextUtils.isEmpty treats null and "" alike, so an element missing either field is
			// dropped.
			if (!TextUtils.isEmpty(regex) && !TextUtils.isEmpty(func)) {
				cg.webPageActionMap.put(regex, func);
			}
		}
	}

	private static void parseSclickRule(JsonParser jp2, ConfigGeneral cg)
			throws Exception {
		cg.sclickRules.clear();
		while (jp2.nextToken() != JsonToken.END_ARRAY) {
			cg.sclickRules.add(jp2.getText());
		}
	}
	
	private static void parseOverrideItemGoshopShops(JsonParser jp2, ConfigGeneral cg) throws Exception {
		cg.overrideItemGoshopShops.clear();
		while (jp2.nextToken() != JsonToken.END_ARRAY) {
			cg.overrideItemGoshopShops.add(jp2.getText());
		}
	}

	private static void parseSpecialUrls(JsonParser jp2, ConfigGeneral cg)
			throws Exception {
		cg.special_urls.clear();
		// Unlike the other array helpers, this one checks the current token. Any non-array value
		// is skipped, and the map, already cleared, stays empty.
		JsonToken token = jp2.getCurrentToken();
		if (token != JsonToken.START_ARRAY) {
			StreamParserUtil.skipNewNameField(jp2);
			return;
		} else {
			while (jp2.nextToken() != JsonToken.END_ARRAY) {
				String key = null;
				String value = null;
				while (jp2.nextToken() != JsonToken.END_OBJECT) {
					String namefield = jp2.getCurrentName();
					jp2.nextToken();
					if ("key".equals(namefield)) {
						key = jp2.getText();
					} else if ("value".equals(namefield)) {
						value = jp2.getText();
					} else {
						StreamParserUtil.skipNewNameField(jp2);
					}
				}
				if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
					cg.special_urls.put(key, value);
				}
			}
		}
	}

	/**
	 * Reads the push object; provider and tags are stored as raw strings.
	 */
	private static void parsePush(JsonParser jp2, ConfigGeneral cg)
			throws Exception {
		while (jp2.nextToken() != JsonToken.END_OBJECT) {
			String namefield = jp2.getCurrentName();
			jp2.nextToken();
			if ("provider".equals(namefield)) {
				cg.push_prodiver = jp2.getText();
			} else if ("tags".equals(namefield)) {
				cg.push_tags = jp2.getText();
			} else if ("get_token_providers".equals(namefield)) {
				// The nested array ends on END_ARRAY, inside the object, so the outer END_OBJECT
				// loop is unaffected.
				while (jp2.nextToken() != JsonToken.END_ARRAY) {
					cg.push_token.add(jp2.getText());
				}
			} else {
				StreamParserUtil.skipNewNameField(jp2);
			}
		}
	}

	/**
	 * The post object holds two nested objects, behavior and appup. Each is read to its own
	 * END_OBJECT before the outer loop continues.
	 */
	private static void parsePost(JsonParser jp2, ConfigGeneral cg)
			throws Exception {
		while (jp2.nextToken() != JsonToken.END_OBJECT) {
			String namefield = jp2.getCurrentName();
			jp2.nextToken();
			if ("behavior".equals(namefield)) {
				while (jp2.nextToken() != JsonToken.END_OBJECT) {
					String nf = jp2.getCurrentName();
					jp2.nextToken();
					if ("type".equals(nf)) {
						cg.setBehavior_type(jp2.getText());
					} else if ("interval".equals(nf)) {
						// The interval is read as text and parsed, so both "30" and 30 are
						// accepted. A value that does not parse is ignored and the previous
						// interval (0 by default) stays.
						String i = jp2.getText();
						try {
							cg.setBehavior_interval(Integer.parseInt(i));
						} catch (Exception e) {
						}
					} else {
						StreamParserUtil.skipNewNameField(jp2);
					}
				}
			} else if ("appup".equals(namefield)) {
				while (jp2.nextToken() != JsonToken.END_OBJECT) {
					String nf = jp2.getCurrentName();
					jp2.nextToken();
					if ("interval".equals(nf)) {
						// getLongValue needs a numeric token; Jackson throws here on a quoted
						// value, unlike behavior.interval above.
						cg.appup_interval = jp2.getLongValue();
					} else {
						StreamParserUtil.skipNewNameField(jp2);
					}
				}
			} else {
				StreamParserUtil.skipNewNameField(jp2);
			}
		}
	}

	/**
	 * Each element, starting at its START_OBJECT, is parsed by ConfigAntiHijacking.streamParse and
	 * appended. The list is not cleared first.
	 */
	private static void parseAntiHijacking(JsonParser jp2, ConfigGeneral cg)
			throws Exception {
		while (jp2.nextToken() != JsonToken.END_ARRAY) {
			cg.anti_hijacking.add(ConfigAntiHijacking.streamParse(jp2));
		}
	}

	private static void parserSuper(JsonParser jp2, ConfigGeneral cg) throws Exception {
		while (jp2.nextToken() != JsonToken.END_OBJECT) {
			String namefield = jp2.getCurrentName();
			jp2.nextToken();
			if ("alarm_disappear".equals(namefield)) {
				cg.alarmDisappear = jp2.getIntValue();
			} else {
				StreamParserUtil.skipNewNameField(jp2);
			}
		}
	}
	
	/**
	 * Each block_bl_website object becomes an AntiHackBean and is appended to antiBeanList without
	 * clearing it.
	 */
	private static void parseBlockBlWebsize(JsonParser jp2, ConfigGeneral cg) throws Exception{
		while (jp2.nextToken() != JsonToken.END_ARRAY) {
			cg.antiBeanList.add(AntiHackBean.streamParse(jp2));
		}
	}
	
	private static void parsePopup(JsonParser jp2, ConfigGeneral cg)
			throws Exception {
		// Cleared first, so the parsed popup array replaces any earlier dialogs.
		cg.popup.clear();
		while (jp2.nextToken() != JsonToken.END_ARRAY) {
			cg.popup.add(DialogInfo.streamParse(jp2));
		}
	}

	private static void parseLocation(JsonParser jp2, ConfigGeneral cg)
			throws Exception {
		while (jp2.nextToken() != JsonToken.END_OBJECT) {
			String namefield = jp2.getCurrentName();
			jp2.nextToken();
			if ("map_mode".equals(namefield)) {
				cg.loc.setMapMode(jp2.getIntValue());
			} else if ("interval".equals(namefield)) {
				cg.loc.setInterval(jp2.getIntValue());
			} else {
				StreamParserUtil.skipNewNameField(jp2);
			}
		}
	}

	/**
	 * Creates and stores an empty ConfigSuper on first access, so callers never get null and
	 * repeated calls return the same instance.
	 */
	public ConfigSuper getConfigSuper() {
		if (configSuper == null) {
			configSuper = new ConfigSuper();
		}
		return configSuper;
	}

	public void setConfigSuper(ConfigSuper configSuper) {
		this.configSuper = configSuper;
	}

	public String getBehavior_type() {
		return behavior_type;
	}

	public void setBehavior_type(String behavior_type) {
		this.behavior_type = behavior_type;
	}

	public int getBehavior_interval() {
		return behavior_interval;
	}

	public void setBehavior_interval(int behavior_interval) {
		this.behavior_interval = behavior_interval;
	}

	public String getPush_prodiver() {
		return push_prodiver;
	}

	public void setPush_prodiver(String push_prodiver) {
		this.push_prodiver = push_prodiver;
	}
	
	public void setPushToken(List<String> tokens) {
		this.push_token = tokens;
	}
	
	public List<String> getPushToken() {
		return push_token;
	}

	public String getPush_tags() {
		return push_tags;
	}

	public void setPush_tags(String push_tags) {
		this.push_tags = push_tags;
	}

	/**
	 * Splits the comma-separated tags. For example "a,b," gives ["a","b"], since String.split
	 * drops trailing empty strings, and null or "" gives null rather than an empty array.
	 */
	public String[] getPushTags() {
		return TextUtils.isEmpty(push_tags) ? null : push_tags.split(",");
	}

	public List<ConfigAntiHijacking> getAntiHijacking() {
		return anti_hijacking;
	}

	public void setAntiHijacking(List<ConfigAntiHijacking> anti_hijacking) {
		this.anti_hijacking = anti_hijacking;
	}

	public List<AntiHackBean> getAntiBeanList() {
		return antiBeanList;
	}

	public void setAntiBeanList(List<AntiHackBean> antiBeanList) {
		this.antiBeanList = antiBeanList;
	}

	public int getAlarmDisappear() {
		return alarmDisappear;
	}

	public void setAlarmDisappear(int alarmDisappear) {
		this.alarmDisappear = alarmDisappear;
	}
	
	/**
	 * Same lazy default as getConfigSuper, used when tb_search was absent.
	 */
	public ConfigTaobaoSearch getTaobaoSearch() {
		if(taobaoSearch==null) taobaoSearch = new ConfigTaobaoSearch();
		return taobaoSearch;
	}

	public void setTaobaoSearch(ConfigTaobaoSearch taobaoSearch) {
		this.taobaoSearch = taobaoSearch;
	}

	public String getVelronoOrderCenter() {
		return velronoOrderCenter;
	}

	public void setVelronoOrderCenter(String velronoOrderCenter) {
		this.velronoOrderCenter = velronoOrderCenter;
	}

	/**
	 * Returns the live instance that parseLocation filled, not a copy.
	 */
	public LocationConfig getLoc() {
		return loc;
	}

	public String getWardenPage() {
		return wardenPage;
	}

	public void setWardenPage(String wardenPage) {
		this.wardenPage = wardenPage;
	}

	public List<String> getOtaWhiteList() {
		return otaWhiteList;
	}

	public void setOtaWhiteList(List<String> otaWhiteList) {
		this.otaWhiteList = otaWhiteList;
	}

	/**
	 * No default is created here: returns null when velrono_rule was absent. getFav and
	 * getConfigSearch behave the same way.
	 */
	public ConfigFLRule getFlRule() {
		return flRule;
	}

	public void setFlRule(ConfigFLRule flRule) {
		this.flRule = flRule;
	}

	public ConfigFav getFav() {
		return fav;
	}

	public void setFav(ConfigFav fav) {
		this.fav = fav;
	}
	
	/**
	 * Creates and keeps an empty ConfigHaitao when "overseas" was not parsed.
	 */
	public ConfigHaitao getHaitao() {
		if (null == haitao) {
			haitao = new ConfigHaitao();
		}
		return haitao;
	}
	
	public ConfigCommonSearch getConfigSearch() {
		return configSearch;
	}

	/**
	 * One block_bl_website entry: a url with an integer match type.
	 */
	public static class AntiHackBean implements Serializable {
		private static final long serialVersionUID = -2170349403789384402L;
		
		public String url;
		public int matchType;
		
		/**
		 * Called with the parser on an entry's START_OBJECT; returns at its END_OBJECT. A missing
		 * url stays null and a missing match_type stays 0.
		 */
		public static AntiHackBean streamParse(JsonParser jp) throws JsonParseException, IOException {
			AntiHackBean ab = new AntiHackBean();
			while (jp.nextToken() != JsonToken.END_OBJECT) {
				String namefield = jp.getCurrentName();
				jp.nextToken();
				if("url".equals(namefield)) {
					ab.url = jp.getText();
				} else if ("match_type".equals(namefield)) {
					ab.matchType = jp.getIntValue();
				} else {
					StreamParserUtil.skipNewNameField(jp);
				}
			}
			return ab;
		}
	}

}
