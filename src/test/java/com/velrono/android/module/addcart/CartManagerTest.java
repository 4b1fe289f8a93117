package com.velrono.android.module.addcart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.module.webview.TestPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * CartManager has no caller in the app; it is driven as its callers would. A JD item
 * goes into the JD cart after the JD session the cart asks for; a Taobao item cannot be added on a
 * device without the Taobao app, and an unknown shop or an item-less request is refused.
 */
@RunWith(BackendTestRunner.class)
public class CartManagerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<CartRecord.Info> results = new ArrayList<CartRecord.Info>();

    private CartRecord.Info add(String sId, String[] skus, int[] nbs) throws Exception {
        int before = results.size();
        CartManager.process(CartRecord.fillInfo(sId, CartManager.ACTION_FAILED, skus, nbs, null), activity,
                results::add);
        assertTrue(TestPages.await(() -> results.size() > before, 15000));
        return results.get(before);
    }

    @Test
    public void jdItemIsAddedAfterSigningInToJd() throws Exception {
        CartRecord.Info info = add("544", new String[]{"100012"}, null);
        assertEquals(CartManager.ACTION_SUCCESS, info.getCode());
        assertArrayEquals(new String[]{"100012"}, info.getSkus());
        assertArrayEquals(new int[]{1}, info.getNbs()); // one of each by default
    }

    @Test
    public void taobaoWithoutItsAppUnknownShopAndNoItemFail() throws Exception {
        CartRecord.Info taobao = add("712", new String[]{"5551"}, new int[]{2});
        assertEquals(CartManager.ACTION_FAILED, taobao.getCode());
        assertTrue(taobao.getMsg(), taobao.getMsg().contains("not installed"));

        assertEquals(CartManager.ACTION_FAILED, add("999", new String[]{"1"}, null).getCode());
        CartRecord.Info noItem = add("544", new String[0], null);
        assertEquals(CartManager.ACTION_FAILED, noItem.getCode());
        assertEquals("544", noItem.getsId());
    }
}
