/*
 * Reads the remote switch that picks the nine module's layout style, and stores the search
 * hot-word payload as a raw string in FileCache under a fixed key, parsing it back with Gson on
 * read.
 */
package com.velrono.android.module.nine;

import android.content.Context;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.manager.FileCache;
import com.velrono.android.basicarc.model.bean.SearchHotWordsBean;
import com.velrono.android.basicarc.util.gson.GsonUtils;

public class NineUtils {


    public static boolean isNewStyle(){
        // Only a nineindex of 2 selects the new style; every other value, including 0, returns
        // false.
        switch (VelronoApplication.configResource.getSwitchs().getNineindex()) {
            case 2:
                return true;
            default:
                return false;
        }
    }

    public static void saveHotWordFile(Context context, String struct) {
        FileCache.get(context).put("SearchHotWordsBeanList.txt", struct);
    }

    public static SearchHotWordsBean readHotWordFile(Context context) {
            String data = FileCache.get(context).getAsString("SearchHotWordsBeanList.txt");
            SearchHotWordsBean bean =  GsonUtils.fromJson(data, SearchHotWordsBean.class);
            return bean;
    }
}
