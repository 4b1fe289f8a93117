package com.velrono.android.basicarc.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.basicarc.model.bean.ImageBean;
import com.velrono.android.basicarc.model.bean.Shop;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.model.provider.VelronoLocalEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * Brand shops (BrandShopsDao through the app's local engine): shops are kept per list
 * (local_type), with their favourite flag, image and action; a shop is deleted by its id.
 */
@RunWith(BackendTestRunner.class)
public class BrandShopsDaoTest {

    @Test
    public void shopsAreKeptPerListWithFlagImageAndActionAndDeletedById() {
        VelronoLocalEngine engine = VelronoLocalEngine.getInstance(RuntimeEnvironment.getApplication());
        engine.saveShops(Arrays.asList(shop(12, 0, true), shop(13, 1, false)));

        List<Shop> list = engine.queryShops(0);
        assertEquals(1, list.size());
        Shop shop = list.get(0);
        assertEquals(12, shop.getId());
        assertEquals("Shop 12", shop.getName());
        assertTrue(shop.isFav());
        assertEquals("http://img.mall.example/12.png", shop.getImg().getUrl());
        assertEquals("ifanliniu://m.app.example/app/bc/showPage?shopId=12", shop.getAction().getLink());
        assertEquals(2, shop.getAction().getType());

        assertTrue(engine.deleteShop(12));
        assertTrue(engine.queryShops(0).isEmpty());
        assertEquals(1, engine.queryShops(1).size());
    }

    private static Shop shop(int id, int localType, boolean fav) {
        Shop shop = new Shop();
        shop.setId(id);
        shop.setName("Shop " + id);
        shop.setLocalType(localType);
        shop.setFav(fav);
        ImageBean img = new ImageBean();
        img.setUrl("http://img.mall.example/" + id + ".png");
        shop.setImg(img);
        SuperfanActionBean action = new SuperfanActionBean();
        action.setType(2);
        action.setLink("ifanliniu://m.app.example/app/bc/showPage?shopId=" + id);
        shop.setAction(action);
        return shop;
    }
}
