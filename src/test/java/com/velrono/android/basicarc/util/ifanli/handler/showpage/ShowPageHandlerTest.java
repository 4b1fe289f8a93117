package com.velrono.android.basicarc.util.ifanli.handler.showpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.ui.activity.AboutActivity;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;
import com.velrono.android.module.login.activity.LoginActivity;
import com.velrono.android.module.webview.TestPages;
import com.velrono.android.module.webview.ui.activity.BrowserThridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * /app/bc/showPage for a JD item, with the JD app not on the device, opens the item in
 * the app's browser through goshop; the browser loads the shop page the stand-in answers. Signed
 * out, the link asks for the sign-in (request 0) and goes on after it, not after a cancel.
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
        assertOpensInBrowser(host, item);
    }

    @Test
    public void signedOutLinkGoesOnAfterTheSignInAndNotAfterACancel() throws Exception {
        TestPages.loadConfig();
        VelronoApplication.mainFlag = true;
        AboutActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        String item = "http://item.m.jd.com/product/1004.html";
        Utils.openVelronoScheme(host, "ifanliniu://m.mall.example/app/bc/showPage?shopId=544&url=" + Uri.encode(item));
        ShadowActivity.IntentForResult ask = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(0, ask.requestCode);
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        shadowOf(host).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(host).peekNextStartedActivity());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, ask.intent).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText("demo");
        ((EditText) login.findViewById(R.id.login_password)).setText("demo123");
        login.findViewById(R.id.login_button).performClick();
        TestPages.await(login::isFinishing, 15000);
        shadowOf(host).receiveResult(ask.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertOpensInBrowser(host, item);
    }

    private static void assertOpensInBrowser(Activity host, String item) throws Exception {
        TestPages.await(() -> shadowOf(host).peekNextStartedActivity() != null, 15000);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(BrowserThridActivity.class.getName(), next.getComponent().getClassName());
        BrowserThridActivity browser = Robolectric.buildActivity(BrowserThridActivity.class, next).setup().get();
        WebView view = (WebView) browser.getBrowserFragment().getWebView().getLayoutEntity();
        TestPages.await(() -> item.equals(shadowOf(view).getLastLoadedUrl()), 15000);
        assertEquals(item, shadowOf(view).getLastLoadedUrl());
    }
}
