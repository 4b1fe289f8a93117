/*
 * Integer ids for adapter item view types, running from 18 through 28, plus -1 to mean no type.
 */
package com.velrono.android.basicarc.constants;

public interface AdapterItemViewTypeConsts {

	int ITEM_VIEW_TYPE_PRODUCT_STYLE_1 = 18;

	int ITEM_VIEW_TYPE_PRODUCT_STYLE_2 = 19;

	int ITEM_VIEW_TYPE_BRAND_STYLE_A = 20;
	int ITEM_VIEW_TYPE_BRAND_STYLE_B0 = 21;
	int ITEM_VIEW_TYPE_BRAND_STYLE_B1 = 22;
	int ITEM_VIEW_TYPE_BRAND_STYLE_B2 = 23;
	int ITEM_VIEW_TYPE_BRAND_STYLE_B3 = 24;
	int ITEM_VIEW_TYPE_BRAND_STYLE_B4 = 25;
	int ITEM_VIEW_TYPE_BRAND_STYLE_B4A = 26;
	int ITEM_VIEW_TYPE_BRAND_STYLE_B4B = 27;
	int ITEM_VIEW_TYPE_BRAND_STYLE_B4C = 28;

	/**
	 * This equals the highest id, 28, not the count of the eleven types.
	 */
	int TOTAL_ITEM_VIEW_SIZE = ITEM_VIEW_TYPE_BRAND_STYLE_B4C;

	int ITEM_VIEW_TYPE_NA = -1;

}
