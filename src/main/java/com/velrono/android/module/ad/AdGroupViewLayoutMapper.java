/*
 * Maps ad group styles to RecyclerView view types, and view types to layout resources. A style
 * string from an AdGroup becomes a view type by adding AD_VIEW_START. getViewTypes lists every
 * registered view type so an adapter can register them. query turns a view type back into its
 * layout, giving INVALID_LAYOUT_RES_ID for anything unregistered. The static table is filled once
 * when the class loads and is only read after that.
 */
package com.velrono.android.module.ad;

import android.util.SparseIntArray;

import com.velrono.android.lib.R;
import com.velrono.android.module.ad.model.bean.AdGroup;

import java.util.ArrayList;
import java.util.List;

public final class AdGroupViewLayoutMapper {

    /**
     * start of item absolute view type
     */
    public static final int AD_VIEW_START = 1000;


    /**
     * query returns this for an unregistered view type, and getViewType returns it when the group
     * is null or its style is not a number.
     */
    public static final int INVALID_LAYOUT_RES_ID = -1;

    /**
     * quick entry
     */
    public static final int VIEW_TYPE_QUICKENTRY = 10000;

    /**
     * ad group style
     */
    public static final int VIEW_TYPE_GROUP1 = AD_VIEW_START + 1;
    public static final int VIEW_TYPE_GROUP2 = AD_VIEW_START + 2;
    public static final int VIEW_TYPE_GROUP3 = AD_VIEW_START + 3;
    public static final int VIEW_TYPE_GROUP4 = AD_VIEW_START + 4;
    public static final int VIEW_TYPE_GROUP5 = AD_VIEW_START + 5;
    public static final int VIEW_TYPE_GROUP6 = AD_VIEW_START + 6;
    public static final int VIEW_TYPE_GROUP10 = AD_VIEW_START + 10;
    public static final int VIEW_TYPE_GROUP11 = AD_VIEW_START + 11;
    public static final int VIEW_TYPE_GROUP51 = AD_VIEW_START + 51;
    public static final int VIEW_TYPE_GROUP52 = AD_VIEW_START + 52;
    public static final int VIEW_TYPE_GROUP53 = AD_VIEW_START + 53;
    public static final int VIEW_TYPE_GROUP54 = AD_VIEW_START + 54;
    public static final int VIEW_TYPE_GROUP55 = AD_VIEW_START + 55;
    public static final int VIEW_TYPE_GROUP57 = AD_VIEW_START + 57;
    public static final int VIEW_TYPE_GROUP61 = AD_VIEW_START + 61;
    public static final int VIEW_TYPE_GROUP62 = AD_VIEW_START + 62;
    public static final int VIEW_TYPE_GROUP63 = AD_VIEW_START + 63;
    public static final int VIEW_TYPE_GROUP70 = AD_VIEW_START + 70;
    public static final int VIEW_TYPE_GROUP71 = AD_VIEW_START + 71;
    public static final int VIEW_TYPE_GROUP72 = AD_VIEW_START + 72;
    /**
     * Each constant is AD_VIEW_START plus the style number, so GROUP1000 is 2000 and GROUP2000 is
     * 3000.
     */
    public static final int VIEW_TYPE_GROUP1000 = AD_VIEW_START + 1000;
    public static final int VIEW_TYPE_GROUP2000 = AD_VIEW_START + 2000;

    /**
     * Keys are view types and values are layout resource ids; the 22 entries match the puts below
     * and the capacity used in getViewTypes.
     */
    private static final SparseIntArray sMap = new SparseIntArray(22);

    static {
        sMap.put(VIEW_TYPE_GROUP1, R.layout.view_adgroup1);
        sMap.put(VIEW_TYPE_GROUP2, R.layout.view_adgroup2);
        sMap.put(VIEW_TYPE_GROUP3, R.layout.view_adgroup3);
        sMap.put(VIEW_TYPE_GROUP4, R.layout.view_adgroup4);
        sMap.put(VIEW_TYPE_GROUP5, R.layout.view_adgroup5);
        sMap.put(VIEW_TYPE_GROUP6, R.layout.view_adgroup6);
        sMap.put(VIEW_TYPE_GROUP10, R.layout.view_adgroup10);
        // Styles 11 through 15 share one layout because getViewType folds 12 to 15 into 11.
        sMap.put(VIEW_TYPE_GROUP11, R.layout.view_adgroup11_15);
        sMap.put(VIEW_TYPE_GROUP51, R.layout.view_adgroup51);
        sMap.put(VIEW_TYPE_GROUP52, R.layout.view_adgroup52);
        sMap.put(VIEW_TYPE_GROUP53, R.layout.view_adgroup53);
        sMap.put(VIEW_TYPE_GROUP54, R.layout.view_adgroup54);
        sMap.put(VIEW_TYPE_GROUP55, R.layout.view_adgroup55);
        sMap.put(VIEW_TYPE_GROUP57, R.layout.view_adgroup57);
        sMap.put(VIEW_TYPE_GROUP61, R.layout.view_adgroup61);
        sMap.put(VIEW_TYPE_GROUP62, R.layout.view_adgroup62);
        sMap.put(VIEW_TYPE_GROUP63, R.layout.view_adgroup63);
        sMap.put(VIEW_TYPE_GROUP70, R.layout.view_adgroup70);
        sMap.put(VIEW_TYPE_GROUP71, R.layout.view_adgroup71);
        sMap.put(VIEW_TYPE_GROUP72, R.layout.view_adgroup72);
        sMap.put(VIEW_TYPE_GROUP1000, R.layout.view_adgroup1000);
        sMap.put(VIEW_TYPE_GROUP2000, R.layout.view_adgroup2000);
    }

    /**
     * SparseIntArray keeps its keys sorted, so the list comes back in ascending view-type order,
     * from 1001 up to 3000.
     */
    public static List<Integer> getViewTypes() {
        List<Integer> list = new ArrayList<>(22);
        for (int i = 0; i < sMap.size(); i++) {
            list.add(sMap.keyAt(i));
        }
        return list;
    }

    public static int query(int viewType) {
        // Example: 1003 yields view_adgroup3, while 1007 has no entry and yields -1.
        return sMap.get(viewType, INVALID_LAYOUT_RES_ID);
    }

    /**
     * Example: "3" gives 1003 and "14" gives 1011.
     */
    public static int getViewType(AdGroup adGroup) {
        int viewType = INVALID_LAYOUT_RES_ID;
        if (adGroup != null) {
            String styleString = adGroup.getStyle();
            try {
                // A null or non-numeric style throws NumberFormatException here; the catch
                // swallows it, so viewType stays -1.
                int style = Integer.parseInt(styleString);
                if (style >= 12 && style <= 15) {
                    style = 11;
                }
                // There is no range check, so an unregistered style such as "7" still produces
                // 1007, which query later maps to -1.
                viewType = AD_VIEW_START + style;
            } catch (Exception ignore) {
            }
        }
        return viewType;
    }
}
