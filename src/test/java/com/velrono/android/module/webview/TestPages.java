package com.velrono.android.module.webview;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.module.resource.model.bean.ConfigResource;
import com.velrono.android.module.resource.model.provider.task.GetResourceTask2;
import com.velrono.android.module.webview.ui.activity.BrowserThridActivity;
import com.velrono.backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * For the web page tests: opens a page of the stand-in server in the shop browser and acts as the
 * page would (Robolectric's WebView runs no script): navigating to a link through the page's
 * WebViewClient, and reading the script the app answered with.
 */
public final class TestPages {

    private TestPages() {
    }

    /**
     * Fetches the configuration from the stand-in, as the launch does (goshop rule, pages...), once
     * the app's start thread has put its cached one in place, which would else replace it (a later
     * test of a class starts with the configuration of the one before).
     */
    public static void loadConfig() throws Exception {
        for (Thread start : Thread.getAllStackTraces().keySet()) {
            if (start.getClass().getEnclosingClass() == VelronoApplication.class) {
                await(() -> !start.isAlive(), 15000);
            }
        }
        ConfigResource cached = VelronoApplication.configResource;
        new GetResourceTask2(RuntimeEnvironment.getApplication(), null).execute2();
        await(() -> VelronoApplication.configResource != cached, 15000);
    }

    /** Signs the stand-in's demo account in. */
    public static void signIn() {
        VelronoApplication.userAuthdata.id = 10001;
        VelronoApplication.userAuthdata.verifyCode = "v";
    }

    public static BrowserThridActivity open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserThridActivity.class);
        intent.putExtra("url", System.getProperty(BackendServer.PROPERTY) + path);
        return Robolectric.buildActivity(BrowserThridActivity.class, intent).setup().get();
    }

    public static WebView webView(BrowserThridActivity page) {
        return (WebView) page.getBrowserFragment().getWebView().getLayoutEntity();
    }

    /** The page navigates to the link; true when the app took it. */
    public static boolean navigate(BrowserThridActivity page, String link) {
        WebView view = webView(page);
        boolean taken = shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link);
        shadowOf(Looper.getMainLooper()).idle();
        return taken;
    }

    /** The text that the stand-in's page at the URL shows (as document.body.innerText). */
    public static String pageText(String url) throws Exception {
        URL page = new URL(url);
        try (Scanner in = new Scanner(new URL(System.getProperty(BackendServer.PROPERTY) + page.getFile()).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next().replaceAll("</p>", "\n").replaceAll("<[^>]*>", "").trim();
        }
    }

    public static String lastJs(BrowserThridActivity page) {
        return shadowOf(webView(page)).getLastEvaluatedJavascript();
    }

    /** True when receivers are registered for the action and each takes this app's broadcasts alone. */
    public static boolean onlyThisAppReaches(String action) {
        int found = 0;
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (receiver.intentFilter.hasAction(action)) {
                if ((receiver.flags & Context.RECEIVER_NOT_EXPORTED) == 0) {
                    return false;
                }
                found++;
            }
        }
        return found > 0;
    }

    /**
     * Runs the main looper (its clock going on with the real one) until the condition holds, for
     * at most the given time.
     */
    public static boolean await(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        return condition.call();
    }
}
