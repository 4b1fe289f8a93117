/*
 * Maps a tab to one of five navigation-type codes, using the "name" parameter of the tab's action
 * link, the tab's nav type, its position and whether the old style is in use. getNavigationType
 * picks the case and hands the "sflimit" case to getLimitedNavType. A null tab gives
 * NAV_TYPE_NORMAL.
 */
package com.velrono.android.module.superfan.general.util;

import com.velrono.android.basicarc.model.bean.TabBean;
import com.velrono.android.basicarc.util.UrlUtils;

public class SFNavigationHelper {

    public static final int NAV_TYPE_NORMAL = 0;
    public static final int NAV_TYPE_CUSTOM_ANIM = 1;
    public static final int NAV_TYPE_CUSTOM_ANIM_NORMAL = 2;
    public static final int NAV_TYPE_CUSTOM = 3;
    public static final int NAV_TYPE_CUSTOM_LIMITED = 4;

    public static int getNavigationType(TabBean tabBean, int position, boolean isOldStyle) {
        int type = NAV_TYPE_NORMAL;
        if (tabBean != null) {
            int navType = tabBean.getNavType();
            String name = null;
            if (tabBean.getAction() != null) {
                // name stays null when the tab has no action, so only the navType == 1 branch can
                // then match.
                name = UrlUtils.getParamsFromUrl(tabBean.getAction().getLink()).getParameter("name");
            }
            // "tdbrands" wins only at position 0; at other positions it falls through to the
            // navType check.
            if ("tdbrands".equals(name) && position == 0) {
                type = NAV_TYPE_CUSTOM_ANIM;
            } else if ("sflimit".equals(name)) {
                type = getLimitedNavType(isOldStyle, position, navType);
            } else if (1 == navType) {
                type = NAV_TYPE_CUSTOM;
            }
        }
        return type;
    }

    /**
     * Example: not old style, position 2, navType 1 gives NAV_TYPE_CUSTOM_LIMITED, and navType 0
     * gives NAV_TYPE_CUSTOM_ANIM_NORMAL; position 0 keeps NAV_TYPE_CUSTOM_ANIM whatever the
     * navType; old style always gives NAV_TYPE_NORMAL.
     */
    private static int getLimitedNavType(boolean isOldStyle, int position, int navType) {
        int type = NAV_TYPE_CUSTOM_ANIM;
        if (isOldStyle) {
            type = NAV_TYPE_NORMAL;
        } else {
            if (position != 0) {
                type = (1 == navType) ? NAV_TYPE_CUSTOM_LIMITED : NAV_TYPE_CUSTOM_ANIM_NORMAL;
            }
        }
        return type;
    }

}
