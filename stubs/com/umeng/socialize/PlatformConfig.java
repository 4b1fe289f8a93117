// Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry).
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

/** Stand-in: keeps the app ids given for each share platform; nothing checks them. */
public final class PlatformConfig {
    private static final Map<String, String[]> CONFIGS = new HashMap<String, String[]>();

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
        CONFIGS.put("weixin", new String[]{appId, appSecret});
    }

    public static void setSinaWeibo(String appKey, String redirectUrl) {
        CONFIGS.put("sina", new String[]{appKey, redirectUrl});
    }

    public static void setQQZone(String appId, String appKey) {
        CONFIGS.put("qq", new String[]{appId, appKey});
    }
}
