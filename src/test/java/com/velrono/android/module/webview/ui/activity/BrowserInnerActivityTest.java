package com.velrono.android.module.webview.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.network.http.NetworkUtils;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.module.webview.TestPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A link to an internal page (the configuration's internalPage list) opens the inner
 * browser, which loads the page through the app's gourl address, signed out as user 0; gourl
 * redirects to the page.
 */
@RunWith(BackendTestRunner.class)
public class BrowserInnerActivityTest {

    @Test
    public void internalPageLoadsThroughGourl() throws Exception {
        TestPages.loadConfig();
        VelronoApplication.mainFlag = true;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String inner = "http://m.mall.example/center/order";
        Utils.openVelronoScheme(host, "ifanliniu://m.mall.example/app/show/web?nologin=1&url=" + Uri.encode(inner));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(BrowserInnerActivity.class.getName(), next.getComponent().getClassName());

        BrowserInnerActivity browser = Robolectric.buildActivity(BrowserInnerActivity.class, next).setup().get();
        WebView webView = (WebView) browser.getBrowserFragment().getWebView().getLayoutEntity();
        Uri loaded = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        assertTrue(loaded.toString(), loaded.toString().startsWith(VelronoConfig.API_GO_URL_API_PATH_VELRONO + "?u_id=0&"));
        assertTrue(loaded.getQueryParameter("url"), loaded.getQueryParameter("url").startsWith(inner + "?"));
        HttpURLConnection gourl = (HttpURLConnection) new URL(NetworkUtils.toRequestUrl(loaded.toString())).openConnection();
        gourl.setInstanceFollowRedirects(false);
        assertEquals(302, gourl.getResponseCode());
        assertEquals(loaded.getQueryParameter("url"), gourl.getHeaderField("Location"));
    }
}
