package com.velrono.android.module.resource.general.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.util.FileUtil;
import com.velrono.android.basicarc.manager.LaunchManager;
import com.velrono.android.module.resource.model.bean.ConfigResource;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * Configuration data: the kept configuration document ("Resource5.4", the last server
 * answer) read at start becomes the app's ConfigResource; a broken one is dropped.
 */
@RunWith(com.velrono.android.BackendTestRunner.class)
public class ResourceConfigTest {

    private static final String CACHE = "Resource5.4";

    @Before
    public void waitForAppStart() {
        // the app's own start reads the cache on a thread of its own: let it finish first
        long end = System.nanoTime() + 10_000_000_000L;
        while (!VelronoApplication.isAppReady && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue(VelronoApplication.isAppReady);
    }

    @Test
    public void keptDocumentFillsTheConfigParts() throws Exception {
        JSONObject doc = new JSONObject()
                .put("switch", item(new JSONObject().put("browser_type", 2).put("show_phone_fee", 1)))
                .put("splash_infos", item(new JSONArray().put(new JSONObject().put("id", "sp1")
                        .put("fgFileUrl", "http://img.example/sp1.png").put("timeOfEnd", "4102444800"))))
                .put("interstitial_infos", item(new JSONArray().put(new JSONObject().put("id", "in1")
                        .put("pageName", "main").put("imgUrl", "http://img.example/in1.png"))))
                .put("search_recommend", item(new JSONArray().put(new JSONObject()
                        .put("placeholder", "Tea sets").put("searchWord", "tea"))))
                .put("shop", item(new JSONObject().put("regexAll",
                        new JSONObject().put("712", new JSONArray().put("item\\.htm\\?id=(\\d+)")))))
                .put("browser_rule", item(new JSONObject().put("coreRules", new JSONArray().put("video\\.example"))));
        FileUtil.saveFile2InternalStorage(RuntimeEnvironment.getApplication(), CACHE, doc.toString());

        LaunchManager.loadGetResouceCache(true);

        ConfigResource config = VelronoApplication.configResource;
        assertEquals(2, config.getSwitchs().getBrowser_type());
        assertEquals(1, config.getSwitchs().getShow_phone_fee());
        assertEquals("http://img.example/sp1.png", config.getSplashInfos().getBeanList().get(0).getAdUrl());
        assertEquals("in1", config.mInterstitialMap.get("main").get(0).getId());
        assertEquals("tea", config.getConfigSearchRecommend().getSearchRecommendBeanList().get(0).getSearchWord());
        assertEquals(Collections.singletonList("item\\.htm\\?id=(\\d+)"), config.getShop().getRegexAll().get(712));
        assertEquals(Arrays.asList("video\\.example"), config.getBrowserRule().getCoreRules());
    }

    @Test
    public void brokenDocumentKeepsTheConfigAndAnEmptyOneFallsBackToTheAsset() throws Exception {
        ConfigResource before = VelronoApplication.configResource;
        FileUtil.saveFile2InternalStorage(RuntimeEnvironment.getApplication(), CACHE,
                "{\"switch\":{\"content\":\"{\\\"browser_type\\\":");
        LaunchManager.loadGetResouceCache(true);
        assertSame(before, VelronoApplication.configResource);

        FileUtil.saveFile2InternalStorage(RuntimeEnvironment.getApplication(), CACHE, "");
        LaunchManager.loadGetResouceCache(true);
        assertNotSame(before, VelronoApplication.configResource);
        assertTrue(VelronoApplication.configResource.getSplashInfos().getBeanList().isEmpty());
    }

    @Test
    public void itemsWithEmptyContentAreReadAsEmpty() throws Exception {
        JSONObject doc = new JSONObject().put("genaral", item("")).put("switch", item("")).put("taobao", item(""))
                .put("splash_infos", item("")).put("interstitial_infos", item(""));
        FileUtil.saveFile2InternalStorage(RuntimeEnvironment.getApplication(), CACHE, doc.toString());
        ConfigResource before = VelronoApplication.configResource;

        Thread load = new Thread(() -> LaunchManager.loadGetResouceCache(true));
        load.setDaemon(true);
        load.start();
        load.join(10000);
        assertFalse("reading the document did not end", load.isAlive());
        assertNotSame(before, VelronoApplication.configResource);
        assertTrue(VelronoApplication.configResource.getSplashInfos().getBeanList().isEmpty());
        assertTrue(VelronoApplication.configResource.getInterstitialInfos().list.isEmpty());
    }

    /** A document item: its settings as JSON text in "content". */
    private static JSONObject item(Object content) throws Exception {
        return new JSONObject().put("content", content.toString()).put("md5", "m");
    }
}
