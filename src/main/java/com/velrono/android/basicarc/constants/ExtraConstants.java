/*
 * String keys, most of them intent or bundle extra names, plus a few module and promotion names;
 * Const implements this interface, so each key is also reachable as Const.NAME. Only the string
 * values matter at runtime: a sender and a receiver agree on a key only by using the same value.
 */
package com.velrono.android.basicarc.constants;

public interface ExtraConstants {

    /**
     * The field name and its value differ (VIRTUALFLAG holds "needvirtua"), so search by value
     * when matching it against other code.
     */
    String VIRTUALFLAG = "needvirtua";

    String EXTRA_DISCOVER = "discover";

    String LOGINFLAG = "needlogin";

    // The key word from other page.
    String EXTRA_KEY = "keyword";

    String EXTRA_SHARE_CODE = "share_code";

    String EXTRA_SUPER_PRODUCT_CLOCK_AUTHVALID = "super_product_clock_authvalid";

    String EXTRA_SUPER_FAN_BRAND_DETAIL_AUTHVALID = "super_fan_brand_detail_authvalid";

    String EXTRA_SUPER_FAN_SEARCH_KEY_WORD_AUTHVALID = "super_fan_search_key_word_authvalid";

    String EXTRA_SUPER_TAB_INDEX = "tab_index";

    String EXTRA_SUPER_NAV_TYPE = "super_nav_type";

    String EXTRA_SELECTED_SEARCH_SUGGESTION = "search_suggestion";

    String EXTRA_APK_DOWNLOAD_BEAN = "apk_download_bean";

    String EXTRA_ANIM = "need_anim";

    String EXTRA_LOGOUT_FROM = "logout_from";

    String EXTRA_SHORT_LINK_BEAN = "short_link_bean";

    String EXTRA_CALL_THRID_DATA = "call_thrid_data";

    String EXTRA_REQUEST_CODE = "request_code";

    String EXTRA_RESID = "res_id";

    String EXTRA_PULL_NOTIFY = "pull_notify";

    String EXTRA_SHOW_PROGRESSBAR = "show_progress_bar";
    String EXTRA_SHOW_TXT = "showtxt";
    String EXTRA_CLASS_NAME = "class_name";
    String EXTRA_ADDITION_ACTION = "addition_action";
    String EXTRA_TASK = "task";
    String EXTRA_USER_DATA = "user_data";
    String IN_OTHER_FRAGMENT = "in_other_fragment";
    String MODULE_NINE = "nine";

    /**
     * EXTRA_ACCOUNT and PROMOTION_ACCOUNT both hold "account", so either constant reads a value
     * stored under the other.
     */
    String EXTRA_ACCOUNT = "account";

    String EXTRA_ID = "id";

    String EXTRA_TITLE_NEED_BACK_ICON = "title_need_back_icon";

    /**
     * PROMOTION_LOGIN holds "login", the same string that Const.initSchemeActivityMap uses as the
     * value for LoginActivity.
     */
    String PROMOTION_LOGIN = "login";

    String PROMOTION_REGISTER = "register";

    String PROMOTION_SUPER = "super";

    String PROMOTION_ACCOUNT = "account";

    String EXTRA_IFANLI = "extra_ifanli_only";

    String EXTRA_TAG = "tag";

    String MODULE_MAIN = "main";

    String EXTRA_STYLE = "style";

    String EXTRA_IMAGE_URL = "image_url";

    String MODULE_MAIN_SEARCH = "mainsearch";

    String EXTRA_FROM = "from";

    String EXTRA_LC = "lc";

    String EXTRA_LOGIN_SUCCESS = "login_success";
    String EXTRA_SUPERFAN_FAV_IFANLI = "superfan_fav_ifanli";
    String EXTRA_SF_SEARCH_RESULT_KEY = "sf_search_result_key";

    String EXTRA_UPDATE_SHOP_URL_KEY = "update_shop_id_key";

    String EXTRA_URL_BANNER = "url_banner";
    String EXTRA_URL_NINE = "url_nine";

    String NEED_TRANSPARENT_STATUS_BAR = "need_transparent_status_bar";

    String EXTRA_SOURCE_ID = "sourceid";

    String EXTRA_ALARM_ID = "extra_alarm_id";

    String EXTRA_ALARM_SF_KEY = "extra_alarm_sf_key";

    String EXTRA_START_GOSHOP_URL = "extra_goshop_url";

    /**
     * This is a generic key, "data", so any other extra put under "data" in the same Bundle
     * replaces this one.
     */
    String BIND_PHONE_DATA = "data";

    String EXTRA_RN_MODULE = "module";
    String EXTRA_RN_BACKUP = "backup";
    String EXTRA_ISVIRTUAL = "isVirtual";

    String OUTER_HANDLE_CODE = "outer_handle_code";
    String OUTER_RESULT_DATA = "outer_result_data";

    String EXTRA_FGMFlAG = "fgmFlag";
    String EXTRA_SUPERFAN_PRODUCT_CLOCK_LIKE_TYPE = "super_product_clock_like_type";
    String EXTRA_SUPERFAN_PRODUCT_CLOCK_CARE_NEW_TIPS = "super_product_clock_care_new_tips";

    /**
     * Three keys share the superfan_clock_ prefix: one for a bean, one for a start rectangle and
     * one for an is-added flag.
     */
    String EXTRA_SUPERFAN_CLOCK_BEAN = "superfan_clock_bean";
    String EXTRA_SUPERFAN_CLOCK_UI_START_RECT = "superfan_clock_ui_start_rect";
    String EXTRA_SUPERFAN_CLOCK_BEAN_IS_ADDED = "superfan_clock_bean_is_added";

    /**
     * EXTRA_PANO_TABLE_ENTRY and EXTRA_PANO_TABLE_ID share the value "pano_table_id". Writing one
     * overwrites the other in the same Intent or Bundle, and reading either returns it.
     */
    String EXTRA_PANO_TABLE_ENTRY = "pano_table_id";

    String EXTRA_PANO_MAIN_FRAGMENT_BUNDLE = "pano_main_fragment_bundle";
    String EXTRA_PANO_MAIN_FRAGMENT_BACK_BTN = "pano_main_fragment_back_btn";
    String EXTRA_PANO_MAIN_FRAGMENT_CLOSE_BTN = "pano_main_fragment_close_btn";
    String EXTRA_PANO_MAIN_FRAGMENT_ENTRY = "pano_main_fragment_entry";
    String EXTRA_PANO_TABLE_ID = "pano_table_id";
}
