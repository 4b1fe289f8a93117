/*
 * Turns the JSON array sent by the page script into product beans, one bean per element in array
 * order. Fields are copied as strings, an optional custom_style string is decoded with Gson, and a
 * product link is wrapped through Utils.getAuthPacketGoshop and stored as the bean's action.
 */
package com.velrono.android.module.mainsearch.result.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.velrono.android.base.general.util.VelronoUrl;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.util.LcGroup;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.gson.GsonUtils;
import com.velrono.android.module.mainsearch.result.bean.MainSearchProductBean;
import com.velrono.android.module.mainsearch.result.bean.MainSearchProductStyle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析抓取的搜索结果
 *
 */
public class TbSpiderResultParser {

    public static List<MainSearchProductBean> parseProductArray(JSONArray jsonArray, Context context) {
        List<MainSearchProductBean> items = new ArrayList<MainSearchProductBean>();
        // Null or empty input gives an empty, mutable list rather than null, which the caller
        // treats as success with no data.
        if (jsonArray == null || jsonArray.length() == 0) {
            return items;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            items.add(parseProduct(jsonArray.optJSONObject(i), context));
        }
        return items;
    }

    /**
     * optString returns an empty string for a missing key, so absent fields become empty strings
     * rather than null.
     */
    public static MainSearchProductBean parseProduct(JSONObject jsonObj, Context context) {
        MainSearchProductBean productBean = new MainSearchProductBean();
        productBean.setPid(jsonObj.optString("pid"));
        productBean.setTitle(jsonObj.optString("title"));
        productBean.setPic(jsonObj.optString("img"));
        productBean.setPrice(jsonObj.optString("price"));
        productBean.setVelrono(jsonObj.optString("velrono"));
        productBean.setSale_info(jsonObj.optString("sale_info"));
        productBean.setCity(jsonObj.optString("area"));
        productBean.setCd(jsonObj.optString("cd"));
        productBean.setFc_info(jsonObj.optString("fc_info"));

        //自定义样式
        String style = jsonObj.optString("custom_style");
        // custom_style holds a JSON object as a string; it is decoded only when non-empty,
        // otherwise the style stays unset.
        if (!TextUtils.isEmpty(style)) {
            MainSearchProductStyle bean = GsonUtils.fromJson(style, MainSearchProductStyle.class);
            productBean.setCustom_style(bean);
        }

        String link = jsonObj.optString("link");
        // Without a link the bean gets no action.
        if (!TextUtils.isEmpty(link)) {
            String goshopUrl = Utils.getAuthPacketGoshop(context, link,
                    LcGroup.SEARCH_HOME_H5_AND,
                    String.valueOf(712));

            VelronoUrl velronoUrl = new VelronoUrl(goshopUrl);
            // fd is set to 1 whether or not the built URL already carries it.
            velronoUrl.addOrReplaceQuery("fd", "1");
            String finalUrl = velronoUrl.build();

            SuperfanActionBean actionBean = new SuperfanActionBean();
            actionBean.setType(2);
            actionBean.setLink(finalUrl);
            productBean.setAction(actionBean);
        }


        return productBean;
    }
}
