/*
 * Returns the list of search sources (tabs), preferring the remote search config and falling back
 * to the bundled asset default_main_search_source.json.
 */
package com.velrono.android.module.mainsearch;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.model.bean.ConfigCommonSearch;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.gson.GsonUtils;

import java.util.List;

public class MainSearchCategoryModel {

    public static List<ConfigCommonSearch.SourceElement> getData() {
        ConfigCommonSearch configSearch = VelronoApplication.configResource.getGeneral().getConfigSearch();
        List<ConfigCommonSearch.SourceElement> sourceElements;
        if (configSearch == null) {
            sourceElements = getDefaultData();
        } else {
            sourceElements = configSearch.getSources();
            // A null list and an empty list both fall back to the asset, so an empty list from
            // config never reaches callers.
            if (sourceElements == null || sourceElements.size() == 0) {
                sourceElements = getDefaultData();
            }
        }
        return sourceElements;
    }

    private static List<ConfigCommonSearch.SourceElement> getDefaultData() {
        String json = Utils.getAssetsString("default_main_search_source.json");
        ConfigCommonSearch configSearch = GsonUtils.fromJson(json, ConfigCommonSearch.class);
        // Returns null when the asset JSON does not parse, so getData can still return null.
        return configSearch != null ? configSearch.getSources() : null;
    }
}
