package com.velrono.android.module.webview.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.module.resource.model.provider.task.GetResourceTask2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job W1: a web link opens the shop browser, which jumps through goshop and loads the shop page. */
@RunWith(BackendTestRunner.class)
public class BrowserThridActivityTest {

    @Test
    public void webLinkOpensShopPageThroughGoshop() throws Exception {
        new GetResourceTask2(RuntimeEnvironment.getApplication(), null).execute2();
        VelronoApplication.mainFlag = true;
        VelronoApplication.userAuthdata.id = 10001;
        VelronoApplication.userAuthdata.verifyCode = "v";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Utils.openVelronoScheme(host, "ifanliniu://m.mall.example/app/show/web?url="
                + java.net.URLEncoder.encode("http://fun.rebate.example/goshop/go?id=712&go="
                + java.net.URLEncoder.encode("http://h5.m.taobao.com/awp/core/detail.htm?id=1001", "UTF-8"), "UTF-8"));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        System.out.println("EXTRAS " + next.getExtras() + " url=" + next.getStringExtra("url"));
        BrowserThridActivity browser = Robolectric.buildActivity(BrowserThridActivity.class, next).setup().get();
        WebView webView = (WebView) browser.getBrowserFragment().getWebView().getLayoutEntity();
        String loaded = null;
        for (int i = 0; i < 200; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            loaded = shadowOf(webView).getLastLoadedUrl();
            System.out.println("LOADED " + loaded);
            if (loaded != null && loaded.contains("taobao")) break;
        }
        assertEquals("http://h5.m.taobao.com/awp/core/detail.htm?id=1001", loaded);
    }
}
