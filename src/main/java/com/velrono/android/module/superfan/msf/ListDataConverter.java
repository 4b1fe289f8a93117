/*
 * Builds the ListData for the mixed brand, product and ad feed from server data and optional ad
 * areas. Each brand block, product block and ad area becomes a named ItemGroup whose items are
 * ViewItems tagged with a view type from SFMixedItemViewTypeDictionary; items it cannot place are
 * dropped. Ads sent with brand and product blocks are first merged into the item list through
 * InsertAlgorithm. All groups are then put in one map by name, and the server's layout list
 * decides which groups appear and in what order.
 */
package com.velrono.android.module.superfan.msf;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.velrono.android.base.general.support.algorithm.InsertAlgorithm;
import com.velrono.android.basicarc.model.bean.Advertisement;
import com.velrono.android.basicarc.model.bean.BrandBean;
import com.velrono.android.basicarc.model.bean.SFMixedData;
import com.velrono.android.basicarc.model.bean.SuperfanProductBean;
import com.velrono.android.module.ad.model.bean.AdArea;
import com.velrono.android.module.ad.model.bean.AdGroup;
import com.velrono.android.module.ad.model.bean.AdStruct;
import com.velrono.android.module.superfan.msf.model.BrandAdvertisement;
import com.velrono.android.module.superfan.msf.model.ProductAdvertisement;
import com.velrono.android.module.superfan.msf.viewmodel.ItemGroup;
import com.velrono.android.module.superfan.msf.viewmodel.ListData;
import com.velrono.android.module.superfan.msf.viewmodel.ViewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 把 SFMixedData 转成最终的 ListData
 */
public class ListDataConverter {

    /**
     * Shared by every group-building step so brands, products and ads get view types from the same
     * mapping.
     */
    private final SFMixedItemViewTypeDictionary mTypeDictionary = new SFMixedItemViewTypeDictionary();

    /**
     * Returns null when there is no mixed data or no layout, so callers must treat null as nothing
     * to show.
     */
    public ListData toListData(AdStruct adStruct, SFMixedData mixedData) {
        if (mixedData == null) {
            return null;
        }
        ListData listData = new ListData();

        // 获取layout，自定义顺序
        List<String> tmpLayout = mixedData.getLayout();
        if (tmpLayout == null || tmpLayout.isEmpty()) {
            return null;
        }
        // 去重
        List<String> layout = new ArrayList<>(tmpLayout.size());
        // Keeps the first place of each name: layout ["ads","brand","ads"] becomes
        // ["ads","brand"], so a group is never added twice.
        for (String l : tmpLayout) {
            if (!layout.contains(l)) {
                layout.add(l);
            }
        }

        // 品牌
        List<SFMixedData.Brands> brandList = mixedData.getBrandList();
        // 商品
        List<SFMixedData.Products> productList = mixedData.getProductList();
        // 品牌的 item group
        List<ItemGroup> bandItemGroups = brandListToItemGroup(brandList);

        // 商品的 item group
        List<ItemGroup> productItemGroups = productListToItemGroup(productList);
        // 广告的 item group
        List<ItemGroup> adGroupItemGroups = null;
        // Without an ad structure the ad list stays null; toMap skips null lists, so only brand
        // and product groups are used.
        if (adStruct != null) {
            adGroupItemGroups = adGroupListToItemGroup(adStruct.getAreas());
        }

        ArrayMap<String, ItemGroup> map = toMap(bandItemGroups, productItemGroups, adGroupItemGroups);

        // Output order follows the layout only. Groups whose names are not in the layout are left
        // out, and a layout name with no group still gets an entry with null items so its slot is
        // kept.
        for (int i = 0; i < layout.size(); i++) {
            String name = layout.get(i);
            ItemGroup itemGroup = map.get(name);
            if (itemGroup != null) {
                listData.add(itemGroup);
            } else {
                // 没有对应的数据，占位
                listData.add(new ItemGroup(name, null));
            }
        }

        return listData;
    }


    /**
     * Skips null areas, areas without a group list, and areas without a name, because the name is
     * the key that layout lookup matches on.
     */
    private List<ItemGroup> adGroupListToItemGroup(List<AdArea> areaList) {
        if (areaList == null) {
            return null;
        }

        List<ItemGroup> itemGroups = new ArrayList<>(areaList.size());
        for (int i = 0; i < areaList.size(); i++) {
            AdArea area = areaList.get(i);
            if (area != null) {
                List<AdGroup> adGroups = area.getGroups();
                String name = area.getName();
                if (adGroups == null || TextUtils.isEmpty(name)) {
                    continue;
                }
                List<ViewItem> items = new ArrayList<>();
                for (int j = 0; j < adGroups.size(); j++) {
                    AdGroup adGroup = adGroups.get(j);
                    // Null or unrecognized ad groups get INVALID_VIEW_TYPE and are left out, so an
                    // area can still produce a group with an empty item list.
                    int viewType = mTypeDictionary.getViewType(adGroup);
                    if (viewType != SFMixedItemViewTypeDictionary.INVALID_VIEW_TYPE) {
                        ViewItem<SFMixedType> viewItem = new ViewItem<>(adGroup, viewType);
                        items.add(viewItem);
                    }
                }
                ItemGroup itemGroup = new ItemGroup(name, items);
                itemGroups.add(itemGroup);
            }
        }
        return itemGroups;
    }

    /**
     * Null brand blocks are skipped; a block with an empty name still becomes a group here but is
     * dropped later in toMap.
     */
    private List<ItemGroup> brandListToItemGroup(List<SFMixedData.Brands> brandList) {
        if (brandList == null) {
            return null;
        }

        List<ItemGroup> groupList = new ArrayList<>(brandList.size());

        for (int i = 0; i < brandList.size(); i++) {
            SFMixedData.Brands brands = brandList.get(i);
            if (brands != null) {
                String name = brands.getName();
                List<BrandBean> beanList = brands.getList();
                List<BrandAdvertisement> advertisements = brands.getAdvertisements();
                // Show type 0 is passed to the insertion for brand blocks, while product blocks
                // use 1.
                List<ViewItem> items = mergeItemWithAds(beanList, advertisements, 0);
                ItemGroup itemGroup = new ItemGroup(name, items);
                groupList.add(itemGroup);
            }
        }
        return groupList;
    }

    private List<ItemGroup> productListToItemGroup(List<SFMixedData.Products> productList) {
        if (productList == null) {
            return null;
        }

        List<ItemGroup> groupList = new ArrayList<>(productList.size());

        for (int i = 0; i < productList.size(); i++) {
            SFMixedData.Products products = productList.get(i);
            if (products != null) {
                String name = products.getName();
                List<SuperfanProductBean> beanList = products.getList();
                List<ProductAdvertisement> ads = products.getAdvertisements();
                List<ViewItem> items = mergeItemWithAds(beanList, ads, 1);
                ItemGroup itemGroup = new ItemGroup(name, items);
                groupList.add(itemGroup);
            }
        }
        return groupList;
    }

    /**
     * Ads are merged first and view types are looked up afterwards, so inserted ads go through the
     * same filter as regular items and any unrecognized entry is removed.
     */
    private List<ViewItem> mergeItemWithAds(List<? extends SFMixedType> itemList,
            List<? extends Advertisement> advertisements, int showType) {
        List<SFMixedType> insertedList = insertAds(itemList, advertisements, showType);

        List<ViewItem> items = new ArrayList<>();
        if (insertedList == null) {
            return items;
        }

        for (SFMixedType sfMixedItem : insertedList) {
            int viewType = mTypeDictionary.getViewType(sfMixedItem);
            if (viewType != SFMixedItemViewTypeDictionary.INVALID_VIEW_TYPE) {
                ViewItem<SFMixedType> viewItem = new ViewItem<>(sfMixedItem, viewType);
                items.add(viewItem);
            }
        }
        return items;
    }

    /**
     * Works on a new list, so the algorithm never receives the data bean's own list; a null item
     * list gives an empty list while the ads are still passed in. The current item count is passed
     * to the algorithm together with the list and the ads.
     */
    private List<SFMixedType> insertAds(List<? extends SFMixedType> itemList,
            List<? extends Advertisement> advertisements, int showType) {
        List<SFMixedType> insertedList = new ArrayList<>();
        if (itemList != null) {
            insertedList.addAll(itemList);
        }

        InsertAlgorithm insertAlgorithm = new InsertAlgorithm(insertedList, advertisements, insertedList.size());
        insertAlgorithm.setShowType(showType);
        insertAlgorithm.insert(true);
        return insertedList;
    }

    /**
     * The first group to claim a name wins. Because brands are passed before products and ads, a
     * brand group named "hot" hides a product or ad group also named "hot".
     */
    private ArrayMap<String, ItemGroup> toMap(List<ItemGroup>... groups) {
        ArrayMap<String, ItemGroup> map = new ArrayMap<>();
        if (groups == null) {
            return map;
        }

        for (List<ItemGroup> list : groups) {
            if (list == null) {
                continue;
            }

            for (int j = 0; j < list.size(); j++) {
                ItemGroup group = list.get(j);
                if (group == null) {
                    continue;
                }

                String name = group.getGroupName();
                // Groups with no name can never match a layout entry, so they are not stored.
                if (TextUtils.isEmpty(name)) {
                    continue;
                }

                if (!map.containsKey(name)) {
                    map.put(name, group);
                }
            }
        }
        return map;
    }
}
