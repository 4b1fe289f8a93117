package com.velrono.android.basicarc.util.ifanli.handler.showpage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.module.webview.TestPages;
import com.velrono.android.module.webview.ui.activity.BrowserThridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * Job N3: /app/bc/showPage for a JD item, with the JD app not on the device, opens the item in
 * the app's browser through goshop; the browser loads the shop page the stand-in answers.
 */
@RunWith(BackendTestRunner.class)
public class ShowPageHandlerTest {

    @Test
    public void jdItemWithoutJdAppOpensInBrowserThroughGoshop() throws Exception {
        TestPages.loadConfig();
        TestPages.signIn();
        VelronoApplication.mainFlag = true;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String item = "http://item.m.jd.com/product/1005.html";
        Utils.openVelronoScheme(host, "ifanliniu://m.mall.example/app/bc/showPage?shopId=544&url=" + Uri.encode(item));
        TestPages.await(() -> shadowOf(host).peekNextStartedActivity() != null, 15000);

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(BrowserThridActivity.class.getName(), next.getComponent().getClassName());
        BrowserThridActivity browser = Robolectric.buildActivity(BrowserThridActivity.class, next).setup().get();
        WebView view = (WebView) browser.getBrowserFragment().getWebView().getLayoutEntity();
        TestPages.await(() -> item.equals(shadowOf(view).getLastLoadedUrl()), 15000);
        assertEquals(item, shadowOf(view).getLastLoadedUrl());
    }
}
