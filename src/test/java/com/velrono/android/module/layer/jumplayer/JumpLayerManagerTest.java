package com.velrono.android.module.layer.jumplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.ui.activity.AboutActivity;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;
import com.velrono.android.module.webview.TestPages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * /app/bc/showPage for a JD item with the JD app on the device shows the jump layer
 * (JumpLayerManager stages) with the shop's rule text from VelronoRuleProvider, then opens the
 * JD page after the countdown; the back key cancels the layer instead.
 */
@RunWith(BackendTestRunner.class)
public class JumpLayerManagerTest {

    private static final String ITEM = "http://item.m.jd.com/product/1004.html";

    private AboutActivity host;

    @Before
    public void setUp() throws Exception {
        PackageInfo jd = new PackageInfo();
        jd.packageName = "com.jingdong.app.mall";
        jd.versionCode = 20450;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(jd);
        TestPages.loadConfig();
        TestPages.signIn();
        VelronoApplication.mainFlag = true;
        host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Utils.openVelronoScheme(host, "ifanliniu://m.mall.example/app/bc/showPage?shopId=544&url=" + Uri.encode(ITEM));
        TestPages.await(() -> layer() != null && layer().isShowing(), 15000);
    }

    private PopupWindow layer() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void layerShowsTheShopRuleThenOpensTheJdPage() throws Exception {
        assertTrue("jump layer not shown", layer() != null && layer().isShowing());
        TextView rule = layer().getContentView().findViewById(R.id.web_jump_rule);
        TestPages.await(() -> rule.getText().toString().startsWith("Rebate up to"), 15000);
        assertTrue(rule.getText().toString(), rule.getText().toString().startsWith("Rebate up to"));

        TestPages.await(() -> shadowOf(host).peekNextStartedActivity() != null, 15000);
        Intent jd = shadowOf(host).getNextStartedActivity();
        assertNotNull("JD page not opened after the countdown", jd);
        assertEquals(Intent.ACTION_VIEW, jd.getAction());
        assertEquals(ITEM, jd.getDataString());
        TestPages.await(() -> !layer().isShowing(), 15000);
        assertFalse(layer().isShowing());
    }

    @Test
    public void backKeyCancelsTheLayerAndNothingOpens() throws Exception {
        assertTrue(host.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(host.isFinishing());
        TestPages.await(() -> false, 15000);
        assertFalse(layer().isShowing());
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
