package com.velrono.android.module.webview.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;
import com.velrono.android.module.webview.TestPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A web link to a shop opens the shop browser, which jumps through goshop (the stand-in
 * answers the shop page to load) and shows the shop's rebate rule in its title bar.
 */
@RunWith(BackendTestRunner.class)
public class BrowserThridActivityTest {

    @Test
    public void shopLinkLoadsShopPageAndShowsRebateRule() throws Exception {
        TestPages.loadConfig();
        VelronoApplication.mainFlag = true;
        TestPages.signIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String item = "http://h5.m.taobao.com/awp/core/detail.htm?id=1001";
        Utils.openVelronoScheme(host, "ifanliniu://m.mall.example/app/show/web?url="
                + Uri.encode("http://fun.rebate.example/goshop/go?id=712&go=" + Uri.encode(item)));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(BrowserThridActivity.class.getName(), next.getComponent().getClassName());

        BrowserThridActivity browser = Robolectric.buildActivity(BrowserThridActivity.class, next).setup().get();
        WebView webView = (WebView) browser.getBrowserFragment().getWebView().getLayoutEntity();
        TextView rule = browser.findViewById(R.id.tv_dec);
        for (int i = 0; i < 250 && !rule.getText().toString().startsWith("Rebate"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(item, shadowOf(webView).getLastLoadedUrl());
        assertEquals("Rebate up to 12.50 on this order", rule.getText().toString());
        assertEquals(View.VISIBLE, browser.findViewById(R.id.velrono_dec_area).getVisibility());
    }
}
