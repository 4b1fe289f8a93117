package com.velrono.android.module.webview.module.jsbridge;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.velrono.android.module.webview.ui.fragment.SfBrowserInnerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;

/**
 * A page's call through FLJSBridgeHandler.send reaches the page's CoreHandler (joined by
 * the browser fragment's dispatcher), which registers the asked module, injects its script and
 * answers the page's callback with the module registered.
 */
@RunWith(com.velrono.android.BackendTestRunner.class)
public class CoreHandlerBridgeTest {

    @Test
    public void registerCallIsAnsweredThroughTheCallback() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SfBrowserInnerFragment fragment = new SfBrowserInnerFragment();
        Bundle args = new Bundle();
        args.putString("url", "http://m.shop.example/page.html");
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();

        WebView webView = (WebView) fragment.getWebView().getLayoutEntity();
        Object bridge = shadowOf(webView).getJavascriptInterface("FLJSBridgeHandler");
        assertNotNull(bridge);
        Method send = bridge.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        send.invoke(bridge, "{\"action\":\"register\",\"data\":{\"modules\":[\"reloadWebView\"]},"
                + "\"cb\":\"onRegistered\",\"cd\":\"c1\"}");
        shadowOf(Looper.getMainLooper()).idle();

        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertNotNull(js);
        assertTrue(js, js.startsWith("javascript:onRegistered("));
        assertTrue(js, js.contains("\"reloadWebView\":1"));
        assertTrue(js, js.contains("\"code\":1"));
        assertTrue(js, js.contains("\"cd\":\"c1\""));
    }
}
