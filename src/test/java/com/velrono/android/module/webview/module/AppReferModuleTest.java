package com.velrono.android.module.webview.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.module.webview.TestPages;
import com.velrono.android.module.webview.ui.activity.BrowserThridActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A page asks whether apps are installed, for the app's info (and the anti-fraud box,
 * not ready in this build) and for the clipboard text, each answered through its callback; the
 * clipboard goes only to a page of the app's own hosts.
 */
@RunWith(BackendTestRunner.class)
public class AppReferModuleTest {

    @Test
    public void pageGetsInstalledAppsAppInfoAndClipboard() throws Exception {
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(taobao);
        BrowserThridActivity page = TestPages.open("/h5/sale.html");

        assertTrue(TestPages.navigate(page, "ifanliniu://m.mall.example/app/dev/detectapp?pn=com.taobao.taobao&cb=onApp&cd=c1"));
        assertEquals("javascript:(function() {onApp(\"com.taobao.taobao\",\"c1\",true)})()", TestPages.lastJs(page));
        TestPages.navigate(page, "ifanliniu://m.mall.example/app/dev/detectapp?pn=com.jingdong.app.mall&cb=onApp&cd=c2");
        assertEquals("javascript:(function() {onApp(\"com.jingdong.app.mall\",\"c2\",false)})()", TestPages.lastJs(page));

        TestPages.navigate(page, "ifanliniu://m.mall.example/app/getappinfo?cb=onInfo");
        String js = TestPages.lastJs(page);
        JSONObject info = new JSONObject(js.substring(js.indexOf("onInfo(") + 7, js.lastIndexOf(")})()")));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), info.getString("package"));
        TestPages.navigate(page, "ifanliniu://m.mall.example/app/getappinfo?cb=onBox&t=blackbox");
        assertEquals("javascript:(function(){onBox({\"errorCode\": 1})})()", TestPages.lastJs(page));

        ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("code", "SALE2024"));
        TestPages.navigate(page, "ifanliniu://m.mall.example/app/dev/getclipboardtext?cb=onClip");
        assertEquals("a page of another host gets no clipboard", "javascript:(function(){onBox({\"errorCode\": 1})})()", TestPages.lastJs(page));
        TestPages.loadConfig();
        BrowserThridActivity own = Robolectric.buildActivity(BrowserThridActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                BrowserThridActivity.class).putExtra("url", "http://m.mall.example/h5/sale.html")).setup().get();
        TestPages.navigate(own, "ifanliniu://m.mall.example/app/dev/getclipboardtext?cb=onClip");
        assertEquals("javascript:(function() {onClip(\"SALE2024\")})()", TestPages.lastJs(own));
    }
}
