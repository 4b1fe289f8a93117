package com.velrono.android.module.flt.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.basicarc.model.bean.ShopUnionBean;
import com.velrono.android.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * Union popups, as the shop page calls them: a signed-out user's first goshop to a shop
 * with union login shows the "sign in to turn it on" popup with the shop's name, once per shop.
 */
@RunWith(BackendTestRunner.class)
public class FltManagerTest {

    @Test
    public void unionPopupShowsOncePerShop() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ShopUnionBean shop = new ShopUnionBean();
        shop.setId("712");
        shop.setName("Taobao");
        shop.setText1Off("Sign in for {%s} union");

        int action = FltManager.getGoshopAction(page, "712");
        assertEquals(FltManager.ACTION_POP_OFF, action);
        assertTrue(FltManager.showFltLoginPop(page, shop, page.getWindow().getDecorView(), action));
        PopupWindow pop = shadowOf(page.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        String title = ((TextView) pop.getContentView().findViewById(R.id.tv_title)).getText().toString();
        assertEquals("Sign in for Taobao union", title);
        pop.getContentView().findViewById(R.id.tv_iknow).performClick();
        assertFalse(pop.isShowing());

        assertEquals(FltManager.ACTION_NONE, FltManager.getGoshopAction(page, "712"));
        assertEquals(FltManager.ACTION_POP_OFF, FltManager.getGoshopAction(page, "544"));
    }
}
