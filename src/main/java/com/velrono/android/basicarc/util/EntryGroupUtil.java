package com.velrono.android.basicarc.util;

import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.util.FileUtil;
import com.velrono.android.basicarc.model.bean.EntryGroup;
import com.velrono.android.basicarc.model.bean.EntryList;
import com.velrono.android.basicarc.util.gson.GsonUtils;

import java.util.Map;

/**
 * The home quick-entry groups: the current group becomes the home tab's entries
 * (VelronoApplication.panoEntryGroup) and is kept in the internal file "EntryGroup4.8", which the
 * next start reads back.
 */
public class EntryGroupUtil {

    public static final String CACHE_KEY = "EntryGroup4.8";

    /**
     * The pano home page is used unless the entry summary names another ("montanus") style.
     */
    public static boolean isPanoMain() {
        String style = VelronoApplication.homePageStyle;
        return TextUtils.isEmpty(style) || "pano".equalsIgnoreCase(style);
    }

    /**
     * Makes the group current and saves it for the next start.
     */
    public static void updateCurrentEntry(EntryGroup group) {
        if (group == null || group.getEntryListMap() == null) {
            return;
        }
        apply(group.getEntryListMap());
        String json = GsonUtils.toJson(group);
        if (!TextUtils.isEmpty(json)) {
            FileUtil.saveFile2InternalStorage(VelronoApplication.instance, CACHE_KEY, json);
        }
    }

    /**
     * Loads the saved group; at start it also becomes the quick-entry group.
     */
    public static void updateCacheEntry(boolean isStart) {
        if (!FileUtil.isInternalStorageFileExist(VelronoApplication.instance, CACHE_KEY)) {
            return;
        }
        String json = FileUtil.readStringFromInternalStorage(VelronoApplication.instance, CACHE_KEY);
        EntryGroup group = GsonUtils.fromJson(json, EntryGroup.class);
        if (group == null || group.getEntryListMap() == null || group.getEntryListMap().isEmpty()) {
            return;
        }
        if (isStart) {
            VelronoApplication.entryGroup = group.getEntryListMap();
        }
        apply(group.getEntryListMap());
    }

    private static void apply(Map<String, EntryList> map) {
        VelronoApplication.panoEntryGroup = map;
    }
}
