/*
 * Maps each feed item to a RecyclerView-style view type, and each view type to a layout resource.
 * Item kind comes from getSFMixedType: ad groups defer to AdGroupViewLayoutMapper, and brands,
 * products and inline ads use the five local view types. Layout lookup asks the ad group mapper
 * first and then the local table. Unknown items and view types give the -1 sentinels.
 */
package com.velrono.android.module.superfan.msf;

import android.util.SparseIntArray;

import com.velrono.android.basicarc.model.bean.Advertisement;
import com.velrono.android.basicarc.model.bean.BrandBean;
import com.velrono.android.lib.R;
import com.velrono.android.module.ad.AdGroupViewLayoutMapper;
import com.velrono.android.module.ad.model.bean.AdGroup;

/**
 * SFMixedType 到viewType的映射，viewType到布局Id的映射
 * <p>
 * 1.品牌 2 种格式对应的 view type
 * 2.商品 1 种格式对应的 view type
 * 3.广告 2 种格式对应 view type
 */
public final class SFMixedItemViewTypeDictionary {

    public static final int INVALID_VIEW_TYPE = -1;
    public static final int INVALID_LAYOUT_RES_ID = -1;

    public static final int VIEW_TYPE_BRAND_1 = 1;

    public static final int VIEW_TYPE_BRAND_2 = 2;

    /**
     * 格式: 商品
     */
    public static final int VIEW_TYPE_PRODUCT = 3;

    /**
     * 格式：独占一行的广告
     */
    public static final int VIEW_TYPE_ADVERTISEMENT_WHOLE_LINE = 4;

    /**
     * 格式：独占一列的广告
     */
    public static final int VIEW_TYPE_ADVERTISEMENT_ONE_COLUMN = 5;

    // View Type -> layout resource id
    private final SparseIntArray mMap;

    public SFMixedItemViewTypeDictionary() {
        // Holds only the five local types; ad group view types are resolved in the mapper, not
        // here.
        mMap = new SparseIntArray(5);
        mMap.put(VIEW_TYPE_BRAND_1, R.layout.layout_view_brand_b4_b);
        mMap.put(VIEW_TYPE_BRAND_2, R.layout.layout_view_brand_b4_c);
        mMap.put(VIEW_TYPE_PRODUCT, R.layout.superfan_search_item_product_1);
        mMap.put(VIEW_TYPE_ADVERTISEMENT_WHOLE_LINE, R.layout.layout_view_ad_whole_line);
        mMap.put(VIEW_TYPE_ADVERTISEMENT_ONE_COLUMN, R.layout.layout_view_ad_one_column);
    }

    /**
     * @return 如果不能识别，返回 INVALID_VIEW_TYPE
     */
    public int getViewType(SFMixedType item) {
        int viewType = INVALID_VIEW_TYPE;
        if (item == null) {
            return viewType;
        }
        int mixedType = item.getSFMixedType();
        switch (mixedType) {
            case SFMixedType.TYPE_AD_GROUP:
                // These casts rely on each class reporting only its own type code; a mismatched
                // code would throw ClassCastException.
                AdGroup adGroup = (AdGroup) item;
                viewType = AdGroupViewLayoutMapper.getViewType(adGroup);
                break;

            case SFMixedType.TYPE_ADVERTISEMENT_BRAND:
            case SFMixedType.TYPE_ADVERTISEMENT_PRODUCT:
                Advertisement advertisement = (Advertisement) item;
                // Brand and product ads share layouts and differ only by whether the ad takes a
                // whole line or one column.
                viewType = advertisement.isWholeLine() ? VIEW_TYPE_ADVERTISEMENT_WHOLE_LINE : VIEW_TYPE_ADVERTISEMENT_ONE_COLUMN;
                break;

            case SFMixedType.TYPE_PRODUCT:
                viewType = VIEW_TYPE_PRODUCT;
                break;

            case SFMixedType.TYPE_BRAND:
                BrandBean brandBean = (BrandBean) item;
                int style = brandBean.getStyle();
                // Brand style 2 or 3 selects VIEW_TYPE_BRAND_2; every other style, including 0,
                // selects VIEW_TYPE_BRAND_1.
                boolean isZero = style == 2 || style == 3;
                viewType = isZero ? VIEW_TYPE_BRAND_2 : VIEW_TYPE_BRAND_1;
                break;

            default:
                break;
        }
        return viewType;
    }

    /**
     * @return 如果不能识别，返回 INVALID_LAYOUT_RES_ID
     */
    public int getLayoutId(int viewType) {
        final int layoutId;
        // The mapper is asked first, so if its view types ever equal one of the local values its
        // layout is used.
        layoutId = AdGroupViewLayoutMapper.query(viewType);
        if (layoutId != INVALID_LAYOUT_RES_ID) {
            return layoutId;
        }
        return mMap.get(viewType, INVALID_LAYOUT_RES_ID);
    }

    public SparseIntArray getLayoutMap() {
        // Returns a copy, so changes made by callers never alter this dictionary's table.
        return mMap.clone();
    }
}
