package com.velrono.android.module.webview.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.module.webview.TestPages;
import com.velrono.android.module.webview.ui.activity.BrowserSimpleActivity;
import com.velrono.android.module.webview.ui.activity.BrowserThridActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * A page asks for the shop's order info (/app/action/getShopOrderInfo); the order page
 * opens (request 54), and what it shows comes back to the page's callback.
 */
@RunWith(BackendTestRunner.class)
public class H5CallbackModuleTest {

    @Test
    public void shopOrderInfoComesBackToThePage() throws Exception {
        VelronoApplication.mainFlag = true;
        BrowserThridActivity page = TestPages.open("/h5/orders.html");
        assertTrue(TestPages.navigate(page, "ifanliniu://m.mall.example/app/action/getShopOrderInfo?nologin=1&key="
                + Uri.encode("http://m.mall.example/center/order") + "&cb=onOrder&cd=c1"));

        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(54, started.requestCode);
        BrowserSimpleActivity orders = Robolectric.buildActivity(BrowserSimpleActivity.class, started.intent).setup().get();
        WebView ordersView = (WebView) orders.getBrowserFragment().getWebView().getLayoutEntity();
        assertEquals("http://m.mall.example/center/order", shadowOf(ordersView).getLastLoadedUrl());
        orders.onBackPressed();
        shadowOf(ordersView).getLastEvaluatedJavascriptCallback().onReceiveValue("\"Order 7 paid\"");

        shadowOf(page).receiveResult(started.intent, shadowOf(orders).getResultCode(), shadowOf(orders).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:(function() {onOrder(0,\"c1\",\"Order 7 paid\")})()", TestPages.lastJs(page));
    }

    /** getTbOrderInfo opens the order page the configuration names (request 38); its text goes back. */
    @Test
    public void taobaoOrderInfoComesBackToThePage() throws Exception {
        TestPages.loadConfig();
        VelronoApplication.mainFlag = true;
        BrowserThridActivity page = TestPages.open("/h5/orders.html");
        assertTrue(TestPages.navigate(page, "ifanliniu://m.mall.example/app/action/getTbOrderInfo?nologin=1&id=T1001&archive=0&cb=onTb&cd=c2"));

        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(38, started.requestCode);
        BrowserSimpleActivity orders = Robolectric.buildActivity(BrowserSimpleActivity.class, started.intent).setup().get();
        WebView ordersView = (WebView) orders.getBrowserFragment().getWebView().getLayoutEntity();
        String url = shadowOf(ordersView).getLastLoadedUrl();
        assertEquals("http://m.shop.example/order/detail.htm?id=T1001&archive=0", url);
        orders.onBackPressed();
        shadowOf(ordersView).getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote(TestPages.pageText(url)));

        shadowOf(page).receiveResult(started.intent, shadowOf(orders).getResultCode(), shadowOf(orders).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:(function() {onTb(0,\"c2\",\"Order T1001 Lumo linen summer dress 89.00 2026-12-01\")})()",
                TestPages.lastJs(page));
    }
}
