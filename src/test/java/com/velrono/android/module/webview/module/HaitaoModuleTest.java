package com.velrono.android.module.webview.module;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.lib.R;
import com.velrono.android.module.webview.TestPages;
import com.velrono.android.module.webview.ui.activity.BrowserThridActivity;
import com.velrono.android.module.webview.ui.view.HaitaoBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;

/**
 * A goshop jump to a cross-border shop (in the config's overseas whitelist) turns haitao
 * mode on; the page's injected script reports the item URL through androidBottomBar, the item's
 * bar data is fetched and the Lua bar shows it, its buttons running the item's actions.
 */
@RunWith(BackendTestRunner.class)
public class HaitaoModuleTest {

    @Test
    public void crossBorderItemShowsTheBar() throws Exception {
        BrowserThridActivity page = openItem("http://global.mall.example/item/1005.html");
        ViewGroup bottom = page.findViewById(R.id.bottom_bar_area);
        assertTrue(TestPages.await(() -> text(bottom).contains("Final price 159.00 CNY"), 15000));
        assertTrue(bottom.getChildAt(0) instanceof HaitaoBarView);
        assertTrue(bottom.getVisibility() == View.VISIBLE);

        // The bar's order button (the script's last view) runs the item's order action.
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) bottom.getChildAt(0)).getChildAt(0)).getChildAt(0);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        assertTrue(next.toUri(0), next.toUri(0).contains("center%2Forder"));
    }

    /** An item the stand-in refuses still loads through goshop; the bar shows the reason. */
    @Test
    public void refusedItemShowsTheReason() throws Exception {
        BrowserThridActivity page = openItem("http://global.mall.example/item/9999.html");
        ViewGroup bottom = page.findViewById(R.id.bottom_bar_area);
        assertTrue(TestPages.await(() -> text(bottom).contains("No cross-border rebate for this item"), 15000));
    }

    private static BrowserThridActivity openItem(String item) throws Exception {
        TestPages.loadConfig();
        TestPages.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserThridActivity.class);
        intent.putExtra("url", "http://fun.rebate.example/goshop/go?id=9001&go=" + Uri.encode(item));
        BrowserThridActivity page = Robolectric.buildActivity(BrowserThridActivity.class, intent).setup().get();
        WebView view = TestPages.webView(page);
        assertTrue(TestPages.await(() -> item.equals(shadowOf(view).getLastLoadedUrl()), 15000));

        // As the injected js/haitao_bar.js does on the item page.
        Object bridge = shadowOf(view).getJavascriptInterface("androidBottomBar");
        assertNotNull(bridge);
        Method send = bridge.getClass().getMethod("sendToAndroid", String.class);
        send.setAccessible(true);
        send.invoke(bridge, "{\"url\":\"" + item + "\"}");
        return page;
    }

    private static String text(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(text(((ViewGroup) v).getChildAt(i))).append('|');
        }
        return sb.toString();
    }
}
