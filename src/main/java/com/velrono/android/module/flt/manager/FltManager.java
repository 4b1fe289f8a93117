package com.velrono.android.module.flt.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.model.bean.ShopUnionBean;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;
import com.velrono.android.module.flt.ui.popup.FltGuidePopUp;
import com.velrono.android.module.flt.ui.popup.FltLoginPopUp;

/**
 * Shop union login ("flt") on shop pages: whether a shop offers it, which popup a goshop shows
 * (1 = logged in, union on; 2 = not logged in, union off; 0 = none, once per shop), the one-time
 * menu guide, and the last visit per shop.
 */
public class FltManager {

    public static final int ACTION_NONE = 0;
    public static final int ACTION_POP_ON = 1;
    public static final int ACTION_POP_OFF = 2;

    private static final String PREF_LOGIN_POP_SHOWN = "flt_login_pop_shown";
    private static final String PREF_GUIDE_SHOWN = "flg_guide_has_shown";
    private static final String PREF_VISIT_TIME = "flt_visit_time";

    private static FltManager sInstance;

    public static synchronized FltManager getInstance() {
        if (sInstance == null) {
            sInstance = new FltManager();
        }
        return sInstance;
    }

    /** A shop from the shop list with union texts offers union login. */
    public static boolean needShowFltEntrance(ShopUnionBean shop) {
        return shop != null && !TextUtils.isEmpty(shop.getId())
                && (!TextUtils.isEmpty(shop.getText1On()) || !TextUtils.isEmpty(shop.getText1Off()));
    }

    public static int getGoshopAction(Context context, String shopId) {
        if (TextUtils.isEmpty(shopId)
                || VelronoPerference.getBoolean(context, PREF_LOGIN_POP_SHOWN + shopId, false)) {
            return ACTION_NONE;
        }
        return Utils.isUserOAuthValid() ? ACTION_POP_ON : ACTION_POP_OFF;
    }

    /** Shows the union-login popup for action 1 or 2; true when it was shown. */
    public static boolean showFltLoginPop(Activity activity, ShopUnionBean shop, View root, int action) {
        if (activity == null || !needShowFltEntrance(shop)
                || (action != ACTION_POP_ON && action != ACTION_POP_OFF)) {
            return false;
        }
        VelronoPerference.saveBoolean(activity, PREF_LOGIN_POP_SHOWN + shop.getId(), true);
        new FltLoginPopUp(activity, shop, action, null).show(root);
        return true;
    }

    /** The menu guide, once per shop (FltGuidePopUp marks it shown on dismiss). */
    public static void showFltGuide(Activity activity, ShopUnionBean shop, View root) {
        if (activity == null || !needShowFltEntrance(shop)
                || VelronoPerference.getBoolean(activity, PREF_GUIDE_SHOWN + shop.getId(), false)) {
            return;
        }
        new FltGuidePopUp(activity, shop).show(root);
    }

    public void saveVisitTime(String shopId) {
        if (!TextUtils.isEmpty(shopId)) {
            VelronoPerference.saveLong(VelronoApplication.instance, PREF_VISIT_TIME + shopId, System.currentTimeMillis());
        }
    }

    /**
     * Default popup data when a shop has none: background image, title and description, each as
     * (union on, union off). "{%s}" stands for the shop name.
     */
    public Pair<String, String>[] getDefaultTipsData() {
        Context context = VelronoApplication.instance;
        @SuppressWarnings("unchecked")
        Pair<String, String>[] data = new Pair[3];
        data[0] = new Pair<String, String>(null, null);
        data[1] = new Pair<String, String>(context.getString(R.string.flt_default_title_on),
                context.getString(R.string.flt_default_title_off));
        data[2] = new Pair<String, String>(context.getString(R.string.flt_default_desc_on),
                context.getString(R.string.flt_default_desc_off));
        return data;
    }
}
