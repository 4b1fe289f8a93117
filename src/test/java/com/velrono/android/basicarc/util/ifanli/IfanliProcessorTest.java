package com.velrono.android.basicarc.util.ifanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.manager.LaunchManager;
import com.velrono.android.basicarc.model.bean.UserOAuthData;
import com.velrono.android.basicarc.ui.activity.AboutActivity;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.module.login.activity.LoginActivity;
import com.velrono.android.module.main.activity.PanoMainActivity;
import com.velrono.android.module.resource.model.bean.ConfigResource;
import com.velrono.android.module.webview.TestPages;
import com.velrono.android.module.webview.ui.activity.BrowserInnerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * App links go through IfanliProcessor, CustomUrlBridgeController and PageNavigator to
 * the screen they name: every native name opens a screen the manifest declares, web links open a
 * browser or ask for login first, and without the main tab screen a link goes to it as data.
 */
@RunWith(com.velrono.android.BackendTestRunner.class)
public class IfanliProcessorTest {

    private static final String BASE = "ifanliniu://m.mall.example";
    private static final String[] NAMES = {"ths", "mycash", "myfb", "feedback", "about", "more", "order",
            "splash", "login", "reg", "upgradevuser", "drawrecord", "search", "guide", "searchshop", "msgset",
            "draw", "drawfb", "phonefee", "searchresult&keyword=tea", "album99&aid=3", "sfbrand&bid=201",
            "sfsearch", "sfsearch&keyword=tea", "sfcat&cid=1", "reminder", "sfmain", "sflimit",
            "product_browser_history", "sasearch", "sasearchresult&keyword=tea", "sfallcats", "mreg",
            "bind_phone", "tdbrands", "main", "sflast", "sfnext", "screenshot_feedback", "flt", "guidemovie",
            "switch&type=quick_search", "msf&magic=1"};

    private AboutActivity mFrom;
    private ShadowActivity mShadow;

    @Before
    public void openFrom() {
        VelronoApplication.mainFlag = true;
        mFrom = Robolectric.buildActivity(AboutActivity.class).setup().get();
        mShadow = shadowOf(mFrom);
    }

    @Test
    public void everyNativeNameOpensADeclaredScreen() {
        for (String name : NAMES) {
            assertTrue(name, Utils.openVelronoScheme(mFrom, BASE + "/app/show/native?name=" + name));
            Intent next = mShadow.getNextStartedActivity();
            assertNotNull(name, next);
            assertNotNull(name + " -> " + next.getComponent(),
                    mFrom.getPackageManager().resolveActivity(next, 0));
            while (mShadow.getNextStartedActivity() != null) {
                // "guide" also opens the help page
            }
        }
    }

    @Test
    public void guideOpensAlsoFromTheApplicationContext() {
        assertTrue(Utils.openVelronoScheme(RuntimeEnvironment.getApplication(), BASE + "/app/show/native?name=guide"));
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void webLoginAndMainFlagRoutes() throws Exception {
        VelronoApplication.configResource = new ConfigResource();
        String help = BASE + "/app/show/web?nologin=1&url=" + Uri.encode("http://m.mall.example/app/help");
        Utils.openVelronoScheme(mFrom, help);
        ShadowActivity.IntentForResult login = mShadow.getNextStartedActivityForResult();
        assertEquals("outside page before the config names it inside", LoginActivity.class.getName(),
                login.intent.getComponent().getClassName());
        assertEquals(36, login.requestCode);

        new LaunchManager(mFrom).updateDataResource();
        long end = System.nanoTime() + 10_000_000_000L;
        while (VelronoApplication.configResource.getGeneral().velronoInternalRules.isEmpty() && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        Utils.openVelronoScheme(mFrom, help);
        Intent web = mShadow.getNextStartedActivityForResult().intent;
        assertEquals(BrowserInnerActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://m.mall.example/app/help", web.getStringExtra("url"));

        Utils.openVelronoScheme(mFrom, BASE + "/app/login");
        login = mShadow.getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(37, login.requestCode);

        VelronoApplication.mainFlag = false;
        String about = BASE + "/app/show/native?name=about";
        Utils.openVelronoScheme(RuntimeEnvironment.getApplication(), about);
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PanoMainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getData().toString().startsWith(about));
    }

    @Test
    public void shopLinksFromTheAppContextAskForLogin() {
        VelronoApplication.userAuthdata = null;
        android.app.Application app = RuntimeEnvironment.getApplication();
        String[] links = {BASE + "/app/bc/showCart", BASE + "/app/bc/showPage?shopId=544&url="
                + Uri.encode("http://item.mall.example/1.html")};
        for (String link : links) {
            assertTrue(link, Utils.openVelronoScheme(app, link));
            Intent login = shadowOf(app).getNextStartedActivity();
            assertEquals(link, LoginActivity.class.getName(), login.getComponent().getClassName());
        }

        // Signed in, the shop's own pages need a screen to open on: the app context opens none.
        VelronoApplication.userAuthdata = new UserOAuthData();
        TestPages.signIn();
        try {
            assertTrue(Utils.openVelronoScheme(app, BASE + "/app/bc/showCart"));
            assertTrue(Utils.openVelronoScheme(app, BASE + "/app/bc/showPage?shopId=712&url=" + Uri.encode("http://item.mall.example/1.html")));
        } finally {
            VelronoApplication.userAuthdata = null;
        }
    }
}
