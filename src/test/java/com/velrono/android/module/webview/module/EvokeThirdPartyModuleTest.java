package com.velrono.android.module.webview.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.basicarc.constants.Const;
import com.velrono.android.module.webview.TestPages;
import com.velrono.android.module.webview.ui.activity.BrowserThridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * With the shop's app on the device, the goshop answer is handed to
 * EvokeThirdPartyModule (ACTION_CALL_THRID), which opens the item through the Baichuan SDK; the
 * SDK stand-in shows it as a web page in the browser.
 */
@RunWith(BackendTestRunner.class)
public class EvokeThirdPartyModuleTest {

    @Test
    public void taobaoItemOpensThroughBaichuan() throws Exception {
        TestPages.loadConfig();
        TestPages.signIn();
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(taobao);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserThridActivity.class);
        intent.putExtra("url", "http://fun.rebate.example/goshop/go?id=712&go="
                + Uri.encode("http://h5.m.taobao.com/awp/core/detail.htm?id=1001"));
        final BrowserThridActivity page = Robolectric.buildActivity(BrowserThridActivity.class, intent).setup().get();
        final WebView view = TestPages.webView(page);
        TestPages.await(() -> "https://item.taobao.com/item.htm?id=1001".equals(shadowOf(view).getLastLoadedUrl()), 15000);
        assertEquals("https://item.taobao.com/item.htm?id=1001", shadowOf(view).getLastLoadedUrl());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(sent -> Const.ACTION_CALL_THRID.equals(sent.getAction())));
    }
}
