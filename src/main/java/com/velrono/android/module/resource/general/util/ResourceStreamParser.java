package com.velrono.android.module.resource.general.util;

import android.text.TextUtils;

import com.velrono.android.basicarc.model.bean.ConfigBrowserRule;
import com.velrono.android.basicarc.model.bean.ConfigGeneral;
import com.velrono.android.basicarc.model.bean.ConfigInterstitialInfos;
import com.velrono.android.basicarc.model.bean.ConfigShop;
import com.velrono.android.basicarc.model.bean.ConfigSplashInfos;
import com.velrono.android.basicarc.model.bean.ConfigSwitch;
import com.velrono.android.basicarc.model.bean.ConfigTaobao;
import com.velrono.android.basicarc.model.bean.SearchRecommendBean;
import com.velrono.android.basicarc.model.bean.TaobaoKey;
import com.velrono.android.basicarc.util.streamparser.StreamParserUtil;
import com.velrono.android.module.resource.model.bean.ConfigResource;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.List;

/**
 * Reads the resource configuration: an object whose keys are the ConfigResource item names, each
 * item an object with its settings in a JSON-encoded "content" string (the server's answer may wrap
 * it as {"status":1,"data":{...}}). Items not present keep ConfigResource's defaults.
 */
public class ResourceStreamParser {

    /**
     * @param remote true for a server answer, false for the cached or bundled copy (logged only)
     */
    public ConfigResource parseResource(String json, boolean remote) throws Exception {
        ConfigResource resource = new ConfigResource();
        if (TextUtils.isEmpty(json)) {
            return resource;
        }
        String text = json.trim();
        JSONObject wrapper = new JSONObject(text);
        if (wrapper.has("status")) {
            if (wrapper.optInt("status") != 1) {
                throw new Exception("resource refused: " + wrapper.optString("info"));
            }
            JSONObject data = wrapper.optJSONObject("data");
            text = data == null ? "{}" : data.toString();
        }
        JsonParser jp = StreamParserUtil.getJsonFactory().createParser(text);
        try {
            if (jp.nextToken() != JsonToken.START_OBJECT) {
                return resource;
            }
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String name = jp.getCurrentName();
                JsonToken token = jp.nextToken();
                if (token != JsonToken.START_OBJECT) {
                    jp.skipChildren();
                    continue;
                }
                if (ConfigResource.GENERAL.equals(name)) {
                    resource.setGeneral(ConfigGeneral.streamParse(jp));
                } else if (ConfigResource.SWITCH.equals(name)) {
                    resource.setSwitchs(ConfigSwitch.streamParse(jp));
                } else if (ConfigResource.INTERSTITIAL_INFOS.equals(name)) {
                    resource.setInterstitialInfos(ConfigInterstitialInfos.streamParse(jp));
                } else if (ConfigResource.SPLASH_INFOS.equals(name)) {
                    resource.setSplashInfos(ConfigSplashInfos.streamParse(jp));
                } else if (ConfigResource.TAOBAO_JS_RULE.equals(name)) {
                    resource.setTaobao(ConfigTaobao.streamParse(jp));
                } else {
                    String content = readContent(jp);
                    if (content == null) {
                        continue;
                    }
                    if (ConfigResource.MORE_ITEMS.equals(name)) {
                        resource.getMoreItems().content = content;
                    } else if (ConfigResource.USER_ITEMS.equals(name)) {
                        resource.getUserItems().content = content;
                    } else if (ConfigResource.GD_ID_RULE.equals(name)) {
                        resource.getGoshopIdRule().content = content;
                    } else if (ConfigResource.SHOP_ACCOUNT_RULE.equals(name)) {
                        resource.setShop(new Gson().fromJson(content, ConfigShop.class));
                    } else if (ConfigResource.TAOBAO_RULE_URL.equals(name)) {
                        resource.getTaobaoUrlRule().content = content;
                    } else if (ConfigResource.BROWSER_RULE.equals(name)) {
                        resource.setBrowserRule(new Gson().fromJson(content, ConfigBrowserRule.class));
                    } else if (ConfigResource.SEARCH_RECOMMEND.equals(name)) {
                        List<SearchRecommendBean> words = new Gson().fromJson(content,
                                new TypeToken<List<SearchRecommendBean>>() { }.getType());
                        resource.getConfigSearchRecommend().setSearchRecommendBeanList(words);
                    } else if (ConfigResource.ABTEST.equals(name)) {
                        resource.getAbtest().content = content;
                    } else if (ConfigResource.TAOBAO_KEY.equals(name)) {
                        JSONObject keys = new JSONObject(content);
                        resource.getTaobaoAppKey().primary = taobaoKey(keys.optJSONObject("primary"));
                        resource.getTaobaoAppKey().secondary = taobaoKey(keys.optJSONObject("secondary"));
                        resource.getTaobaoAppKey().prep = taobaoKey(keys.optJSONObject("prep"));
                    }
                }
            }
        } finally {
            jp.close();
        }
        return resource;
    }

    /**
     * The "content" text of the item the parser is on (its START_OBJECT), other fields skipped.
     */
    private static String readContent(JsonParser jp) throws Exception {
        String content = null;
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String field = jp.getCurrentName();
            JsonToken token = jp.nextToken();
            if ("content".equals(field) && token == JsonToken.VALUE_STRING) {
                content = jp.getText();
            } else {
                jp.skipChildren();
            }
        }
        return content;
    }

    private static TaobaoKey taobaoKey(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        TaobaoKey key = new TaobaoKey();
        key.key = obj.optString("key");
        key.secret = obj.optString("secret");
        return key;
    }
}
