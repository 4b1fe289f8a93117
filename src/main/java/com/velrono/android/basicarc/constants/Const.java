/*
 * Gathers the app's constant interfaces into one class, so each constant they declare, and each
 * one declared here, can be reached as Const.NAME. The class's own fields cover a request timeout,
 * verification-code types, tag and extra key names, search sort codes, post flags and a share-code
 * pattern. The only method, initSchemeActivityMap, fills VelronoApplication.mSchemeActivityMap
 * with keys built from activity class names and short names as values. Nothing here reads the map,
 * so lookups find these entries only after that method has run.
 */
package com.velrono.android.basicarc.constants;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.ui.activity.AboutActivity;
import com.velrono.android.basicarc.ui.activity.DrawActivity;
import com.velrono.android.basicarc.ui.activity.DrawRecordActivity;
import com.velrono.android.basicarc.ui.activity.VelronoConversationActivity;
import com.velrono.android.basicarc.ui.activity.ForceRegisterMainActivity;
import com.velrono.android.basicarc.ui.activity.MsgSettingActivity;
import com.velrono.android.basicarc.ui.activity.OrdersActivity;
import com.velrono.android.basicarc.ui.activity.PhoneFeeActivity;
import com.velrono.android.basicarc.ui.activity.SplashActivity;
import com.velrono.android.basicarc.ui.activity.UserVelronoActivity;
import com.velrono.android.module.login.activity.BindingPhoneActivity;
import com.velrono.android.module.login.activity.LoginActivity;
import com.velrono.android.module.login.activity.RegActivity;
import com.velrono.android.module.login.activity.SetPasswordActivity;
import com.velrono.android.module.main.activity.PanoMainActivity;
import com.velrono.android.module.mainsearch.input.MainSearchInputActivity;
import com.velrono.android.module.mainsearch.result.MainSearchResultActivity;
import com.velrono.android.module.mall.ui.SearchShopActivity;
import com.velrono.android.module.nine.activity.NineActivity;
import com.velrono.android.module.nine.activity.NineSearchActivity;
import com.velrono.android.module.nine.activity.NineSearchResultActivity;
import com.velrono.android.module.nine.activity.ZhuanChangActivity;
import com.velrono.android.module.superfan.activity.SfLimitActivity;
import com.velrono.android.module.superfan.activity.SuperFanActivity;
import com.velrono.android.module.superfan.activity.SuperfanBrandDetailActivity;
import com.velrono.android.module.superfan.activity.SuperfanCategoryActivity;
import com.velrono.android.module.superfan.activity.SuperfanRemindActivity;
import com.velrono.android.module.superfan.activity.SuperfanSearchActivity;
import com.velrono.android.module.superfan.activity.TodayBrandsActivity;
import com.velrono.android.module.superfan.msf.SFMixedActivity;
import com.velrono.android.module.superfan.search.result.SFSearchResultActivity;

import java.util.regex.Pattern;

/**
 * Implementing the interfaces only brings their constants into scope; Const holds no instance
 * state. If two of the interfaces declared the same name, referring to it through Const would not
 * compile because it is ambiguous. That holds unless Const declares the name itself, which hides
 * both.
 */
public class Const implements AdapterItemViewTypeConsts, CiphertextConstants,
        ExtraConstants, FLRuleConstants, FLSchemeConstants, IfanliPathConsts,
        IntentConstants, RequestCodeConstants, WebConstants {
    /**
     * 超时时间
     */
    public static final int TIMEOUT_REQUEST = 15 * 1000;

    public static final int ENTRY_GROUP_INTERVAL = 300;
    /**
     * 验证码类型：语音
     */
    public static final int VCODE_VOICE = 1;
    /**
     * 验证码类型：短信
     */
    public static final int VCODE_MESSAGE = 2;

    public static final String ACTION_FINISH_ACTIVITY = "com.velrono.android.action.finish_activity";

    public static final String CENTER_SETTING = "http://m.shop.example/center/vip";

    /**
     * Field names and key strings differ in places, e.g. TAG_P_NAME holds "page_name" and
     * TAG_TRACK_ID holds "trackingid", so search by value when tracing a key.
     */
    public static final String TAG_IDS = "ids";
    public static final String TAG_UUID = "uuid";

    public static final String TAG_TYPE = "type";

    public static final String TAG_ACT_LINK = "act_link";
    public static final String TAG_LAST_UUID = "last_uuid";


    public static final String TAG_P_NAME = "page_name";

    public static final String TAG_BTN_NAME = "btn_name";

    public static final String TAG_DPT = "dpt";

    public static final String TAG_TRACK_ID = "trackingid";

    public static final String LC_DEFAULT = "and_default_lc";

    public static final String ASSETS_PREFIX = "assets://";

    /**
     * These extra keys are declared on the class itself, while most others live in ExtraConstants;
     * both are read the same way through Const.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_GO_LOGIN = "goLogin";
    public static final String EXTRA_NEW_USER = "is_new_user";
    public static final String EXTRA_USER_PHONE = "user_phone";

    public static final String KEY_MORE_ITEMS = "more_items";

    public static final String SUPER_INFO_FLAG = "super_info_flag";

    public static final String SP_USER_INFO_V4 = "user_info_v4";

    public static final String KEY_CACHE_ABTEST = "key_abtest_cache";
    /*********************************** 外部事件回传时标记值 ************************************/
    public static final int OUTER_HANDLE_TYPE_JS = 1;

    /********************************** 默认搜索关键字 ***************************************/
    public static final String SEARCH_DEFAULT_TYPE = "宝贝";

    /********************************** 搜索商家排序类型 *****************************************/
    public static final String SORT_TYPE_VOLUME_SOLD_DESC = "total_sales_des"; // 销量高到低
    public static final String SORT_TYPE_TAOBAO = "taobao"; // 来自淘宝默认排序
    public static final String SORT_TYPE_PRICE_DESC = "price_desc"; // 价格高到低
    public static final String SORT_TYPE_PRICE_ASC = "price_asc"; // 价格低到高

    public static final String WEIXIN_NOPAGE_TRACK = "fanliappwechatloginnopagetrack";
    public static final String WEIXIN_LOGIN_TRACK = "fanliappwechatlogintrack";
    public static final String WEIXIN_REG_TRACK = "fanliappwechatregistertrack";

    public static final String LAST_VISIT_SUPER_API_TIME = "last_visit_super_api_time";
    public static final String LAST_VISIT_ZHIDE_API_TIME = "last_visit_zhide_api_time";

    /**
     * Same number as Build.VERSION_CODES.HONEYCOMB (API level 11), for comparisons against
     * Build.VERSION.SDK_INT.
     */
    public static final int VERSION_CODES_HONEYCOMB = 11;

    /**
     * Matches "<*", any characters, then "*>", and captures what lies between in group 1, so
     * "abc<*XY12*>def" gives "XY12". The .* is greedy, so "<*a*> and <*b*>" captures "a*> and
     * <*b". Because . skips line breaks, a code split across lines does not match. A Pattern can
     * be shared, but each caller needs its own Matcher.
     */
    public static Pattern PATTERN_SHARE_CODE = Pattern.compile("<\\*(.*)\\*>");

    public static final String OPEN_ID_REF = "native_openid";
    public static final String OPEN_ID_FORCE_REF = "native_force_reg";

    public static final String UNION_LOGIN_WEIXIN = "union_login_wx";//weixin登录

    /**
     * Five suffix flags, each a colon plus one letter, with all five values distinct.
     */
    public static final String POST_FLAG_PRODUCT = ":p";
    public static final String POST_FLAG_SHOP = ":s";
    public static final String POST_FLAG_BRAND = ":b";
    public static final String POST_FLAG_AD = ":a";
    public static final String POST_FLAG_TAG = ":t";

    /**
     * Keys are fully qualified names from Class.getName(), so moving or renaming an activity
     * changes its key with it. Each value string appears once, so a short name also leads back to
     * a single key. The map is a static field of VelronoApplication and is shared by everything
     * that reads it.
     */
    public static void initSchemeActivityMap() {
        VelronoApplication.mSchemeActivityMap.put(
                NineActivity.class.getName(), "ths");
        // UserVelronoActivity gets two keys, with "_1" and "_2" suffixes, so one class carries two
        // names. A lookup must build the key with the matching suffix to get either one.
        VelronoApplication.mSchemeActivityMap.put(
                UserVelronoActivity.class.getName() + "_1",
                "mycash");
        VelronoApplication.mSchemeActivityMap.put(
                UserVelronoActivity.class.getName() + "_2",
                "myfb");
        VelronoApplication.mSchemeActivityMap.put(
                VelronoConversationActivity.class.getName(),
                "feedback");
        VelronoApplication.mSchemeActivityMap.put(
                AboutActivity.class.getName(), "about");
        // Unlike the other keys, this one is a literal class name rather than X.class.getName().
        // Nothing checks at compile time that the class exists or follows a rename.
        VelronoApplication.mSchemeActivityMap.put(
                "com.velrono.android.activity.OptionActivity",
                "more");
        VelronoApplication.mSchemeActivityMap
                .put(OrdersActivity.class.getName(), "order");
        VelronoApplication.mSchemeActivityMap
                .put(SplashActivity.class.getName(),
                        "splash");
        VelronoApplication.mSchemeActivityMap
                .put(LoginActivity.class.getName(), "login");
        VelronoApplication.mSchemeActivityMap
                .put(RegActivity.class.getName(),
                        "reg");
        VelronoApplication.mSchemeActivityMap
                .put(DrawRecordActivity.class.getName(),
                        "drawrecord");
        VelronoApplication.mSchemeActivityMap
                .put(MainSearchInputActivity.class.getName(),
                        "search");
        VelronoApplication.mSchemeActivityMap
                .put(SearchShopActivity.class.getName(),
                        "searchshop");
        VelronoApplication.mSchemeActivityMap
                .put(MsgSettingActivity.class.getName(),
                        "msgset");
        // Same two-key pattern as UserVelronoActivity: "_1" and "_2" pick different names for the
        // one class.
        VelronoApplication.mSchemeActivityMap
                .put(DrawActivity.class.getName() + "_1",
                        "draw");
        VelronoApplication.mSchemeActivityMap
                .put(DrawActivity.class.getName() + "_2",
                        "drawfb");
        VelronoApplication.mSchemeActivityMap
                .put(PhoneFeeActivity.class.getName(),
                        "phonefee");
        VelronoApplication.mSchemeActivityMap
                .put(MainSearchResultActivity.class.getName(),
                        "searchresult");

        VelronoApplication.mSchemeActivityMap
                .put(ZhuanChangActivity.class.getName(),
                        "album99");

        VelronoApplication.mSchemeActivityMap
                .put(SuperfanBrandDetailActivity.class.getName(),
                        "sfbrand");

        VelronoApplication.mSchemeActivityMap
                .put(SuperFanActivity.class.getName(),
                        "sfmain");
        VelronoApplication.mSchemeActivityMap
                .put(SfLimitActivity.class.getName(),
                        "sflimit");

        VelronoApplication.mSchemeActivityMap
                .put(SFSearchResultActivity.class.getName(),
                        "sfsearch");

        VelronoApplication.mSchemeActivityMap
                .put(SuperfanSearchActivity.class.getName(),
                        "sfsearchedit");

        VelronoApplication.mSchemeActivityMap
                .put(SuperfanCategoryActivity.class.getName(),
                        "sfcat");

        VelronoApplication.mSchemeActivityMap
                .put(SuperfanRemindActivity.class.getName(),
                        "reminder");

        VelronoApplication.mSchemeActivityMap
                .put(NineSearchActivity.class.getName(),
                        "sasearch");

        VelronoApplication.mSchemeActivityMap
                .put(NineSearchResultActivity.class.getName(),
                        "sasearchresult");

        VelronoApplication.mSchemeActivityMap
                .put(ForceRegisterMainActivity.class.getName(), "mreg");

        VelronoApplication.mSchemeActivityMap
                .put(BindingPhoneActivity.class.getName(), "bind_phone");

        VelronoApplication.mSchemeActivityMap
                .put(TodayBrandsActivity.class.getName(), "tdbrands");
        VelronoApplication.mSchemeActivityMap
                .put(SetPasswordActivity.class.getName(), "set_pwd");

        // The value "main" also appears as ExtraConstants.MODULE_MAIN, but the two are separate
        // constants, so changing one leaves the other as it is.
        VelronoApplication.mSchemeActivityMap.put(PanoMainActivity.class.getName(), "main");
        VelronoApplication.mSchemeActivityMap.put(SFMixedActivity.class.getName(), "msf");
    }
}
