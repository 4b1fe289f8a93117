package com.velrono.android.module.superfan.msf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velrono.android.basicarc.model.bean.SFMixedData;
import com.velrono.android.basicarc.model.bean.SuperfanProductBean;
import com.velrono.android.basicarc.util.gson.GsonUtils;
import com.velrono.android.module.superfan.msf.model.ProductAdvertisement;
import com.velrono.android.module.superfan.msf.viewmodel.ItemGroup;
import com.velrono.android.module.superfan.msf.viewmodel.ListData;
import com.velrono.android.module.superfan.msf.viewmodel.ViewItem;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The mixed data becomes groups in layout order, with the ads placed by InsertAlgorithm. */
@RunWith(com.velrono.android.BackendTestRunner.class)
public class ListDataConverterTest {

    private static final String DATA = "{\"layout\":[\"brands\",\"products\",\"ads\",\"products\"],"
            + "\"brandList\":[{\"name\":\"brands\",\"list\":[{\"id\":\"b1\",\"style\":2},{\"id\":\"b2\",\"style\":0}]}],"
            + "\"productList\":[{\"name\":\"products\",\"list\":[{\"productId\":\"p1\"},{\"productId\":\"p2\"},{\"productId\":\"p3\"}],"
            + "\"advertisements\":[{\"pos\":2,\"gridImg\":{\"url\":\"http://img.example/a.png\"}},"
            + "{\"pos\":3,\"wholeLine\":true}]}]}";

    @Test
    public void groupsFollowLayoutAndAdsAreInserted() {
        ListData listData = new ListDataConverter().toListData(null, GsonUtils.fromJson(DATA, SFMixedData.class));

        // duplicates in the layout are dropped, a name without data keeps an empty group
        assertEquals(3, listData.getGroupCount());
        assertEquals("brands", listData.getItemGroupAt(0).getGroupName());
        assertEquals(0, listData.getItemGroup("ads").size());

        ItemGroup brands = listData.getItemGroupAt(0);
        assertEquals(SFMixedItemViewTypeDictionary.VIEW_TYPE_BRAND_2, ((ViewItem) brands.getItem(0)).getItemType());
        assertEquals(SFMixedItemViewTypeDictionary.VIEW_TYPE_BRAND_1, ((ViewItem) brands.getItem(1)).getItemType());

        // the ad at pos 2 comes before the second product; the whole-line ad without its image is left out
        ItemGroup products = listData.getItemGroup("products");
        assertEquals(4, products.size());
        assertEquals("p1", ((SuperfanProductBean) products.getItem(0).getValue()).getProductId());
        assertTrue(products.getItem(1).getValue() instanceof ProductAdvertisement);
        assertEquals(SFMixedItemViewTypeDictionary.VIEW_TYPE_ADVERTISEMENT_ONE_COLUMN, ((ViewItem) products.getItem(1)).getItemType());
        assertEquals("p2", ((SuperfanProductBean) products.getItem(2).getValue()).getProductId());
        assertEquals(SFMixedItemViewTypeDictionary.VIEW_TYPE_PRODUCT, ((ViewItem) products.getItem(2)).getItemType());
    }

    @Test
    public void noLayoutGivesNoList() {
        assertNull(new ListDataConverter().toListData(null, GsonUtils.fromJson("{\"layout\":[]}", SFMixedData.class)));
    }
}
