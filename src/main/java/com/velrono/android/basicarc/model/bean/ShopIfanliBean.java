package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Per-shop show-page URLs of the shop config ("ifanli"), keyed by shop id.
 */
public class ShopIfanliBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Map<String, String> showWebUrls = new HashMap<String, String>();

    /** The show-page URL of shopId, or null when the config has none. */
    public String getShowWebUrlWithShopId(String shopId) {
        return showWebUrls == null ? null : showWebUrls.get(shopId);
    }

    public Map<String, String> getShowWebUrls() {
        return showWebUrls;
    }

    public void setShowWebUrls(Map<String, String> showWebUrls) {
        this.showWebUrls = showWebUrls;
    }
}
