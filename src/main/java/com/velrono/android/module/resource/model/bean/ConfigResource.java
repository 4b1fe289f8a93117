/*
 * Holds the app's configuration as one section object per key, on top of JsonDataObject. The
 * no-argument constructor fills every section with an empty default. The String and JSONObject
 * constructors pass their input to the parent, and this class's code assigns no section from it;
 * initFromJsonObject only checks for null. Callers read and replace sections through getter and
 * setter pairs, and getGeneral, getSwitchs and getShop create an empty section when theirs is
 * null. The static flags and key strings are compile-time constants that no code here reads.
 */
package com.velrono.android.module.resource.model.bean;

import com.velrono.android.basicarc.model.bean.ConfigAbTest;
import com.velrono.android.basicarc.model.bean.ConfigAngel;
import com.velrono.android.basicarc.model.bean.ConfigBrowserRule;
import com.velrono.android.basicarc.model.bean.ConfigCartlayerInfos;
import com.velrono.android.basicarc.model.bean.ConfigConfirm;
import com.velrono.android.basicarc.model.bean.ConfigCustomPageTitle;
import com.velrono.android.basicarc.model.bean.ConfigGeneral;
import com.velrono.android.basicarc.model.bean.ConfigGoshopIdRule;
import com.velrono.android.basicarc.model.bean.ConfigInterstitialInfos;
import com.velrono.android.basicarc.model.bean.ConfigItemIdRule;
import com.velrono.android.basicarc.model.bean.ConfigJd;
import com.velrono.android.basicarc.model.bean.ConfigMoreItems;
import com.velrono.android.basicarc.model.bean.ConfigRemoveAdsInPages;
import com.velrono.android.basicarc.model.bean.ConfigSearchRecommend;
import com.velrono.android.basicarc.model.bean.ConfigShop;
import com.velrono.android.basicarc.model.bean.ConfigSplashInfos;
import com.velrono.android.basicarc.model.bean.ConfigSwitch;
import com.velrono.android.basicarc.model.bean.ConfigTaobao;
import com.velrono.android.basicarc.model.bean.ConfigTaobaoApiErrorCode;
import com.velrono.android.basicarc.model.bean.ConfigTaobaoAppKey;
import com.velrono.android.basicarc.model.bean.ConfigTaobaoUrlRule;
import com.velrono.android.basicarc.model.bean.ConfigTbCarturl;
import com.velrono.android.basicarc.model.bean.ConfigUserItems;
import com.velrono.android.basicarc.model.bean.ConfigWvExceptionMonitor;
import com.velrono.android.basicarc.model.bean.InterstitialBean;
import com.velrono.android.basicarc.model.bean.JsonDataObject;
import com.velrono.android.basicarc.model.bean.TaobaoHintBean;
import com.velrono.android.basicarc.network.http.HttpException;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 配置信息
 */
public class ConfigResource extends JsonDataObject {
    /**每一项是否启用**/
    public static final boolean LAUNCHING_GD_ID_RULE = false;
    /**
     * These flags are compile-time constants, so callers that test them have the value folded in
     * and see a change only once they are rebuilt. INTERSTITIAL_INFOS, GENERAL, SWITCH,
     * SEARCH_RECOMMEND and API_INFO are true; the rest are false.
     */
    public static final boolean LAUNCHING_TAOBAO_KEY = false;
    public static final boolean LAUNCHING_TAOBAO_FAV = false;
    public static final boolean LAUNCHING_INTERSTITIAL_INFOS = true;
    public static final boolean LAUNCHING_CUSTOM_PAGE_TITLE = false;
    public static final boolean LAUNCHING_GENERAL = true;
    public static final boolean LAUNCHING_MORE_ITEMS = false;
    public static final boolean LAUNCHING_REMOVE_ADS_URL = false;
    public static final boolean LAUNCHING_SPLASH_INFOS = false;
    public static final boolean LAUNCHING_SWITCH = true;
    public static final boolean LAUNCHING_TAOBAO_JS_RULE = false;
    public static final boolean LAUNCHING_TAOBAO_API_ERROR = false;
    public static final boolean LAUNCHING_TAOBAO_RULE_URL = false;
    public static final boolean LAUNCHING_USER_ITEMS = false;
    public static final boolean LAUNCHING_WEBVIEW_EXCEPTION_MONITOR = false;
    public static final boolean LAUNCHING_SHOP_ACCOUNT_RULE = false;
    public static final boolean LAUNCHING_ABTEST = false;
    public static final boolean LAUNCHING_JD = false;
    public static final boolean LAUNCHING_BROWSER_RULE = false;
    public static final boolean LAUNCHING_SEARCH_RECOMMEND = true;

    /**
     * Unlike the flags above, each of which has a key string of the same name below, API_INFO has
     * no matching key among these constants.
     */
    public static final boolean LAUNCHING_API_INFO = true;
    /**
     * 每一项上启动接口传参数
     **/
    public static final String GD_ID_RULE = "goshop_id_rule";
    /**
     * The deprecated keys (this one, ITEM_ID_RULE, CARTLAYER_INFOS and TAOBAO_CART_RULE) have no
     * LAUNCHING flag above.
     */
    @Deprecated
    public static final String ANGEL = "angel";
    public static final String TAOBAO_KEY = "taobao_app_key";
    @Deprecated
    public static final String ITEM_ID_RULE = "item_id_rule";
    @Deprecated
    public static final String CARTLAYER_INFOS = "cartlayer_infos";
    /**
     * The value here is "confirm", not a form of the constant's name; it matches the confirm field
     * and getConfirm.
     */
    public static final String TAOBAO_FAV = "confirm";
    public static final String INTERSTITIAL_INFOS = "interstitial_infos";
    public static final String CUSTOM_PAGE_TITLE = "custom_page_title";
    public static final String GENERAL = "genaral";
    public static final String MORE_ITEMS = "more_items";
    public static final String REMOVE_ADS_URL = "android_remove_ads_in_pages";
    public static final String SPLASH_INFOS = "splash_infos";
    public static final String SWITCH = "switch";
    public static final String TAOBAO_JS_RULE = "taobao";
    public static final String TAOBAO_API_ERROR = "taobao_api_error_code";
    public static final String TAOBAO_RULE_URL = "android_taobao_url_rule";
    public static final String USER_ITEMS = "user_items";
    public static final String WEBVIEW_EXCEPTION_MONITOR = "webview_exception_monitor";
    /**
     * As with the "confirm" key, the value is "shop", the name of the field read through getShop
     * rather than of the constant.
     */
    public static final String SHOP_ACCOUNT_RULE = "shop";
    public static final String ABTEST = "abtest";
    public static final String JD = "jd";
    public static final String BROWSER_RULE="browser_rule";
    public static final String SEARCH_RECOMMEND = "search_recommend";

    @Deprecated
    public static final String TAOBAO_CART_RULE = "android_tb_carturl";
    /**
     * 每一项的POJO
     **/
    @Deprecated
    private ConfigAngel angel;
    /**
     * Field names mostly echo the key strings but not always: remove_ads_in_pages sits under
     * "android_remove_ads_in_pages", and the "switch" section is held in switchs.
     */
    private ConfigTaobaoAppKey taobao_app_key;
    @Deprecated
    private ConfigCartlayerInfos cartlayer_infos;//此配置已被废弃
    private ConfigConfirm confirm;
    private ConfigInterstitialInfos interstitial_infos;
    /**
     * Public and mutable map from a String key to lists of interstitial beans. Only the
     * no-argument constructor creates it, so after the String or JSONObject constructors it is
     * null unless a caller assigns it.
     */
    public HashMap<String, List<InterstitialBean>> mInterstitialMap;
    private ConfigCustomPageTitle custom_page_title;
    private ConfigGeneral general;
    private ConfigGoshopIdRule goshop_id_rule;
    @Deprecated
    private ConfigItemIdRule item_id_rule;
    private ConfigMoreItems more_items;
    private ConfigRemoveAdsInPages remove_ads_in_pages;
    private ConfigSplashInfos splash_infos;
    private ConfigSwitch switchs;
    private ConfigTaobao taobao;
    private ConfigTaobaoApiErrorCode taobao_api_error_code;
    private ConfigTaobaoUrlRule taobao_url_rule;
    @Deprecated
    private ConfigTbCarturl tb_carturl;
    private ConfigUserItems user_items;
    private ConfigWvExceptionMonitor wv_exception_monitor;
    private ConfigShop shop;
    private ConfigAbTest abtest;
    private ConfigJd jd;
    private ConfigBrowserRule browser_rule;
    /**
     * This is the only section field with an m prefix; its accessors drop the prefix and are named
     * getConfigSearchRecommend and setConfigSearchRecommend.
     */
    private ConfigSearchRecommend mConfigSearchRecommend;

    /**
     * Public and assigned nowhere in this class, not even by the no-argument constructor, so it
     * stays null until a caller sets it.
     */
    public TaobaoHintBean taobaoHintBean;

    /**
     * Gives every section field a fresh empty object and creates an empty interstitial map. Plain
     * getters on an instance built this way return non-null until a setter stores null.
     */
    public ConfigResource() {
        angel = new ConfigAngel();
        taobao_app_key = new ConfigTaobaoAppKey();
        cartlayer_infos = new ConfigCartlayerInfos();
        confirm = new ConfigConfirm();
        interstitial_infos = new ConfigInterstitialInfos();
        mInterstitialMap = new HashMap<String, List<InterstitialBean>>();
        custom_page_title = new ConfigCustomPageTitle();
        general = new ConfigGeneral();
        goshop_id_rule = new ConfigGoshopIdRule();
        item_id_rule = new ConfigItemIdRule();
        more_items = new ConfigMoreItems();
        remove_ads_in_pages = new ConfigRemoveAdsInPages();
        splash_infos = new ConfigSplashInfos();
        switchs = new ConfigSwitch();
        taobao = new ConfigTaobao();
        taobao_api_error_code = new ConfigTaobaoApiErrorCode();
        taobao_url_rule = new ConfigTaobaoUrlRule();
        tb_carturl = new ConfigTbCarturl();
        user_items = new ConfigUserItems();
        wv_exception_monitor = new ConfigWvExceptionMonitor();
        shop = new ConfigShop();
        abtest = new ConfigAbTest();
        jd = new ConfigJd();
        browser_rule = new ConfigBrowserRule();
        mConfigSearchRecommend = new ConfigSearchRecommend();
    }

    /**
     * Hands the raw JSON text to JsonDataObject, and this class's code assigns no section on this
     * path. Plain getters may therefore return null; only getGeneral, getSwitchs and getShop fall
     * back to an empty section.
     */
    public ConfigResource(String jsonStr) throws HttpException {
        super(jsonStr);
    }

    /**
     * Same as the String form but starts from an already parsed JSONObject, so the same null rules
     * for section fields apply.
     */
    public ConfigResource(JSONObject jsonObj) throws HttpException {
        super(jsonObj);
    }

    /**
     * Plain accessor for a deprecated section with no default. It returns null after the JSON
     * constructors or after setAngel(null).
     */
    public ConfigAngel getAngel() {
        return angel;
    }

    public void setAngel(ConfigAngel angel) {
        this.angel = angel;
    }

    public ConfigCartlayerInfos getCartlayerInfos() {
        return cartlayer_infos;
    }

    public void setCartlayerInfos(ConfigCartlayerInfos cartlayer_infos) {
        this.cartlayer_infos = cartlayer_infos;
    }

    public ConfigConfirm getConfirm() {
        return confirm;
    }

    public void setConfirm(ConfigConfirm confirm) {
        this.confirm = confirm;
    }

    public ConfigCustomPageTitle getCustomPageTitle() {
        return custom_page_title;
    }

    public void setCustomPageTitle(ConfigCustomPageTitle custom_page_title) {
        this.custom_page_title = custom_page_title;
    }

    /**
     * Lazy default: when general is null, for example after the JSON constructors or
     * setGeneral(null), an empty ConfigGeneral is created, stored and returned. Callers never get
     * null here, and later calls see that same object.
     */
    public ConfigGeneral getGeneral() {
        if (null == this.general) {
            this.general = new ConfigGeneral();
        }
        return this.general;
    }

    /**
     * Storing null is allowed, since the next getGeneral call replaces it with a new empty
     * section.
     */
    public void setGeneral(ConfigGeneral general) {
        this.general = general;
    }

    public ConfigGoshopIdRule getGoshopIdRule() {
        return goshop_id_rule;
    }

    public void setGoshopIdRule(ConfigGoshopIdRule goshop_id_rule) {
        this.goshop_id_rule = goshop_id_rule;
    }

    /**
     * No lazy default: returns the section as stored, which is null after the JSON constructors.
     * The separate mInterstitialMap is not filled from it here.
     */
    public ConfigInterstitialInfos getInterstitialInfos() {
        return interstitial_infos;
    }

    public void setInterstitialInfos(ConfigInterstitialInfos interstitial_infos) {
        this.interstitial_infos = interstitial_infos;
    }

    public ConfigItemIdRule getItemIdRule() {
        return item_id_rule;
    }

    public void setItemIdRule(ConfigItemIdRule item_id_rule) {
        this.item_id_rule = item_id_rule;
    }

    public ConfigMoreItems getMoreItems() {
        return more_items;
    }

    public void setMoreItems(ConfigMoreItems more_items) {
        this.more_items = more_items;
    }

    public ConfigRemoveAdsInPages getRemoveAdsInPages() {
        return remove_ads_in_pages;
    }

    public void setRemoveAdsInPages(ConfigRemoveAdsInPages remove_ads_in_pages) {
        this.remove_ads_in_pages = remove_ads_in_pages;
    }

    public ConfigSplashInfos getSplashInfos() {
        return splash_infos;
    }

    public void setSplashInfos(ConfigSplashInfos splash_infos) {
        this.splash_infos = splash_infos;
    }

    /**
     * Same lazy-default rule as getGeneral, so switch settings read through here are never null.
     */
    public ConfigSwitch getSwitchs() {
        if (null == this.switchs) {
            this.switchs = new ConfigSwitch();
        }
        return switchs;
    }

    public void setSwitchs(ConfigSwitch switchs) {
        this.switchs = switchs;
    }

    public ConfigTaobao getTaobao() {
        return taobao;
    }

    public void setTaobao(ConfigTaobao taobao) {
        this.taobao = taobao;
    }

    public ConfigTaobaoApiErrorCode getTaobao_api_error_code() {
        return taobao_api_error_code;
    }

    public void setTaobaoApiErrorCode(ConfigTaobaoApiErrorCode taobao_api_error_code) {
        this.taobao_api_error_code = taobao_api_error_code;
    }

    public ConfigTaobaoAppKey getTaobaoAppKey() {
        return taobao_app_key;
    }

    public void setTaobaoAppKey(ConfigTaobaoAppKey taobao_app_key) {
        this.taobao_app_key = taobao_app_key;
    }

    public ConfigTaobaoUrlRule getTaobaoUrlRule() {
        return taobao_url_rule;
    }

    public void setTaobaoUrlRule(ConfigTaobaoUrlRule taobao_url_rule) {
        this.taobao_url_rule = taobao_url_rule;
    }

    public ConfigTbCarturl getTb_carturl() {
        return tb_carturl;
    }

    public void setTb_carturl(ConfigTbCarturl tb_carturl) {
        this.tb_carturl = tb_carturl;
    }

    public ConfigUserItems getUserItems() {
        return user_items;
    }

    public void setUserItems(ConfigUserItems user_items) {
        this.user_items = user_items;
    }

    public ConfigWvExceptionMonitor getWv_exception_monitor() {
        return wv_exception_monitor;
    }

    public void setWvExceptionMonitor(ConfigWvExceptionMonitor wv_exception_monitor) {
        this.wv_exception_monitor = wv_exception_monitor;
    }

    /**
     * Same lazy-default rule; getShop is the last of the three getters in this class that never
     * return null.
     */
    public ConfigShop getShop() {
        if (null == this.shop) {
            this.shop = new ConfigShop();
        }
        return shop;
    }

    public void setShop(ConfigShop shop) {
        this.shop = shop;
    }

    /**
     * Plain accessor with no default: returns whatever the no-argument constructor or setAbtest
     * stored, possibly null.
     */
    public ConfigAbTest getAbtest() {
        return abtest;
    }

    public void setAbtest(ConfigAbTest abtest) {
        this.abtest = abtest;
    }
    
    public ConfigJd getJd() {
        return jd;
    }
    
    public void setJd(ConfigJd jd) {
        this.jd = jd;
    }
    
    public ConfigBrowserRule getBrowserRule() {
        return browser_rule;
    }
    
    public void setBrowserRule(ConfigBrowserRule browser_rule) {
        this.browser_rule = browser_rule;
    }

    /**
     * No lazy default here either: the search-recommend section is null after the JSON
     * constructors unless setConfigSearchRecommend has been called.
     */
    public ConfigSearchRecommend getConfigSearchRecommend(){return this.mConfigSearchRecommend;}

    public void setConfigSearchRecommend(ConfigSearchRecommend configSearchRecommend){this.mConfigSearchRecommend = configSearchRecommend;}

    /**
     * Reads no keys from jsonObj. A null object gives null, and any other object returns this with
     * every field unchanged, so the key constants above are not consulted on this path.
     */
    @Override
    public ConfigResource initFromJsonObject(JSONObject jsonObj) throws HttpException {
        if (null == jsonObj) {
            return null;
        }
        return this;
    }
}
