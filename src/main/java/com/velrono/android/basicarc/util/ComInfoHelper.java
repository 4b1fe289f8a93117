package com.velrono.android.basicarc.util;

import android.content.Context;
import android.text.TextUtils;

import com.velrono.android.basicarc.ui.activity.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The source info a page was opened with ("rf" referrer and "ci" channel info, from its intent or
 * fragment arguments), and what goshop requests take from it.
 */
public class ComInfoHelper {

    /**
     * rf and ci of one page.
     */
    public static class ComInfo {
        private String rf;
        private String ci;

        /**
         * Only non-empty values replace the stored ones.
         */
        public void update(String rf, String ci) {
            if (!TextUtils.isEmpty(rf)) {
                this.rf = rf;
            }
            if (!TextUtils.isEmpty(ci)) {
                this.ci = ci;
            }
        }

        public String getRf() {
            return rf;
        }

        public String getCi() {
            return ci;
        }
    }

    /**
     * The page's ComInfo, or an empty one for any other context.
     */
    public static ComInfo obtainByContext(Context context) {
        if (context instanceof BaseActivity) {
            ComInfo info = ((BaseActivity) context).obtainComInfo();
            if (info != null) {
                return info;
            }
        }
        return new ComInfo();
    }

    /**
     * Goshop request headers carrying the page's rf and ci.
     */
    public static Map<String, String> completeGoShop(Context context) {
        Map<String, String> headers = new HashMap<String, String>();
        ComInfo info = obtainByContext(context);
        if (!TextUtils.isEmpty(info.getRf())) {
            headers.put("rf", info.getRf());
        }
        if (!TextUtils.isEmpty(info.getCi())) {
            headers.put("ci", info.getCi());
        }
        return headers;
    }

    /**
     * True when the shop's own app (Taobao 712, JD 544) is installed and can take the jump.
     */
    public static boolean isOpenThirdApp(Context context, String shopId) {
        if ("712".equals(shopId)) {
            return Utils.isAppInstalled(context, "com.taobao.taobao");
        } else if ("544".equals(shopId)) {
            return Utils.isAppInstalled(context, "com.jingdong.app.mall");
        }
        return false;
    }

    /**
     * A page opened from a referrer keeps its navigation and bottom bars while scrolling.
     */
    public static boolean notHideNavAndBottomBar(Context context) {
        return !TextUtils.isEmpty(obtainByContext(context).getRf());
    }
}
