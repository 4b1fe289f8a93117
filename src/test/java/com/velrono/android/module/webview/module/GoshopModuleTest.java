package com.velrono.android.module.webview.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.module.login.activity.LoginActivity;
import com.velrono.android.module.webview.TestPages;
import com.velrono.android.module.webview.ui.activity.BrowserThridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * A goshop link opened signed out asks for sign-in (request 103) with the packed goshop
 * link; once signed in, the goshop request runs with the user's id and the shop page loads.
 */
@RunWith(BackendTestRunner.class)
public class GoshopModuleTest {

    @Test
    public void goshopAsksForSignInThenLoadsShopPage() throws Exception {
        TestPages.loadConfig();
        VelronoApplication.userAuthdata.id = 0;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserThridActivity.class);
        intent.putExtra("url", "http://fun.rebate.example/goshop/go?id=712&go="
                + Uri.encode("http://h5.m.taobao.com/awp/core/detail.htm?id=1002"));
        BrowserThridActivity page = Robolectric.buildActivity(BrowserThridActivity.class, intent).setup().get();

        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(103, login.requestCode & 0xffff);
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertTrue(login.intent.getDataString(), login.intent.getDataString().startsWith("http://fun.rebate.example/goshop/go?id=712"));

        TestPages.signIn();
        shadowOf(page).receiveResult(login.intent, Activity.RESULT_OK, new Intent().setData(login.intent.getData()));
        WebView view = TestPages.webView(page);
        String item = "http://h5.m.taobao.com/awp/core/detail.htm?id=1002";
        TestPages.await(() -> item.equals(shadowOf(view).getLastLoadedUrl()), 15000);
        assertEquals(item, shadowOf(view).getLastLoadedUrl());
    }
}
