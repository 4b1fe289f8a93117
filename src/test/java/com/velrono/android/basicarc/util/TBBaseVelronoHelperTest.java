package com.velrono.android.basicarc.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.lib.R;
import com.velrono.android.module.webview.TestPages;
import com.velrono.android.module.webview.ui.activity.BrowserThridActivity;
import com.velrono.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Shop page tips: a shop page opened with alt "tbBaseFan" shows a tip when a page whose
 * link matches the config's Taobao URL rules (login, submit, pay finished) has loaded.
 */
@RunWith(BackendTestRunner.class)
public class TBBaseVelronoHelperTest {

    private static final String LOGIN = "http://login.m.shop.example/login.htm";
    private static final String SUBMIT = "http://buy.m.shop.example/order/confirm.htm";
    private static final String PAID = "http://buy.m.shop.example/pay/success.htm";

    @Test
    public void tbBaseFanPageTipsOnLoginSubmitAndPayFinished() throws Exception {
        TestPages.loadConfig();
        BrowserThridActivity page = open("tbBaseFan");

        finish(page, LOGIN);
        assertEquals(page.getString(R.string.msg_tb_base_velrono_login_tips), lastToast());
        finish(page, SUBMIT); // login and submit share one tip
        assertEquals(1, ShadowToast.shownToastCount());
        finish(page, PAID);
        assertEquals(page.getString(R.string.msg_tb_base_velrono_h5_pay_finished_tips), lastToast());
    }

    @Test
    public void otherPagesShowNoTips() throws Exception {
        TestPages.loadConfig();
        BrowserThridActivity page = open(null);
        finish(page, LOGIN);
        finish(page, PAID);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    private static BrowserThridActivity open(String alt) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserThridActivity.class);
        intent.putExtra("url", System.getProperty(BackendServer.PROPERTY) + "/h5/sale.html");
        intent.putExtra("alt", alt);
        return Robolectric.buildActivity(BrowserThridActivity.class, intent).setup().get();
    }

    /** The page has loaded the link. */
    private static void finish(BrowserThridActivity page, String url) {
        WebView view = TestPages.webView(page);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        ShadowLooper.idleMainLooper();
    }

    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return ((TextView) toast.getView().findViewById(R.id.custom_toast_text)).getText().toString();
    }
}
