package com.velrono.android.basicarc.model.bean;

import android.text.TextUtils;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Resource item "shop" (its content read onto these fields): item-page regexes per shop id,
 * finish-URL regexes to drop, the Taobao item id rules and the show-page URLs.
 */
public class ConfigShop implements Serializable {

    private static final long serialVersionUID = 1L;

    private Map<Integer, List<String>> regexAll = new HashMap<Integer, List<String>>();
    private Map<Integer, List<String>> disgardFinishUrls = new HashMap<Integer, List<String>>();
    public String taobaoItemIdRules;
    private ShopIfanliBean ifanliBean = new ShopIfanliBean();

    /** True when url matches one of shopId's finish-URL regexes that are to be dropped. */
    public boolean isDisgardFinishUrl(int shopId, String url) {
        List<String> regexs = disgardFinishUrls == null ? null : disgardFinishUrls.get(shopId);
        if (regexs == null || TextUtils.isEmpty(url)) {
            return false;
        }
        for (String regex : regexs) {
            try {
                if (!TextUtils.isEmpty(regex) && Pattern.compile(regex).matcher(url).find()) {
                    return true;
                }
            } catch (Exception e) {
                // a malformed regex matches nothing
            }
        }
        return false;
    }

    public Map<Integer, List<String>> getRegexAll() {
        return regexAll;
    }

    public void setRegexAll(Map<Integer, List<String>> regexAll) {
        this.regexAll = regexAll;
    }

    public Map<Integer, List<String>> getDisgardFinishUrls() {
        return disgardFinishUrls;
    }

    public void setDisgardFinishUrls(Map<Integer, List<String>> disgardFinishUrls) {
        this.disgardFinishUrls = disgardFinishUrls;
    }

    public ShopIfanliBean getIfanliBean() {
        return ifanliBean;
    }

    public void setIfanliBean(ShopIfanliBean ifanliBean) {
        this.ifanliBean = ifanliBean;
    }
}
