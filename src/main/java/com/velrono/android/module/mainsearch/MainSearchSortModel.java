/*
 * Looks up the sort tags for one search source id, taken from the remote search config when it
 * lists sources and otherwise from the bundled asset default_main_search_source.json. An empty or
 * null source id yields null.
 */
package com.velrono.android.module.mainsearch;

import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.model.bean.ConfigCommonSearch;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.gson.GsonUtils;

import java.util.Iterator;
import java.util.List;

public class MainSearchSortModel {

    public static List<ConfigCommonSearch.TagsElement> getData(String sourceId) {
        if (TextUtils.isEmpty(sourceId)) {
            return null;
        }
        List<ConfigCommonSearch.TagsElement> tagsElements = null;
        ConfigCommonSearch configSearch = VelronoApplication.configResource.getGeneral().getConfigSearch();
        // The asset is read only when config is null or lists no sources. If config lists sources
        // but none match, the result is null and the asset is not consulted: with config ids "1"
        // and "2" and sourceId "99", the loop finds nothing and null is returned.
        if (configSearch == null) {
            tagsElements = getDefaultData(sourceId);
        } else {
            List<ConfigCommonSearch.SourceElement> sourceElements = configSearch.getSources();
            if (sourceElements == null || sourceElements.size() == 0) {
                tagsElements = getDefaultData(sourceId);
            } else {
                for (ConfigCommonSearch.SourceElement element : sourceElements) {
                    // The first element whose id equals sourceId wins and later duplicates are
                    // ignored; the match is case-sensitive.
                    if (element != null && sourceId.equals(element.getId())) {
                        tagsElements = element.getTags();
                        break;
                    }
                }
            }
        }
        return tagsElements;
    }

    private static List<ConfigCommonSearch.TagsElement> getDefaultData(String sourceId) {
        String json = Utils.getAssetsString("default_main_search_source.json");
        ConfigCommonSearch configSearch = GsonUtils.fromJson(json, ConfigCommonSearch.class);
        if (configSearch != null) {
            List<ConfigCommonSearch.SourceElement> sourceElements = configSearch.getSources();
            if (sourceElements != null) {
                for (ConfigCommonSearch.SourceElement element : sourceElements) {
                    // Same matching rule as the config path; a null parse result or a missing id
                    // falls through to null.
                    if (element != null && sourceId.equals(element.getId())) {
                        return element.getTags();
                    }
                }
            }
        }
        return null;
    }
}
