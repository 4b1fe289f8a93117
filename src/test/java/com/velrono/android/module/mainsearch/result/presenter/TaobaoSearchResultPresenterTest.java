package com.velrono.android.module.mainsearch.result.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.lib.R;
import com.velrono.android.module.mainsearch.ServerConfig;
import com.velrono.android.module.mainsearch.result.MainSearchResultActivity;
import com.velrono.android.module.mainsearch.result.MainSearchResultAdapter;
import com.velrono.android.module.mainsearch.result.bean.MainSearchProductBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * When the server leaves a Taobao search to the shop's own page, that page is loaded in the
 * hidden web view, the configured script is run in it, and what the script reports through
 * androidInst.sendToAndroid is added as the last page of the list.
 */
@RunWith(BackendTestRunner.class)
public class TaobaoSearchResultPresenterTest {

    private static List<MainSearchProductBean> products(MainSearchResultActivity activity) {
        RecyclerView recyclerView = (RecyclerView) activity.findViewById(R.id.recycler_view);
        List<MainSearchProductBean> list = new ArrayList<>();
        for (Object item : ((MainSearchResultAdapter<?>) recyclerView.getAdapter()).getData()) {
            if (item instanceof MainSearchProductBean) {
                list.add((MainSearchProductBean) item);
            }
        }
        return list;
    }

    /** The result screen of a Taobao (source 1) search once the shop's search page is loading. */
    private static MainSearchResultActivity searchUntilThePageLoads(String keyword) throws Exception {
        ServerConfig.load();
        MainSearchResultActivity activity = Robolectric.buildActivity(MainSearchResultActivity.class,
                MainSearchResultActivity.makeIntent(RuntimeEnvironment.getApplication(), null, "1", keyword)).setup().get();
        long end = System.currentTimeMillis() + 20000;
        while (activity.findViewById(R.id.webview) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            View tip = activity.findViewById(R.id.start_h5_search_tip_layout);
            if (tip.getVisibility() == View.VISIBLE) {
                // list_state 1: the accurate search is offered, and taken.
                activity.findViewById(R.id.btn_start_h5_search).performClick();
            }
        }
        return activity;
    }

    /** Plays the page's script: its report through the "androidInst" bridge. */
    private static void report(WebView webView, String json) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("androidInst");
        Method send = bridge.getClass().getMethod("sendToAndroid", String.class);
        send.setAccessible(true);
        send.invoke(bridge, json);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    @Test
    public void nothingFoundScrapesTheShopPageAndListsWhatItsScriptReports() throws Exception {
        MainSearchResultActivity activity = searchUntilThePageLoads("teapot");
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        assertNotNull(webView);
        ShadowWebView page = shadowOf(webView);
        assertEquals("http://s.shop.example/search.htm?q=teapot", page.getLastLoadedUrl());

        page.getWebViewClient().onPageFinished(webView, page.getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        String catchJs = VelronoApplication.configResource.getTaobao().getCatch_js();
        assertEquals("javascript:" + catchJs, page.getLastEvaluatedJavascript());

        // Not rendered yet: the script is run again.
        webView.evaluateJavascript("0", null);
        report(webView, "{\"status\":0,\"info\":\"loading\"}");
        assertEquals("javascript:" + catchJs, page.getLastEvaluatedJavascript());

        report(webView, "{\"status\":1,\"info\":\"ok\",\"data\":["
                + "{\"pid\":\"t1\",\"title\":\"Clay teapot\",\"price\":\"35.00\",\"link\":\"https://item.shop.example/item.htm?id=t1\"},"
                + "{\"pid\":\"t2\",\"title\":\"Glass teapot\",\"price\":\"49.00\",\"link\":\"https://item.shop.example/item.htm?id=t2\"}]}");
        List<MainSearchProductBean> listed = products(activity);
        assertEquals(2, listed.size());
        assertEquals("Clay teapot", listed.get(0).getTitle());
        String link = listed.get(0).getAction().getLink();
        assertTrue(link, link.contains("fd=1") && link.contains("id=712"));
        // The scraped batch is the last page: sorting is locked.
        ViewGroup items = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.sort_layout)).getChildAt(0);
        assertFalse(items.getChildAt(0).isClickable());
    }

    @Test
    public void theOfferedScrapeAddsOnlyItemsTheServerDidNotList() throws Exception {
        // One product found: list_state 1, the accurate search is offered and taken.
        MainSearchResultActivity activity = searchUntilThePageLoads("scarf");
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        report(webView, "{\"status\":1,\"data\":["
                + "{\"pid\":\"1003\",\"title\":\"Lumo silk scarf\",\"price\":\"45.00\"},"
                + "{\"pid\":\"t3\",\"title\":\"Wool scarf\",\"price\":\"59.00\"}]}");
        List<MainSearchProductBean> listed = products(activity);
        assertEquals(2, listed.size());
        assertEquals("1003", listed.get(0).getPid());
        assertEquals("t3", listed.get(1).getPid());
    }

    @Test
    public void aPageThatNeverReportsEndsInTheNoResultViewWhichOpensTheShopSearch() throws Exception {
        MainSearchResultActivity activity = searchUntilThePageLoads("teapot");
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        View again = activity.findViewById(R.id.view_main_search_no_result_btn);
        assertNotNull(again);
        assertEquals(View.VISIBLE, again.getVisibility());
        again.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The app link of the shop's own search page, through the router.
        String link = next.getDataString();
        assertTrue(link, link.contains("/app/show/web?")
                && link.contains(URLEncoder.encode("http://s.shop.example/search.htm?q=teapot", "UTF-8")));
    }
}
