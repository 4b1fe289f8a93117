package com.velrono.android.basicarc.util;

import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.model.bean.ConfigTaobaoUrlRule;

import org.json.JSONObject;

import java.util.regex.Pattern;

/**
 * Matches shop page links against the Taobao URL rules of the resource config
 * ("android_taobao_url_rule": a JSON object of regexes under "login", "submit" and "payFinished").
 * Without a rule, nothing matches.
 */
public class ShopRuleTools {

    public static boolean matchTBLogin(String url) {
        return match("login", url);
    }

    public static boolean matchSubmit(String url) {
        return match("submit", url);
    }

    public static boolean matchPayFinished(String url) {
        return match("payFinished", url);
    }

    private static boolean match(String key, String url) {
        ConfigTaobaoUrlRule rule = VelronoApplication.configResource == null ? null
                : VelronoApplication.configResource.getTaobaoUrlRule();
        if (rule == null || TextUtils.isEmpty(rule.content) || TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            String regex = new JSONObject(rule.content).optString(key);
            return !TextUtils.isEmpty(regex) && Pattern.compile(regex).matcher(url).find();
        } catch (Exception e) {
            return false;
        }
    }
}
