package com.velrono.android.basicarc.constants;

/**
 * Broadcast actions the app sends and listens for. A sender and its receivers meet only through
 * the same string, so two names of one broadcast share one value.
 */
public interface IntentConstants {

    /** The app came back to the foreground. */
    String BACK_TO_FOREGROUND = "com.velrono.android.action.back_to_foreground";
    /** The older spelling of {@link #BACK_TO_FOREGROUND}; the same broadcast. */
    String BACK_TO_FORGROUND = BACK_TO_FOREGROUND;
    /** The app went to the background. */
    String BACK_TO_BACKGROUND = "com.velrono.android.action.back_to_background";

    /** A delayed promotion is due on the screen named by its "pos" extra. */
    String DELAYED_PROMOTION_SHOW = "com.velrono.android.action.delayed_promotion_show";
    String ACTION_PROMOTION_MAINSEARCH = "com.velrono.android.action.promotion_mainsearch";
    String ACTION_PROMOTION_NINE = "com.velrono.android.action.promotion_nine";

    /** Start-up work the main tab defers until it is visible. */
    String DELAY_URL_TRACKING_SEND = "com.velrono.android.action.delay_url_tracking_send";
    String DELAY_PUSH_INIT = "com.velrono.android.action.delay_push_init";
    String DELAY_FM_INIT = "com.velrono.android.action.delay_fm_init";

    /** The quick entries, or the home ad, were fetched anew. */
    String ACTION_UPDATE_ENTRY = "com.velrono.android.action.update_entry";
    String ACTION_UPDATE_AD = "com.velrono.android.action.update_ad";
    String ACTION_UPDATE_BANNER_LAYER = "com.velrono.android.action.update_banner_layer";

    String ACTION_SHOW_REFETCH_ORDER_WINDOW = "com.velrono.android.action.show_refetch_order_window";
    String ACTION_LOGOUT_SUCCESS = "com.velrono.android.action.logout_success";

    /** A call out to another app (shop app, trade page) and its answer. */
    String ACTION_CALL_THRID = "com.velrono.android.action.call_thrid";
    String ACTION_CALL_THRID_APP = "com.velrono.android.action.call_thrid_app";
    String ACTION_START_GOSHOP = "com.velrono.android.action.start_goshop";

    /** Reminder alarms that fired. */
    String ACTION_ALARM_SHOW = "com.velrono.android.action.alarm_show";
    String ACTION_ALARM_SF_SHOW = "com.velrono.android.action.alarm_sf_show";

    /** Switch the main screen to a tab. */
    String ACTION_GOTO_TAB = "com.velrono.android.action.goto_tab";
    String ACTION_PANO_MAIN_GOTO_TAB = "com.velrono.android.action.pano_main_goto_tab";
}
