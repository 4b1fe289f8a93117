/*
 * Holds the search configuration: search type, placeholder text and color, tab style, a list of
 * activity entries and a list of shops. It is built either by initFromJsonObject from an org.json
 * tree or by streamParse from a Jackson stream. Both paths default the placeholder color to -1
 * when no color is given. Only the stream path reads "shops". Callers that need a shop list use
 * getShopsAndCheckTaobaoShop, which puts an entry with shop id "712" at the front when the list
 * lacks one.
 */
package com.velrono.android.basicarc.model.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.gson.GsonUtils;
import com.velrono.android.basicarc.util.gson.TypeToken;
import com.velrono.android.basicarc.util.streamparser.StreamParserUtil;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 淘宝搜索相关的配置
 */
@NBSInstrumented
public class ConfigTaobaoSearch extends JsonDataObject implements Serializable {

    private static final long serialVersionUID = 3949705427503858009L;

    /**
     * Possible values of type; TYPE_NATIVE is the fallback both parsers use.
     */
    public static final String TYPE_S8 = "s8";
    public static final String TYPE_VELRONO = "tbfanli";
    public static final String TYPE_NATIVE = "native";

    public String searchkey;
    public String placeHolder;
    public String type;
    /**
     * The default of 1 survives only in objects built by streamParse without a "show" field;
     * initFromJsonObject overwrites it with optInt, which gives 0 when the key is missing.
     */
    public int show = 1;
    public String url;
    /**
     * Filled by Utils.parseColor with "FF" as its second argument; -1 is stored when no color text
     * is given.
     */
    public int placeHolderColor;
    public String tabStyle;
    private List<SearchResultBean> activities;
    private List<MallSearchBean> shops;

    /**
     * Only this constructor creates the activities list; streamParse relies on it because
     * parseActivity appends to that list.
     */
    public ConfigTaobaoSearch() {
        activities = new ArrayList<>();
    }

    public ConfigTaobaoSearch(String jsonStr) throws HttpException {
        super(jsonStr);
    }

    public ConfigTaobaoSearch(JSONObject jsonObj) throws HttpException {
        super(jsonObj);
    }

    @Override
    public JsonDataObject initFromJsonObject(JSONObject jsonObj) throws HttpException {
        if (jsonObj == null) {
            return null;
        }

        type = jsonObj.optString("type");
        // optString returns an empty string for a missing key, so both an absent and an empty
        // "type" end up as TYPE_NATIVE.
        if (TextUtils.isEmpty(type)) {
            type = TYPE_NATIVE;
        }
        url = jsonObj.optString("url");
        show = jsonObj.optInt("show");
        placeHolder = jsonObj.optString("placeholder");
        searchkey = jsonObj.optString("keyword");
        String color = jsonObj.optString("color");
        if (!TextUtils.isEmpty(color)) {
            placeHolderColor = Utils.parseColor(color, "FF");
        }else {
            placeHolderColor = -1;
        }
        tabStyle = jsonObj.optString("tab_style");
        JSONArray jsonArray = jsonObj.optJSONArray("activity");
        // The activity list is replaced only for a non-empty array; an empty or missing one leaves
        // the current list as it is.
        if (jsonArray != null && jsonArray.length() > 0) {
            activities = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    SearchResultBean bean = new SearchResultBean();
                    bean.setAction(new SuperfanActionBean(jsonObject.optJSONObject("action")));
                    int type = jsonObject.optInt("type");
                    bean.setType(type);
                    // Entries of type 2 carry a picture decoded by Gson from "pic" and no title or
                    // color; every other type reads "title" and "color" instead. Each entry is
                    // flagged as an activity.
                    if (type == 2) {
                        JSONObject picJsonObject = jsonObject.optJSONObject("pic");
                        if (picJsonObject != null) {
                            bean.setPic(GsonUtils.fromJson(jsonObject.optJSONObject("pic").toString(), ImageBean.class));
                        }
                    }else {
                        bean.setTitle(jsonObject.optString("title"));
                        bean.setColor(jsonObject.optString("color"));
                    }
                    bean.setActivity(true);
                    activities.add(bean);
                }
            }
        }

        return this;
    }

    /**
     * Builds an OperationPic from "url", "md5" and the nested "size" object's "w" and "h",
     * returning null for null input; without "size" the width and height stay unset.
     */
    private SearchResultBean.OperationPic parserOperationPic(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        SearchResultBean.OperationPic operationPic = new SearchResultBean.OperationPic();
        operationPic.setUrl(jsonObject.optString("url"));
        operationPic.setMd5(jsonObject.optString("md5"));
        JSONObject optJSONObject = jsonObject.optJSONObject("size");
        if (optJSONObject != null) {
            operationPic.setW(optJSONObject.optString("w"));
            operationPic.setH(optJSONObject.optString("h"));
        }
        return operationPic;
    }

    public List<SearchResultBean> getActivities() {
        return activities;
    }

    public void setActivities(List<SearchResultBean> activities) {
        this.activities = activities;
    }

    public List<MallSearchBean> getShops() {
        return shops;
    }

    /**
     * Never returns null. When shops is null or empty it returns a new list holding only an entry
     * with id "712" named 淘宝. When shops already has an entry with id "712" anywhere, shops itself
     * is returned. Otherwise a new list is built with the "712" entry first, so shops [A, B] give
     * [712, A, B] while the stored list stays [A, B].
     */
    @NonNull
    public List<MallSearchBean> getShopsAndCheckTaobaoShop(){
        return invalidData();
    }

    private List<MallSearchBean> invalidData() {
        if (shops == null || shops.isEmpty()) {
            List<MallSearchBean> defaultShops = new ArrayList<>();
            addShopData(defaultShops, "712", "淘宝", "");
            return defaultShops;
        }
        if (isContainsTaobao(shops)) {
            return shops;
        }
        List<MallSearchBean> newShops = new ArrayList<>(shops.size() + 1);
        addShopData(newShops, "712", "淘宝", "");
        newShops.addAll(shops);
        return newShops;
    }

    private boolean isContainsTaobao(@NonNull List<MallSearchBean> shops) {
        for (MallSearchBean shop : shops) {
            if ("712".equals(shop.getShopid())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The icon is wrapped in a new ImageBean even when its URL is the empty string, so entries
     * made here never have a null icon.
     */
    private void addShopData(List<MallSearchBean> list, String shopid, String name, String icon) {
        MallSearchBean bean = new MallSearchBean();
        bean.setShopid(shopid);
        bean.setName(name);
        ImageBean imageBean = new ImageBean();
        imageBean.setUrl(icon);
        bean.setIcon(imageBean);
        list.add(bean);
    }

    public void setShops(List<MallSearchBean> shops) {
        this.shops = shops;
    }

    /**
     * One shop entry from the "shops" array of the stream path; addShopData also builds these
     * locally.
     */
    public static class MallSearchBean implements Serializable {
        private static final long serialVersionUID = 6171486153783408659L;
        private String shopid;
        private String name;
        private ImageBean icon;
        private SuperfanActionBean action;
        private String placeholder;

        public String getPlaceholder() {
            return placeholder;
        }

        public void setPlaceholder(String placeholder) {
            this.placeholder = placeholder;
        }

        public String getShopid() {
            return shopid;
        }

        public void setShopid(String shopid) {
            this.shopid = shopid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ImageBean getIcon() {
            return icon;
        }

        public void setIcon(ImageBean icon) {
            this.icon = icon;
        }

        public SuperfanActionBean getAction() {
            return action;
        }

        public void setAction(SuperfanActionBean action) {
            this.action = action;
        }
    }
    

    /**
     * Expects the parser just inside the search object and reads fields until its END_OBJECT,
     * skipping unknown ones through StreamParserUtil. content is the full source text, passed on
     * to helpers that need a value's raw JSON. Unlike initFromJsonObject, an empty "type" is
     * stored as given instead of falling back to TYPE_NATIVE, and "show" keeps its default 1 when
     * absent.
     */
    public static ConfigTaobaoSearch streamParse(JsonParser jp , String content) throws Exception {
        String namefield;
        ConfigTaobaoSearch result = new ConfigTaobaoSearch();
        result.type = TYPE_NATIVE;
        result.placeHolderColor = -1;


        while (jp.nextToken() != JsonToken.END_OBJECT) {
            namefield = jp.getCurrentName();
            jp.nextToken(); // move to value
            if ("type".equals(namefield)) {
                result.type = jp.getText();
            }else if ("url".equals(namefield)) {
                result.url = jp.getText();
            }else if ("show".equals(namefield)) {
                result.show = jp.getIntValue();
            }else if ("placeholder".equals(namefield)) {
                result.placeHolder = jp.getText();
            }else if ("keyword".equals(namefield)) {
                result.searchkey = jp.getText();
            }else if ("tab_style".equals(namefield)) {
                result.tabStyle = jp.getText();
            }else if ("color".equals(namefield)) {
                String color = jp.getText();
                // An empty color leaves the -1 set before the loop.
                if (!TextUtils.isEmpty(color)) {
                    result.placeHolderColor = Utils.parseColor(color, "FF");
                }
            }else if ("activity".equals(namefield)) {
                parseActivity(jp,content,result);
            }else if("shops".equals(namefield)) {
                // The shops array is taken as JSON text and decoded by Gson into MallSearchBean
                // objects.
                String shopStr = StreamParserUtil.getValueAsString(jp, content);
                Type type = new TypeToken<List<MallSearchBean>>() {
                }.getType();
                result.shops = (List<MallSearchBean>) GsonUtils.fromJson(shopStr, type);
            }else {
                StreamParserUtil.skipNewNameField(jp);
            }
        }

        return result;
    }

    /**
     * Assumes the current token is START_ARRAY. SearchResultBean.streamParse parses each element
     * and must consume all of it. Entries are appended to the existing list rather than replacing
     * it.
     */
    private static void parseActivity(JsonParser jp , String content , ConfigTaobaoSearch result) throws Exception{
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            result.activities.add(SearchResultBean.streamParse(jp,content));
        }
    }
}
