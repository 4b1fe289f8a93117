package com.velrono.android.basicarc.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.lib.R;
import com.velrono.android.module.webview.TestPages;
import com.velrono.android.module.webview.ui.activity.BrowserThridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Allowance dialog: after a Taobao payment the dialog offers the allowance; its button
 * opens the order-success page for the order in the app's browser.
 */
@RunWith(BackendTestRunner.class)
public class TbAllowanceManagerTest {

    @Test
    public void allowanceButtonOpensTheOrderPage() throws Exception {
        VelronoApplication.mainFlag = true; // the main screen is up
        TestPages.loadConfig();
        TestPages.signIn();
        BrowserThridActivity page = TestPages.open("/h5/sale.html");
        shadowOf(page).clearNextStartedActivities();
        TbAllowanceManager manager = new TbAllowanceManager(page);
        manager.setOrderId("5001");

        manager.showDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.tb_pay_succ_ok).performClick();
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        String url = next.getStringExtra("url");
        assertNotNull(url);
        assertEquals("5001", Uri.parse(url).getQueryParameter("orderid"));
    }
}
