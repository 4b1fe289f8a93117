/*
 * Holds the app's endpoint URLs, host names, login type identifiers, preference keys and app
 * settings as static fields, plus one helper that picks a redirect endpoint for a shop link. Most
 * URLs are joined from a few root constants: the fun, m-api, gw and passport roots. Fields built
 * only from literals and other such constants are compile-time constants, so javac copies their
 * values into the classes that read them, and changing one needs those classes rebuilt too. The
 * non-final statics are process-wide shared state, set once in declaration order when the class is
 * first initialized and open to reassignment afterwards. getGoUrl reads two of the go-url
 * constants and parses the shop link with VelronoUrl to choose between them.
 */
package com.velrono.android.basicarc.util;

import android.text.TextUtils;

import com.velrono.android.base.general.util.VelronoUrl;

import java.net.URLEncoder;

/**
 * 主要的配置信息类型
 */

public class VelronoConfig {
    public static final int DEFAULT_STYLE = 2;

    /**
     * Holds only a scheme and its "://" separator, with no host or path after it.
     */
    public final static String TAOBAO_CALLBACK = "fanliapp://";
    public final static String LOGIN_CALLBACK = "";

    public static final String VELRONO_HOST = "m.mall.example";
    public static final String VELRONO_HOST2 = "";
    public static final String VELRONO_ZHIDE = "http://zhide.mall.example";
    public static final String VELRONO_PASSPORT_API_HOST = "passport.mall.example";
    public static final String VELRONO_PASSPORT_API_ROOT = "https://passport.mall.example";
    public static final String VELRONO_MAPI_API_ROOT = "http://m.api.mall.example";
    public static final String VELRONO_M_ROOT = "http://m.mall.example";
    public static final String VELRONO_GW_API = "http://gw.api.mall.example";
    /**
     * Host only, and a different host name from VELRONO_GW_API, not the same host with another
     * scheme, so the two are not interchangeable.
     */
    public static final String VELRONO_GW_HTTPS_API = "gw.mall.example";
    public static final String API_SCHEME_HTTPS = "https://";
    public static final String API_SCHEME_HTTP = "http://";
    public static final String VELRONO_FUN_API_ROOT = "http://fun.mall.example";
    public static final String API_GET_DYNAMIC_KEY_PATH = "passport.mall.example/client/user/getDynamicKey";
    public static final String API_LOGIN_BY_DM_PATH = "passport.mall.example/client/user/loginByDynamicKey";
    public static final String API_ACCOUNT_LOGIN = "passport.mall.example/mobileapi/v1/applogin/login";
    public static final String API_GET_SESSION_ID = "https://passport.mall.example/client/user/session";
    public static final String API_UPLOAD_ARDBS = "gw.mall.example/app/v1/user/adrb.htm";
    public static final String API_UPLOAD_RESULT_IMAGE = "gw.mall.example/app/v1/ocr/wic.htm";
    public static final String API_GET_UPDATE = "https://passport.mall.example/mobileapi/v2/app/checkUpgrade";
    public static final String API_LOGOUT = "https://passport.mall.example/mobileapi/i/user/logout";
    public static final String API_UPLOAD = "http://m.api.mall.example/app/v1/pd.htm";
    public static final String API_APP_VELRONO_UPLOAD = "http://m.api.mall.example/app/v1/lockScreen/pd.htm";
    public static final String API_LOCK_SCREEN_APP_DETAIL = "http://m.api.mall.example/app/v1/lockScreen/app.htm";
    public static final String API_LOCK_SCREEN_APP_USER_NUM = "http://m.api.mall.example/app/v1/lockScreen/data.htm";
    public static final String API_LOCK_SCREEN_MAIN_PAGE = "http://m.api.mall.example/app/v1/lockScreen/main.htm";
    public static final String API_LOCK_SCREEN_USER_VELRONO = "http://m.api.mall.example/app/v1/lockScreen/velrono.htm";
    public static final String API_TAOBAO_ORDER_UPLOAD = "http://m.api.mall.example/app/zd.htm";
    public static final String API_FETCH_PAY_SIGNATURE = "http://m.api.mall.example/app/v1/ps.htm";
    public static final String API_SUPERFAN_BRANDS = "http://m.api.mall.example/app/v1/sf/brands.htm";
    public static final String API_SUPERFAN_RECOMMENDED_BRAND = "http://m.api.mall.example/app/v3/sf/brandRecommends.htm";

    public static final String API_CHECK_VERIFY_API_PATH = "http://fun.mall.example/api/user/chkNeedVerifyCode";
    /**
     * A plain name, not a URL, even though it sits among the endpoint constants.
     */
    public final static String SUPERFAN_CATSCACHE = "SuperfanCatsCache";
    /**
     * Same path as API_SUPERFAN_BRANDS but at version v3 instead of v1. The two are separate
     * endpoints, so switching one does not switch the other.
     */
    public static final String API_NEW_SUPERFAN_BRANDS = "http://m.api.mall.example/app/v3/sf/brands.htm";

    public static final String API_SUPERFAN_LIMITED_PRODUCTS = "http://m.api.mall.example/app/v2/sf/limitedProducts.htm";
    /**
     * v4 of the endpoint in API_SUPERFAN_LIMITED_PRODUCTS, which stays at v2.
     */
    public static final String API_SUPERFAN_LIMITED_PRODUCTS_V4 = "http://m.api.mall.example/app/v4/sf/limitedProducts.htm";
    public static final String API_HOME_SEARCH_HOT_WORDS = "http://fun.mall.example/mobileapi/v1/tb/hw";

    public static final String API_NINE_ENTRY = "http://gw.api.mall.example/app/v1/nine/entry.htm";

    public static final String API_NINE_SEARCH_PRODUCTS = "http://m.api.mall.example/app/v1/9/search.htm";
    public static final String API_NINE_HOT = "http://m.api.mall.example/app/v1/9/hotwords.htm";
    public static final String API_NINE_DOT_NINE_CAT = "http://m.api.mall.example/app/v1/9/cats.htm";
    public static final String API_NINE_DOT_NINE_PRODUCTS = "http://m.api.mall.example/app/v2/9/products.htm";
    public static final String API_NINE_DOT_NINE_BRAND_PRODUCT_DETAIL = "http://m.api.mall.example/app/v1/9/sfProducts.htm";
    public static final String API_NEW_ZHUAN_CHANG_BANNER = "http://m.api.mall.example/app/v1/9/zhuanchang.htm";

    public static final String API_SUPERFAN_BRAND_SHOP = "http://m.api.mall.example/app/v2/sf/brandshops.htm";
    public static final String API_SUPERFAN_TODAY_NEW = "http://m.api.mall.example/app/v2/sf/todayNew.htm";
    public static final String API_SUPERFAN_RECOMMENDED_GOODS = "http://m.api.mall.example/app/v1/sf/productRecommends.htm";
    /**
     * Holds exactly the same URL as API_SF_BRAND below, so moving a reference from this field to
     * that one leaves the request unchanged.
     */
    @Deprecated
    public static final String API_SUPERFAN_BRAND_DETAIL = "http://m.api.mall.example/app/v2/sf/brandDetail.htm";
    public static final String API_SF_BRAND = "http://m.api.mall.example/app/v2/sf/brandDetail.htm";
    public static final String API_SUPERFAN_LASTDAYBRANDS = "http://m.api.mall.example/app/v1/sf/lastdayBrands.htm";
    public static final String API_SUPERFAN_MAJOR_BRANDS = "http://m.api.mall.example/app/v2/sf/majorBrands.htm";
    public static final String API_SUPERFAN_NEXTDAYSBRANDS = "http://m.api.mall.example/app/v1/sf/nextDaysBrands.htm";

    public static final String API_SF_RESOURCE = "http://m.api.mall.example/app/v1/sf/resource.htm";
    public static final String API_SF_SEARCH_CATS = "http://m.api.mall.example/app/v1/sf/searchCat.htm";
    public static final String API_SF_SEARCH_BRANDS = "http://m.api.mall.example/app/v1/sf/allBrands.htm";
    public static final String API_SF_SEARCH_CAT = "http://m.api.mall.example/app/v1/sf/allCats.htm";
    public static final String API_SF_SEARCH = "http://m.api.mall.example/app/v2/sf/search.htm";
    public static final String API_SF_SUBSCRIBE = "http://m.api.mall.example/app/v1/sub.htm";
    public static final String API_SF_UNSUBSCRIBE = "http://m.api.mall.example/app/v1/unsub.htm";
    public static final String API_SF_QCODE_STATE = "http://m.api.mall.example/app/v1/sf/qcodeStatus.htm";
    public static final String API_SF_QCODE_USE = "http://m.api.mall.example/app/v1/sf/useQcode.htm";
    public static final String API_SF_CLOCK_SET = "http://m.api.mall.example/app/v1/sf/clockSet.htm";
    public static final String API_SF_CLOCK_STATE = "http://m.api.mall.example/app/v1/sf/clockStat.htm";
    public static final String API_SF_ACTIVITY = "http://m.api.mall.example/app/v1/sf/activity.htm";
    public static final String API_SF_LIMITED_PRODUCTS_DETAIL = "http://m.api.mall.example/app/v2/sf/limitedProductsDetail.htm";
    public static final String API_SF_LIMIT_REC = "http://m.api.mall.example/app/v2/sf/limitRec.htm";

    public static final String API_SUPERFAN_SERVER_TIME = "http://m.api.mall.example/app/v1/systemTime.htm";

    public static final String API_SUPERFAN_REMIND = "http://m.api.mall.example/app/v1/subInfo.htm";
    public static final String API_SUPERFAN_REMIND_DETAIL = "http://m.api.mall.example/app/v1/subInfoDetail.htm";

    public static final String API_SEND_ACCESS_LOG = "http://m.api.mall.example/app/s/log.htm";
    public static final String API_TABDATA = "http://m.api.mall.example/app/v1/sf/tabData.htm";
    public static final String API_SFSEARCH_HOTWORDS = "http://m.api.mall.example/app/v1/sf/searchHotWord.htm";
    public static final String API_SFSEARCH_ASSOCIATION = "http://m.api.mall.example/app/v1/sf/automated.htm";

    public static final String API_SUPERFAN_CATS = "http://m.api.mall.example/app/v3/sf/cats.htm";
    public static final String API_RED_PACKET_STRATEGY = "https://passport.mall.example/mobileapi/v1/user/activity";
    public static final String API_TB_HISTORY = "http://fun.mall.example/mobileapi/i/item/userItemHistory";
    public static final String API_CLIPBOARD_PARSE = "http://gw.api.mall.example/app/v1/cbp.htm";
    public static final String API_COMMON_FAV = "http://gw.api.mall.example/app/v1/collection/do.htm";

    public static final String API_SF_USERDATA = "http://m.api.mall.example/app/v3/sf/userdata.htm";
    public static final String API_CASH_DUIXIAN = "https://passport.mall.example/mobileapi/i/payaccount/autoCashDuixian";
    public static final String API_TAOTAL_COUNT_DRAW = "https://passport.mall.example/mobileapi/i/payaccount/getDuixianCountByUserid";

    public static final String API_LOGIN = "https://passport.mall.example/mobileapi/v1/applogin/un";
    public static final String API_SYNC_USER = "https://passport.mall.example/mobileapi/v1/sync/userData";

    /**
     * These two roots are written as literals on the fun.mall.example host rather than built from
     * VELRONO_FUN_API_ROOT, so changing that root does not move them or anything built on them.
     */
    private static final String VELRONO_TAOBAO_API_ROOT = "http://fun.mall.example/api/taobao";
    private static final String VELRONO_SEARCH_API_ROOT = "http://fun.mall.example/api/search";

    /**
     * This URL already has a query string ("?cid=0"), so any further parameters must be added with
     * "&", not "?".
     */
    public static final String API_SEARCH_TAOBAO_CATALOG =
            VELRONO_TAOBAO_API_ROOT + "/getHotTagsByCategory?cid=0";
    public static final String API_SEARCH_TAOBAO_API_PATH =
            "";
    public static final String API_SEARCH_PRODUCT_DETAIL_API_PATH =
            VELRONO_SEARCH_API_ROOT + "/getItemById";
    public static final String API_SEARCH_B2C_API_PATH =
            VELRONO_SEARCH_API_ROOT + "/searchMerchant";


    /**
     * Built from VELRONO_FUN_API_ROOT, so this root and every path built on it follow any change
     * to that constant.
     */
    private static final String VELRONO_TG_API_ROOT = VELRONO_FUN_API_ROOT + "/api/tuangou";
    public static final String API_TG_SHOP_API_PATH_APP = VELRONO_TG_API_ROOT + "/getShopsForApp";

    private static final String VELRONO_SHOP_API_ROOT = VELRONO_FUN_API_ROOT + "/api/shop";
    private static final String VELRONO_USER_API_ROOT = VELRONO_FUN_API_ROOT + "/api/user";

    public static final String API_GOSHOP = VELRONO_FUN_API_ROOT + "/goshop/go";

    /**
     * getGoUrl uses this value in two ways: as a substring to look for in a shop link's host, and
     * as the URL it returns when that host matches.
     */
    public static final String
            API_GO_URL_API_PATH =
            "";
    /**
     * The default endpoint in getGoUrl. It is returned for empty links and for any host that does
     * not match API_GO_URL_API_PATH.
     */
    public static final String API_GO_URL_API_PATH_VELRONO = VELRONO_FUN_API_ROOT + "/api/user/gourl";
    public static final String
            API_GOSHOP_INFO =
            VELRONO_FUN_API_ROOT + "/mobileapi/v2/shop/getFanliRule";
    public static final String API_SEARCH_SHOP_API_PATH = VELRONO_SHOP_API_ROOT + "/getSuggestionShops";
    public static final String API_TRA_SHOP_API_PATH_APP = VELRONO_SHOP_API_ROOT + "/getTravelShops";
    public static final String API_VELRONO_NOTES_API_PATH = VELRONO_SHOP_API_ROOT + "/getRullVelrono";
    public static final String API_GET_SHOP_INFO = VELRONO_SHOP_API_ROOT + "/getShopInfoByid";
    public static final String APT_VELRONO_RECHECK = VELRONO_SHOP_API_ROOT + "/invalidOrderRecheck";
    /**
     * Unlike the other shop endpoints, this one is built on the fun root under /mobileapi/i rather
     * than on VELRONO_SHOP_API_ROOT.
     */
    public static final String API_ALL_SHOPS = VELRONO_FUN_API_ROOT + "/mobileapi/i/shop/getShopList";

    public static final String API_HOT_API_PATH =
            VELRONO_FUN_API_ROOT + "/api/other/searchTop";
    public static final String API_SEARCH_STORE_TAOBAO_API_PATH =
            VELRONO_TAOBAO_API_ROOT + "/getHotShops";
    public static final String API_HOT_SHOP_API_PATH_APP =
            VELRONO_FUN_API_ROOT + "/api/shop/getHotShopsForApp";
    public static final String API_INTI_API_PATH =
            VELRONO_FUN_API_ROOT + "/api/other/init";
    public static final String API_LOGIN_API_PATH =
            VELRONO_FUN_API_ROOT + "/api/user/userLogin";
    public static final String API_REG_API_PATH =
            VELRONO_FUN_API_ROOT + "/api/user/userReg";
    public static final String API_USER_ORDER_INFO_API_PATH =
            VELRONO_FUN_API_ROOT + "/api/user/userOrdersInfo";
    /**
     * Version 1 of the banner endpoint. API_BANNER_V2 further down is the v2 path on the same
     * m-api root.
     */
    public static final String API_BANNER_INFO_API_PATH =
            VELRONO_MAPI_API_ROOT + "/app/v1/banner.htm";
    public static final String API_RENEW_VERIFY_API_PATH =
            VELRONO_FUN_API_ROOT + "/api/user/renew";

    public static final String API_THS_CATS = VELRONO_FUN_API_ROOT + "/api/taohuasuan/getAllCates";
    public static final String API_THS_ITEMS = VELRONO_FUN_API_ROOT + "/api/taohuasuan/getHotItems";
    public static final String API_ZHUAN_CHANG = VELRONO_FUN_API_ROOT + "/api/taohuasuan/getZhuanchangItems";
    public static final String API_ZHUAN_CHANG_BANNER = VELRONO_FUN_API_ROOT + "/api/taohuasuan/getZhuanchang";

    public static final String API_SEND_CART_DATA = VELRONO_FUN_API_ROOT + "/mobileapi/i/track/applog";
    public static final String API_SEND_MONITOR_DATA = VELRONO_FUN_API_ROOT + "/mobileapi/i/upload/urlTracking";
    public static final String API_SHARE_FEEDBACK = VELRONO_FUN_API_ROOT + "/mobileapi/i/share/feedback";

    public static final String API_BANNER_V2 = VELRONO_MAPI_API_ROOT + "/app/v2/banner.htm";
    public static final String API_JUMP_RECORD = VELRONO_FUN_API_ROOT + "/api/user/userShopTrackNotice";//导购跳转记录统一接口

    public static final String API_SUPER_CHANNEL =
            VELRONO_FUN_API_ROOT + "/mobileapi/v1/device/getQuickEntry"; //超导航页面数据

    public static final String API_TODAY_SELECT = VELRONO_MAPI_API_ROOT + "/app/v1/common/todaySelected.htm";
    public static final String API_TAOBAO_GOSHOP = VELRONO_MAPI_API_ROOT + "/app/v1/taobao/goshop.htm";
    public static final String API_TAOBAO_FOOT_PRINT = VELRONO_FUN_API_ROOT + "/mobileapi/v1/tb/fp";

    //商城页面
    public static final String API_MALL_DATA = VELRONO_MAPI_API_ROOT + "/app/v1/mall/data.htm";
    /**
     * These mall endpoints all hang off VELRONO_MAPI_API_ROOT, so changing that root moves all of
     * them together.
     */
    public static final String API_MALL_SEARCH = VELRONO_MAPI_API_ROOT + "/app/v1/mall/search.htm";
    public static final String API_MALL_CATS = VELRONO_MAPI_API_ROOT + "/app/v1/mall/cats.htm";
    public static final String API_MALL_FAV_ADD = VELRONO_MAPI_API_ROOT + "/app/v1/fav/add.htm";
    public static final String API_MALL_FAV_LIST = VELRONO_MAPI_API_ROOT + "/app/v1/fav/list.htm";
    public static final String API_MALL_FAV_CANCEL = VELRONO_MAPI_API_ROOT + "/app/v1/fav/cancel.htm";

    public static final String API_IFANLI_MAPPING =
            VELRONO_MAPI_API_ROOT + "/app/v1/protocol/ifanlimapping.htm";
    public static final String API_SCREEN_LOCK_POLICY = VELRONO_MAPI_API_ROOT + "/app/v1/lockScreen/config.htm";

    public static final String API_DISPATCH = VELRONO_MAPI_API_ROOT + "/app/v1/dispatch.htm";
    public static final String API_V1_HOME = VELRONO_MAPI_API_ROOT + "/app/v1/home/activity.htm";
    public static final String API_ACTIVITY = VELRONO_MAPI_API_ROOT + "/app/v1/activity.htm";
    public static final String API_COMMON_ACTIVITY = VELRONO_MAPI_API_ROOT + "/app/v4/sf/activity.htm";
    public static final String API_V5_ACTIVITY = VELRONO_MAPI_API_ROOT + "/app/v5/activity.htm";
    public static final String API_SHORLINK = VELRONO_MAPI_API_ROOT + "/app/v1/slink.htm";
    public static final String API_SHARECODE = VELRONO_MAPI_API_ROOT + "/app/v1/shareCode.htm";


    public static final String API_PROMOTION = VELRONO_MAPI_API_ROOT + "/app/v1/promotion.htm";

    /**
     * Built on the gw root, not the m-api root that the neighbouring activity and promotion
     * endpoints use.
     */
    public static final String API_RESOURCE2 = VELRONO_GW_API + "/app/v1/resource/bussiness.htm";
    public static final String API_MIXED_SF = VELRONO_MAPI_API_ROOT + "/app/v1/sf/msf.htm"; //混合闪返列表

    public static final String API_MIXED_SF_DETAIL = VELRONO_MAPI_API_ROOT + "/app/v1/sf/msfDetail.htm";

    /**
     * Passport paths here mix "/Mobileapi" and "/mobileapi". URL paths are case-sensitive unless
     * the server normalizes them, so keep each spelling exactly as written.
     */
    public static final String API_GET_VERIFY_CODE = VELRONO_PASSPORT_API_ROOT + "/Mobileapi/i/mobile/sendVerifyMessage";

    public static final String API_GET_RESOURCES = VELRONO_FUN_API_ROOT + "/api/mobile/getResource";
    public static final String API_USER_VELRONO_LIST = VELRONO_PASSPORT_API_ROOT + "/Mobileapi/i/user/getUserVelronoList";
    public static final String API_USER_INFO_LIST = VELRONO_PASSPORT_API_ROOT + "/mobileapi/v4/user/getUserInfo";
    public static final String API_USER_CASH_LIST = VELRONO_PASSPORT_API_ROOT + "/Mobileapi/i/user/getUserTakeCashList";

    public static final String API_BIND_ACCOUNT = VELRONO_PASSPORT_API_ROOT + "/mobileapi/i/payaccount/bindPayaccount";
    public static final String API_REFUND_EXPIRE_ACCOUNT = VELRONO_PASSPORT_API_ROOT + "/Mobileapi/i/payaccount/refundExpireAccount";
    public static final String API_WITHDRAW_CHECK_PASSCODE = VELRONO_PASSPORT_API_ROOT + "/Mobileapi/i/payaccount/prepareCash";
    public static final String API_BIND_ID = VELRONO_PASSPORT_API_ROOT + "/mobileapi/i/user/bindUserIdentify";  //绑定身份证
    public static final String API_BIND_NAME = VELRONO_PASSPORT_API_ROOT + "/mobileapi/i/user/bindRealname";

    public static final String API_PUSH_MESSAGE = VELRONO_PASSPORT_API_ROOT + "/Mobileapi/i/device/tokenRegist";  //消息推送token注册
    public static final String API_CHECK_BIND_ACCOUNT = VELRONO_PASSPORT_API_ROOT + "/mobileapi/i/user/getUserBanks";
    public static final String API_CHECK_BIND_PHONE = VELRONO_PASSPORT_API_ROOT + "/mobileapi/i/mobile/bindPhone";
    public static final String API_VISUAL_REGISTER = VELRONO_PASSPORT_API_ROOT + "/mobileapi/i/user/autoRegist";     //自动注册

    public static final String API_GET_VELRONO_INFO = VELRONO_FUN_API_ROOT + "/api/taobao/getItemPoint";
    public static final String API_FROG_LIST = VELRONO_GW_API + "/app/v1/toutiao/list.htm";                    //爆料列表接口地址
    public static final String API_FROG_DETAIL = VELRONO_GW_API + "/app/v1/toutiao/detail.htm";                //爆料详情接口地址
    public static final String API_TAOBAO_GO_SHOP_RULES = VELRONO_FUN_API_ROOT + "/api/taobao/getItemIdRules";


    public static final String API_FB_DUIXIAN = VELRONO_PASSPORT_API_ROOT + "/mobileapi/i/payaccount/autoCashAlipayJifen"; //返币兑现
    public static final String API_FB_VELRONO_LIST = VELRONO_PASSPORT_API_ROOT + "/Mobileapi/i/user/getUserFbiList";     //返币记录
    public static final String API_VELRONO_REVIEW = VELRONO_M_ROOT + "/flcheck?src=and";
    public static final String API_LOGIN_FORGET_PASSWORD = VELRONO_M_ROOT + "/loginreg/forgetpwdphone";
    public static final String API_MAIL_RETRIEVE_PWD = VELRONO_PASSPORT_API_ROOT + "/mobileapi/i/email/sendVerifyCodeForReset";
    public static final String API_PHONE_RETRIEVE_PWD = VELRONO_PASSPORT_API_ROOT + "/mobileapi/v2/mobile/sendVerifyCodeForReset";
    public static final String API_WAN_ZHUAN_VELRONO = VELRONO_MAPI_API_ROOT + "/app/v1/help.htm";
    public static final String API_SEND_VERIFY_CODE = VELRONO_PASSPORT_API_ROOT + "/Mobileapi/i/mobile/checkVerifyMessage";            //验证码校验接口
    public static final String API_RESET_PWD = VELRONO_PASSPORT_API_ROOT + "/mobileapi/i/user/resetPassword";
    public static final String API_DEVICE_UPDATE = VELRONO_PASSPORT_API_ROOT + "/mobileapi/i/device/update";
    public static final String API_DEVICE_REGIEST = VELRONO_PASSPORT_API_ROOT + "/client/device/regist";
    public static final String API_REG_UNION_API_PATH = VELRONO_PASSPORT_API_ROOT + "/client/oauth/unionreg";
    public static final String API_LOGIN_UNION_NOMAIL_API_PATH = VELRONO_PASSPORT_API_ROOT + "/client/oauth/authorize";
    public static final String API_BIND_UNION_API_PATH = VELRONO_PASSPORT_API_ROOT + "/client/oauth/unionbind";
    public static final String API_BIND_UNION = VELRONO_PASSPORT_API_ROOT + "/mobileapi/v1/applogin/bindMobile";
    public static final String API_LOGIN_UNION_API_PATH = VELRONO_PASSPORT_API_ROOT + "/client/oauth/unionLogin";
    public static final String API_UPDATE_USHOPS = VELRONO_GW_API + "/app/v1/ushops/update.htm";
    public static final String API_GUESS_LIKE = VELRONO_MAPI_API_ROOT + "/app/v1/gyl.htm";
    public static final String API_VISUAL_REG = VELRONO_PASSPORT_API_ROOT + "/mobileapi/i/user/vuserReg";
    /**
     * Same "/app/v1/fav/add.htm" path as API_MALL_FAV_ADD, but on the gw root instead of the m-api
     * root, so the two go to different hosts.
     */
    public static final String API_FAV = VELRONO_GW_API + "/app/v1/fav/add.htm";                    //用户收藏接口
    public static final String API_VISUAL_BIND = VELRONO_PASSPORT_API_ROOT + "/mobileapi/i/user/userbind";
    public static final String API_VISUAL_PHONE_REG = VELRONO_PASSPORT_API_ROOT + "/mobileapi/i/user/vuserMobileReg";
    public static final String API_MAIN_SEARCH_SUG = VELRONO_GW_API + "/api/v1/search/sug.htm";   //主页搜索联想
    /**
     * The literal "{?}" token is left in the string. Nothing in this class replaces it with a
     * keyword, so the URL is only usable after that token has been substituted.
     */
    public static final String API_MAIN_SEARCH_URL = VELRONO_GW_API + "/api/v1/search.htm?keyword={?}";
    public static final String API_GET_CI = VELRONO_PASSPORT_API_ROOT + "/mobileapi/v1/payaccount/gtci";

    public static final String API_OVERSEA = VELRONO_GW_API + "/app/v1/overseas/velrono.htm";
    /**
     * Also carries a "{?}" token, here as the value of item_url. If a URL is put in its place, it
     * must be percent-encoded, because it sits inside a query parameter.
     */
    public static final String API_BIG_CUSTOM_SERVICE_URL = VELRONO_GW_API + "/app/v1/overseas/service.htm?item_url={?}";

    public static final String API_DYS = VELRONO_MAPI_API_ROOT + "/app/v1/protocol/dys.htm";
    public static final String API_DYS_V2 = VELRONO_MAPI_API_ROOT + "/app/v2/protocol/dys.htm";
    public static final String API_GET_EXPIRE_ACCOUNT_DESC = VELRONO_PASSPORT_API_ROOT + "/client/tip/getExpireAccountDesc";
    public static final String API_GO_SHOP_KEY = "android";
    public static final String API_GO_SHOP_SECURE = "";

    /**
     * Written as a full literal on its own host and ending in "/", so anything appended becomes a
     * further path segment.
     */
    public static final String API_SHOPPING_CART = "http://finder.mall.example/shoppingcart/appapi/pd/";     //ショッピングカート

    public static final String API_POST_FEEDBACK = VELRONO_GW_API + "/app/v1/feedbackimage.htm";                                            //フィードバック


    public static final String API_FORCE_REGISTER_ROOT = VELRONO_PASSPORT_API_ROOT + "/mobileapi/i";
    public static final String API_FORCE_REGISTER_GET_COUNTRY = VELRONO_PASSPORT_API_ROOT + "/mobileapi/v1/account/getConfig";
    public static final String API_FORCE_REGISTER_LOGIN_BY_PHONE_NUM = API_FORCE_REGISTER_ROOT + "/user/mobileLogin";
    public static final String API_FORCE_REGISTER_GET_SMS_VERIFY_CODE = VELRONO_PASSPORT_API_ROOT + "/mobileapi/v1/applogin/sendVerifyCode";
    public static final String API_FORCE_REGISTER_CHECK_BIND = VELRONO_PASSPORT_API_ROOT + "/mobileapi/i/user/checkMobileAccount";
    public static final String API_FORCE_REGISTER_VERIFY = VELRONO_PASSPORT_API_ROOT + "/mobileapi/v1/applogin/register";
    public static final String API_FORCE_REGISTER_SEND_VERIFY_CODE = API_FORCE_REGISTER_ROOT + "/mobile/sendVerifyMessage";
    public static final String API_FORCE_REGISTER_SET_PWD_BY_PHONE = VELRONO_PASSPORT_API_ROOT + "/mobileapi/v1/applogin/loginReg";
    public static final String API_FORCE_REGISTER_BY_PHONE = API_FORCE_REGISTER_ROOT + "/user/mobileFastReg";

    /**
     * No initializer, so this stays null until some code assigns it, and anything reading it must
     * cope with null.
     */
    public static String UA_DEFAULT;// 浏览器的默认ua
    /**
     * Not final, so readers get whatever value is current at run time rather than a value copied
     * in when compiled.
     */
    public static int FLAG_SRC_ANDROID = 12; //android客户端
    public static String APP_MARKET_ID = "1";
    public static String APP_MARKET_NAME = "";
    /**
     * These three version strings are separate values in different formats. Changing one does not
     * update the others.
     */
    public static String APP_VERSION_CODE = "3.5.0.0";
    public static String APP_VERSION_CODE_SHOW = "2.9.0";
    public static String APP_VERSION_CODE_PUSH = "2090000";
    /**
     * Worked value: 14 * 24 * 60 * 60 = 1,209,600 in int arithmetic, and the final multiply by
     * 1000L moves the result into long, giving 1,209,600,000 ms, which is 14 days. Because of the
     * long suffix, a larger day count does not overflow as long as days * 86,400 still fits in an
     * int.
     */
    public final static long MILLISECONDS_VERIFY_CODE_EXPIRING = 14 * 24 * 60 * 60 * 1000L;

    public final static int vercode = 1000;

    public static final String CURRENT_VER_API = "1.0";

    /**
     * These decodeValue calls are method calls, not constant expressions, so they run once during
     * class initialization instead of being inlined into callers. Reading any such field, or
     * calling getGoUrl, triggers that initialization. An exception thrown by any of these calls
     * would surface as ExceptionInInitializerError and leave the class unusable.
     */
    public final static String TAOBAO_APP_ID = DES.decodeValue("", "" +
            "");
    public final static String TAOBAO_APP_ID_UNION_LOGIN = DES.decodeValue("", "" +
            "");
    public final static String TAOBAO_SECRET = DES.decodeValue("",
            "");
    public final static String DIDI_APP_ID = DES.decodeValue("",
            "");
    public final static String DIDI_SECRET = DES.decodeValue("",
            "");
    public final static String QQ_APP_ID = DES.decodeValue("", "");
    public final static String QQ_APP_KEY = DES.decodeValue("",
            "");
    public final static String WEIBO_APP_ID = DES.decodeValue("", "" +
            "");
    /**
     * Unlike the other Weibo and OAuth values, this is a plain literal, not passed through
     * decodeValue, and its host differs from the passport host above.
     */
    public final static String WEIBO_REDIRECT_URL = "http://passport.mall-legacy.example/Oauth/callback/type/sina";

    public final static String WEIXIN_LOGIN_APPID = DES.decodeValue("", "");
    public final static String WEIXIN_LOGIN_SECRET = DES.decodeValue("",
            "");

    /**
     * The strings for Weixin and Weibo ("wechat", "sina") do not match the constant names, so
     * compare against these constants rather than against names spelled out by hand.
     */
    public final static String UNION_TYPE_QQ = "qq";
    public final static String UNION_TYPE_WEIXIN = "wechat";
    public final static String UNION_TYPE_WEIBO = "sina";
    public final static String UNION_TYPE_TAOBAO = "taobao";
    public final static String UNION_TYPE_VELRONO = "velrono";

    // 小米推送的appid 和 appkey
    public final static String MIPUSH_APP_ID = DES.decodeValue("", "" +
            "");
    /**
     * Like the other decodeValue fields, this is worked out once at class initialization, not
     * compiled into callers.
     */
    public final static String MIPUSH_APP_KEY = DES.decodeValue("",
            "");

    public static int FIX_EXE_TYPE = 0;

    public static boolean NEED_SHOW_GUIDE = false;
    /**
     * Defaults to false. Being non-final, it can be switched at run time, and code reading it sees
     * the current value.
     */
    public static boolean isDebug = false;
    //広告削除
    public static boolean removeAdwall = false;
    //アプリのscheme（ＵＲＬのprotocol部分用）
    public static String VELRONO_SCHEME = "ifanliniu";
    public static String VELRONO_CACHE_NAME = "";
    public static String VELRONO_CACHE_DIR = "";
    /**
     * Mutable, like the other settings in this block, so whatever this process last assigned is
     * what all readers see.
     */
    public static String VELRONO_PACKAGE_NAME = "com.velrono.android.niu";
    public static String VELRONO_DB_NAME = "velrono.db";
    public static String VELRONO_MONITOR_DB_NAME = "fanlidb_";
    public static String VELRONO_LC = "and";
    public static String VELRONO_PLUGIN = "fanliandroidlib.dex";

    /**
     * Ends with an empty "c_v=" parameter, so anything concatenated onto the string becomes that
     * parameter's value.
     */
    public static final String CODE_JFB_URL = "http://huodong.mall.example/Jfb131007H5/step1?c_aver=1.0&c_src=2&c_v=";

    public static final String CODE_KEY = "";

    public static final String H5_CODE_KEY = "";

    public static final String DES_MONITOR_KEY = "";

    public final static String KEY_AUTO_LAUNCH = "auto_launch";
    public final static String KEY_LAUNCH_TIME = "launch_time";
    public final static String KEY_LAUNCH_URL = "launch_url";

    public static String API_GET_CART_HTML = "http://m.mall.example/cart?type=2&lc=" + VelronoConfig.VELRONO_LC
            + "_wv_supercart";            //购物车

    public final static String NEW_HELP_URL = "http://m.mall.example/app/help";
    /**
     * Also captured once at initialization: with VELRONO_LC "and" it becomes "and_fav_all_tao",
     * and it stays that way even if VELRONO_LC changes afterwards.
     */
    public static String TRACK_CODE_ANDROID_FAV = VELRONO_LC + "_fav_all_tao";
    public final static String URL_MYORDER = "ifanli://m.mall.example/app/show/web?url=" + URLEncoder.encode("http://m.mall.example/center/order");
    public final static String URL_SUPERFAN = "ifanli://m.mall.example/app/show/web?url=http%3A%2F%2Fm.mall.example%2Fsuper%3Flc%3Dand" +
            "_super&wb=2&nologin=1&nn=sfmain";
    public final static String VERIFY_CODE_PIC = VelronoConfig.VELRONO_FUN_API_ROOT + "/verify.png";


    // 根据商家链接的host选择跳转接口，为空时使用默认接口
    public static String getGoUrl(String shopurl) {
        // Every branch below assigns url, and each choice is one of two non-null constants, so the
        // method never returns null.
        String url;
        if (TextUtils.isEmpty(shopurl)) {
            url = VelronoConfig.API_GO_URL_API_PATH_VELRONO;
        } else {
            // The host from VelronoUrl may be null, which is why the next condition checks it
            // before calling contains.
            VelronoUrl velronoUrl = new VelronoUrl(shopurl);
            String host = velronoUrl.getHost();
            // contains is a substring test: a configured value "x.example" would match the hosts
            // "shop.x.example" and "x.example.cn" alike. The isEmpty guard is needed because any
            // string contains "", so an empty configured value would otherwise match every host
            // and be returned as the URL.
            if (host != null && !TextUtils.isEmpty(VelronoConfig.API_GO_URL_API_PATH) && host.contains(VelronoConfig.API_GO_URL_API_PATH)) {
                url = VelronoConfig.API_GO_URL_API_PATH;
            } else {
                url = VelronoConfig.API_GO_URL_API_PATH_VELRONO;
            }
        }
        // Returns API_GO_URL_API_PATH only for a non-empty link whose host contains that value; in
        // every other case it returns API_GO_URL_API_PATH_VELRONO.
        return url;
    }
}
