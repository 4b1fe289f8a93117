/*
 * Holds a configuration response's feature switches: mostly integer flags, plus a URL, a long and
 * an integer list. They are exposed through getters, some setters and helpers that test single
 * bits. streamParse walks the outer JSON object with a Jackson streaming parser and reads only the
 * "content" key, whose text is itself JSON. It passes that text to parseContent, which opens a
 * second parser and copies each recognised key into the same ConfigSwitch. Each field gets its
 * value in three layers: field initializers at construction, a fixed block of defaults once the
 * content proves to be an object, then whatever the content supplies.
 */
package com.velrono.android.basicarc.model.bean;

import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.util.gson.GsonUtils;
import com.velrono.android.basicarc.util.gson.TypeToken;
import com.velrono.android.basicarc.util.streamparser.StreamParserUtil;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.util.List;

import org.json.JSONObject;

public class ConfigSwitch extends JsonDataObject {

	private int tab_hide;
	private int fl_cart;
	private int adwall;
	private int ordertrack;
	private int wb_exception;
	private int tbcart_tips;//购物车导流到手机淘宝
	private int cart_buybtn_height;
	private int cart_click_handler;
	private int cart_layer;
	private int web_err; // 网页错误的时候，埋点
	private int subscribe;//我的返利风格
	private int ordertrack_keepduration;//订单跟踪保留时间
	private int new_user;
	private int tb_tracking; // 淘宝订单跟踪的方式，按位：1-内部跟单, 2-外部跟单
	private long launch_time;//拉起手淘开始的时间
	private String launch_url;
	private int auto_launch;
	private int union_login; // 联合登陆支持，按位：qq 1, weixin 2, taobao 4, weibo 8
	private int duixian; // 按位：1-现金H5兑现, 2-返利币H5兑现
	private int unlock_screen; // 可以设置是否显示解锁锁屏界面
	private int show_phone_fee;//是否显示话费模块
	private int get_velrono_point_switch;//界面是否显示积分领取开关
	private int alipay_success_dialog;
	/**
	 * Filled from the JSON key "pay_h5tn", not from a key matching its own name.
	 */
	private int alipayNative = 0; // 是否走手淘支付
	private int https = 0; //是否开启https
	private int get_appinfo = 0; // 获取安装的app列表
	private int tbauth = 0; // 是否开启了淘宝授权
	private int shopping_cart; // 是否开启了购物车的功能
	private int bcauth = 0; // BC授权
	private int loc = 0; // 是否获取用户地理位置的信息
	/**
	 * Filled from the JSON key "bf_float_view".
	 */
	private int wanden; // 是否集成玩得APP 0-no 1-yes
	private int rn_disabled = 0;
	private int fav; // 是否打开收藏夹功能
	private int browser_type; // 打开网页使用的浏览器 0-全浏览器 1-nuwa 2-系统自带
	private int close_goshop_pop; // 跳转的时候关闭公告
	private int proxy; // 是否开启走代理的开关 0-no 1-yes
	private int close_red_packet; // 是否支持关闭红包功能 0-yes 1-no
	private int close_sfsearch_fav_btn;
	private int search_ui; // 是否显示新的搜索主界面
	/**
	 * Filled from "home_recommend". parseContent presets it to 2, so it reads 0 only when the
	 * content is never parsed as an object.
	 */
	private int frog; // 是否显示为你推荐 1-不显示 2-显示
	private int frogStyle;
	private int closeSfSearchAutomated; // 关闭超级搜索自动化测试
	private int sfSearch; //开启超级搜索
	private int common_search; //开启普通搜索
	private int mainSearch=0; //开启全局搜索
	/**
	 * Stays null unless the content carries an "autobd" key, so callers of getAutobd must handle
	 * null.
	 */
	private List<Integer> autobd;
	private int vassonic; // vasConic开关，0关闭，1开启
	private int nineindex; // 九块九频道开关，1改版、0原版
	/**
	 * parseContent does not reset this in its defaults block, so the initializer value 1 is what
	 * remains when the content lacks "sfindex".
	 */
	private int sfindex = 1; // 超级省钱频道开关，1：搜索首页，2：聚合页，3:采集页面,4:佣金墙
	private int closeOpToken; // 是否不使用opToken了
	private int mainTabbarRefresh;// 首页的tab上是否显示可刷新的功能提示
	private int tingyun;//听云开关
	/**
	 * Like sfindex, it keeps its initializer value 1 unless the content sends "tongdun".
	 */
	private int tongdun = 1; // 同盾黑盒开关
	private int checkAnr;// 检测anr的开关

	/**
	 * Used by streamParse. It leaves every field at its declared initializer: 0, null, or 1 for
	 * sfindex and tongdun.
	 */
	public ConfigSwitch() {
	}
	
	/**
	 * Passes the raw string to the JsonDataObject constructor. Any HttpException raised there
	 * propagates to the caller.
	 */
	public ConfigSwitch(String jsonStr) throws HttpException {
		super(jsonStr);
	}

	/**
	 * Passes an already-built JSONObject to the JsonDataObject constructor, which may throw
	 * HttpException.
	 */
	public ConfigSwitch(JSONObject jsonObj) throws HttpException {
		super(jsonObj);
	}
	
	@Override
	@Deprecated
	public ConfigSwitch initFromJsonObject(JSONObject jsonObj) throws HttpException {
		if (jsonObj == null)
			return null;

		return this;
	}

	public static ConfigSwitch streamParse(JsonParser jp) throws Exception {

		// A new instance per call means values from an earlier parse never leak into this result.
		ConfigSwitch config = new ConfigSwitch();
		// Expects jp to sit on the START_OBJECT of the enclosing response. Each pass then lands on
		// a FIELD_NAME, so getCurrentName returns a key, and the next nextToken moves onto that
		// key's value.
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			String namefield = jp.getCurrentName();// point to current field
			// now point to value
			jp.nextToken();
			// If "content" appears twice, both are parsed into the same object. The second pass
			// reapplies the default block before reading its own keys, while other fields keep
			// values from the first pass.
			if ("content".equals(namefield)) {
				// getText returns the value's text, so the content is expected as a JSON string
				// that itself holds an object.
				String content = jp.getText();
				parseContent(content, config);
			} else {
				StreamParserUtil.skipNewNameField(jp);
			}
		}

		return config;
	}

	/**
	 * 解析content字段
	 *
	 * @param content
	 * @param config
	 * @throws Exception
	 */
	private static void parseContent(String content, ConfigSwitch config)
			throws Exception {
		// A separate parser is built over the content text, taken from the factory
		// StreamParserUtil shares.
		JsonParser contentParser = StreamParserUtil.getJsonFactory()
				.createParser(content);
		// If the text is not an object (for example "[1]"), nothing is read. The defaults below
		// are also skipped, so every field keeps its initializer value.
		if (contentParser.nextToken() != JsonToken.START_OBJECT) {
			return;
		}
		// The defaults are set before the loop so any key in the content overrides them. For
		// example, union_login = 15 is binary 1111, so all four login bit checks return true
		// unless the content sends its own value.
		config.subscribe = 1; // 默认显示返利风格
		config.tb_tracking = 1;
		config.union_login = 15;
		config.unlock_screen = 1;
		config.https = 0;
		config.rn_disabled = 0;
		config.frog = 2;
		config.mainSearch = 0;
		config.frogStyle = 2;
		config.closeOpToken = 0;

		// Reads key/value pairs until the content object closes. Each matched key reads exactly
		// one value token.
		while (contentParser.nextToken() != JsonToken.END_OBJECT) {
			String namefield = contentParser.getCurrentName();// point to
																// current
																// field
			contentParser.nextToken(); // now point to value
			// Jackson's getIntValue throws for non-numeric tokens: a quoted "1" or a boolean
			// aborts the whole parse with an exception, not a skip.
			if ("tab_hide".equals(namefield)) {
				config.tab_hide = contentParser.getIntValue();
			} else if ("fl_cart".equals(namefield)) {
				config.fl_cart = contentParser.getIntValue();
			} else if ("adwall".equals(namefield)) {
				config.adwall = contentParser.getIntValue();
			} else if ("ordertrack".equals(namefield)) {
				config.ordertrack = contentParser.getIntValue();
			} else if ("wb_exception".equals(namefield)) {
				config.wb_exception = contentParser.getIntValue();
			} else if ("tbcart_tips".equals(namefield)) {
				config.tbcart_tips = contentParser.getIntValue();
			} else if ("cart_buybtn_height".equals(namefield)) {
				config.cart_buybtn_height = contentParser.getIntValue();
			} else if ("cart_click_handler".equals(namefield)) {
				config.cart_click_handler = contentParser.getIntValue();
			} else if ("cart_layer".equals(namefield)) {
				config.cart_layer = contentParser.getIntValue();
			} else if ("web_err".equals(namefield)) {
				config.web_err = contentParser.getIntValue();
			} else if ("subscribe".equals(namefield)) {
				config.subscribe = contentParser.getIntValue();
			} else if ("ordertrack_keepduration".equals(namefield)) {
				config.ordertrack_keepduration = contentParser.getIntValue();
			} else if ("tb_tracking".equals(namefield)) {
				config.tb_tracking = contentParser.getIntValue();
			} else if ("launch_time".equals(namefield)) {
				config.launch_time = contentParser.getIntValue();
			} else if ("launch_url".equals(namefield)) {
				config.launch_url = contentParser.getText();
			} else if ("auto_launch".equals(namefield)) {
				config.auto_launch = contentParser.getIntValue();
			} else if ("union_login".equals(namefield)) {
				config.union_login = contentParser.getIntValue();
			} else if ("duixian".equals(namefield)) {
				config.duixian = contentParser.getIntValue();
			} else if ("unlock_screen".equals(namefield)) {
				config.unlock_screen = contentParser.getIntValue();
			} else if ("show_phone_fee".equals(namefield)) {
				config.show_phone_fee = contentParser.getIntValue();
			} else if ("get_velrono_point_switch".equals(namefield)) {
				config.get_velrono_point_switch = contentParser.getIntValue();
			} else if ("pay_h5tn".equals(namefield)) {
				config.alipayNative = contentParser.getIntValue();
			} else if ("tbauth".equals(namefield)) {
				config.tbauth = contentParser.getIntValue();
			} else if ("bcauth".equals(namefield)) {
				config.bcauth = contentParser.getIntValue();
			} else if ("tingyun".equals(namefield)) {
				config.tingyun = contentParser.getIntValue();
			} else if ("https".equals(namefield)) {
				config.https = contentParser.getIntValue();
			} else if ("".equals(namefield)) {
				config.alipay_success_dialog = contentParser.getIntValue();
			} else if ("get_appinfo".equals(namefield)) {
				config.get_appinfo = contentParser.getIntValue();
			} else if ("loc".equals(namefield)) {
				config.loc = contentParser.getIntValue();
			} else if ("bf_float_view".equals(namefield)) {
				config.wanden = contentParser.getIntValue();
			} else if ("rn_disabled".equals(namefield)) {
				config.rn_disabled = contentParser.getIntValue();
			} else if ("shopping_cart".equals(namefield)) {
				config.shopping_cart = contentParser.getIntValue();
			} else if ("favorite".equals(namefield)) {
				config.fav = contentParser.getIntValue();
			} else if ("browser_type".equals(namefield)) {
				config.browser_type = contentParser.getIntValue();
			} else if ("close_goshop_pop".equals(namefield)) {
				config.close_goshop_pop = contentParser.getIntValue();
			} else if ("new_user".equals(namefield)) {
				config.new_user = contentParser.getIntValue();
			} else if ("proxy".equals(namefield)) {
				config.proxy = contentParser.getIntValue();
			} else if ("close_red_packet".equals(namefield)) {
				config.close_red_packet = contentParser.getIntValue();
			} else if ("close_sfsearch_fav_btn".equals(namefield)) {
				config.close_sfsearch_fav_btn = contentParser.getIntValue();
			} else if ("search_ui".equals(namefield)) {
				config.search_ui = contentParser.getIntValue();
			} else if ("home_recommend".equals(namefield)) {
				config.frog = contentParser.getIntValue();
			} else if ("home_recommend_tag_pos".equals(namefield)) {
				config.frogStyle = contentParser.getIntValue();
			} else if ("closeSfSearchAutomated".equals(namefield)) {
				config.closeSfSearchAutomated = contentParser.getIntValue();
			} else if ("super_search".equals(namefield)) {
				config.sfSearch = contentParser.getIntValue();
			} else if ("common_search".equals(namefield)) {
				config.common_search = contentParser.getIntValue();
			} else if ("main_search".equals(namefield)) {
				config.mainSearch = contentParser.getIntValue();
			} else if ("autobd".equals(namefield)) {
				// The value is fetched as text with the whole content string passed alongside. It
				// is then converted to List<Integer> through GsonUtils, with the anonymous
				// TypeToken subclass supplying the generic list type.
				String autobd = StreamParserUtil.getValueAsString(contentParser, content);
				config.autobd = GsonUtils.fromJson(autobd, new TypeToken<List<Integer>>(){}.getType());
			} else if ("vassonic".equals(namefield)) {
				config.vassonic = contentParser.getIntValue();
			} else if ("nineindex".equals(namefield)) {
				config.nineindex = contentParser.getIntValue();
			}else if ("sfindex".equals(namefield)) {
				config.sfindex = contentParser.getIntValue();
			} else if ("close_op_token".equals(namefield)) {
				config.closeOpToken = contentParser.getIntValue();
			} else if ("main_tabbar_refresh".equals(namefield)) {
				config.mainTabbarRefresh = contentParser.getIntValue();
			}  else if ("check_anr".equals(namefield)) {
				config.checkAnr = contentParser.getIntValue();
			} else if ("tongdun".equals(namefield)) {
				config.tongdun = contentParser.getIntValue();
			} else {
				// Any key not matched above is passed to StreamParserUtil.skipNewNameField and not
				// stored in any field.
				StreamParserUtil.skipNewNameField(contentParser);
			}
		}

	}

	public int getTingyun() {
		return tingyun;
	}

	public int getTab_hide() {
		return tab_hide;
	}

	public void setTab_hide(int tab_hide) {
		this.tab_hide = tab_hide;
	}

	public int getFl_cart() {
		return fl_cart;
	}

	public void setFl_cart(int fl_cart) {
		this.fl_cart = fl_cart;
	}

	public int getAdwall() {
		return adwall;
	}

	public void setAdwall(int adwall) {
		this.adwall = adwall;
	}

	public int getOrdertrack() {
		return ordertrack;
	}

	public void setOrdertrack(int ordertrack) {
		this.ordertrack = ordertrack;
	}

	public int getWb_exception() {
		return wb_exception;
	}

	public void setWb_exception(int wb_exception) {
		this.wb_exception = wb_exception;
	}

	public int getTbcart_tips() {
		return tbcart_tips;
	}

	public void setTbcart_tips(int tbcart_tips) {
		this.tbcart_tips = tbcart_tips;
	}

	public int getCart_buybtn_height() {
		return cart_buybtn_height;
	}

	public void setCart_buybtn_height(int cart_buybtn_height) {
		this.cart_buybtn_height = cart_buybtn_height;
	}

	public int getCart_click_handler() {
		return cart_click_handler;
	}

	public void setCart_click_handler(int cart_click_handler) {
		this.cart_click_handler = cart_click_handler;
	}

	public int getCart_layer() {
		return cart_layer;
	}

	public void setCart_layer(int cart_layer) {
		this.cart_layer = cart_layer;
	}

	public int getWeb_err() {
		return web_err;
	}

	public void setWeb_err(int web_err) {
		this.web_err = web_err;
	}

	public int getSubscribe() {
		return subscribe;
	}

	public void setSubscribe(int subscribe) {
		this.subscribe = subscribe;
	}

	public int getOrdertrack_keepduration() {
		return ordertrack_keepduration;
	}

	public void setOrdertrack_keepduration(int ordertrack_keepduration) {
		this.ordertrack_keepduration = ordertrack_keepduration;
	}

	public int getTb_tracking() {
		return tb_tracking;
	}

	/**
	 * Tests bit 0 of tb_tracking. With the default 1 this is true; with 2 it is false.
	 */
	public boolean isGendanInside() {
		return ((tb_tracking & 1) == 1);
	}

	/**
	 * Masks bit 1 and shifts it down to compare with 1. For tb_tracking = 3, (3 & 2) >> 1 = 1, so
	 * both inside and outside checks are true.
	 */
	public boolean isGendanOutside() {
		return (((tb_tracking & 2) >> 1) == 1);
	}

	public void setTb_tracking(int tb_tracking) {
		this.tb_tracking = tb_tracking;
	}

	public long getLaunch_time() {
		return launch_time;
	}

	public void setLaunch_time(long launch_time) {
		this.launch_time = launch_time;
	}

	public String getLaunch_url() {
		return launch_url;
	}

	public void setLaunch_url(String launch_url) {
		this.launch_url = launch_url;
	}

	public int getAuto_launch() {
		return auto_launch;
	}

	public void setAuto_launch(int auto_launch) {
		this.auto_launch = auto_launch;
	}

	public int getUnion_login() {
		return union_login;
	}

	/**
	 * Each of the four login helpers masks one bit of union_login and shifts it to position 0. For
	 * example, 5 (binary 0101) makes this check and the bit-2 check true and the other two false.
	 */
	public boolean loginQQ() {
		return (union_login & 1) == 1;
	}

	public boolean loginWeixin() {
		return ((union_login & 2) >> 1) == 1;
	}

	public boolean loginTaobao() {
		return ((union_login & 4) >> 2) == 1;
	}

	/**
	 * Bit 3 is the highest of the four. Values of 8 or more set it, e.g. 9 gives (9 & 8) >> 3 = 1.
	 */
	public boolean loginWeibo() {
		return ((union_login & 8) >> 3) == 1;
	}

	public void setUnion_login(int union_login) {
		this.union_login = union_login;
	}

	public int getDuixian() {
		return duixian;
	}

	/**
	 * Tests bit 0 of duixian. Values 1 and 3 give true, 2 gives false.
	 */
	public boolean drawCashH5() {
		return (duixian & 1) == 1;
	}

	/**
	 * Shift binds tighter than ==, so this evaluates ((duixian & 2) >> 1) == 1. For duixian = 2 or
	 * 3 it returns true.
	 */
	public boolean drawFbH5() {
		return (duixian & 2) >> 1 == 1;
	}

	public void setDuixian(int duixian) {
		this.duixian = duixian;
	}

	public int getUnlock_screen() {
		return unlock_screen;
	}

	public void setUnlock_screen(int unlock_screen) {
		this.unlock_screen = unlock_screen;
	}

	public int getShow_phone_fee() {
		return show_phone_fee;
	}

	public void setShow_phone_fee(int show_phone_fee) {
		this.show_phone_fee = show_phone_fee;
	}

	public int getGet_velrono_point_switch() {
		return get_velrono_point_switch;
	}

	public void setGet_velrono_point_switch(int get_velrono_point_switch) {
		this.get_velrono_point_switch = get_velrono_point_switch;
	}

	public int getAlipay_success_dialog() {
		return alipay_success_dialog;
	}

	public void setAlipay_success_dialog(int alipay_success_dialog) {
		this.alipay_success_dialog = alipay_success_dialog;
	}

	public int getAlipayNative() {
		return alipayNative;
	}

	public void setAlipayNative(int alipayNative) {
		this.alipayNative = alipayNative;
	}

	public int getHttps() {
		return https;
	}

	public void setHttps(int https) {
		this.https = https;
	}

	public int getGet_appinfo() {
		return get_appinfo;
	}

	public void setGet_appinfo(int get_appinfo) {
		this.get_appinfo = get_appinfo;
	}

	public int getTbauth() {
		return tbauth;
	}

	public int getShopping_cart() {
		return shopping_cart;
	}

	public void setShopping_cart(int shopping_cart) {
		this.shopping_cart = shopping_cart;
	}

	public void setTbauth(int tbauth) {
		this.tbauth = tbauth;
	}

	public int getBcauth() {
		return bcauth;
	}

	public void setBcauth(int bcauth) {
		this.bcauth = bcauth;
	}

	public int getLoc() {
		return loc;
	}

	public int getWanden() {
		return wanden;
	}

	public void setWanden(int wanden) {
		this.wanden = wanden;
	}

	/**
	 * Only an exact 0 counts as enabled. parseContent presets 0, so any nonzero server value such
	 * as 2 disables it.
	 */
	public boolean isRnEnable() {
		return rn_disabled == 0;
	}

	public int getFav() {
		return fav;
	}

	public void setFav(int fav) {
		this.fav = fav;
	}

	public int getBrowser_type() {
		return browser_type;
	}

	public void setBrowser_type(int browser_type) {
		this.browser_type = browser_type;
	}

	public int getCloseGoshopPop() {
		return close_goshop_pop;
	}

	public void setClose_goshop_pop(int close_goshop_pop) {
		this.close_goshop_pop = close_goshop_pop;
	}

	public int getNew_user() {
		return new_user;
	}

	public void setNew_user(int new_user) {
		this.new_user = new_user;
	}

	public int getProxy() {
		return proxy;
	}

	public int getCloseRedPacket() {
		return close_red_packet;
	}

	public int getCloseSfsearchFavBtn() {
		return close_sfsearch_fav_btn;
	}

	public void setCloseSfsearchFavBtn(int close_sfsearch_fav_btn) {
		this.close_sfsearch_fav_btn = close_sfsearch_fav_btn;
	}

	public int getCommon_search() {
		return common_search;
	}

	public int getSearch_ui() {
		return search_ui;
	}

	public void setSearch_ui(int search_ui) {
		this.search_ui = search_ui;
	}

	/**
	 * Returns 2 after a content object was parsed without "home_recommend", and 0 if parseContent
	 * returned early.
	 */
	public int getFrog() {
		return frog;
	}

	public int getFrogStyle() {
		return frogStyle;
	}

	public int getCloseSfSearchAutomated() {
		return closeSfSearchAutomated;
	}

	public void setCloseSfSearchAutomated(int closeSfSearchAutomated) {
		this.closeSfSearchAutomated = closeSfSearchAutomated;
	}

	public int getSfSearch() {
		return sfSearch;
	}

	public int getMainSearch() {
		return mainSearch;
	}

	/**
	 * Returns null when the content had no "autobd" key.
	 */
	public List<Integer> getAutobd() {
		return autobd;
	}

	public void setAutobd(List<Integer> autobd) {
		this.autobd = autobd;
	}

	public int getVassonic() {
		return vassonic;
	}

	public int getNineindex() {
		return nineindex;
	}

	/**
	 * Returns 1 unless the content sent "sfindex", since that initializer is never overwritten by
	 * the defaults block.
	 */
	public int getSfindex() {
		return sfindex;
	}

	public int getCloseOpToken() {
		return closeOpToken;
	}

	public int getMainTabbarRefresh() {
		return mainTabbarRefresh;
	}

	public int getCheckAnr() {
		return checkAnr;
	}

	/**
	 * Returns 1 unless the content sent "tongdun", for the same reason as getSfindex.
	 */
	public int getTongDun() {
		return tongdun;
	}


}
