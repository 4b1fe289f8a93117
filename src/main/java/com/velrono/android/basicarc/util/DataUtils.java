package com.velrono.android.basicarc.util;

import android.app.Activity;

import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.model.bean.PageProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * Page-view records: a page's creation and destruction are logged with its uuid, the previous
 * page's uuid and its name.
 */
public class DataUtils {

    public static void tagCreatePropertyImpl(Activity activity, PageProperty property) {
        tag(activity, "page_create", property);
    }

    public static void tagDestoryPropertyImpl(Activity activity, PageProperty property) {
        tag(activity, "page_destroy", property);
    }

    private static void tag(Activity activity, String eventId, PageProperty property) {
        if (activity == null || property == null) {
            return;
        }
        Map<String, String> data = new HashMap<String, String>();
        data.put("uuid", Utils.nullToBlank(property.getUuid()));
        data.put("luuid", Utils.nullToBlank(property.getLastUuid()));
        data.put("page", Utils.nullToBlank(property.getPageName()));
        UserActLogCenter.onEvent(activity, eventId, data);
    }
}
