package com.velrono.android.basicarc.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.model.bean.OrderBean;
import com.velrono.android.lib.R;
import com.velrono.android.module.login.LoginApi;
import com.velrono.android.module.webview.TestPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The signed-in user's orders are fetched and listed with order id, rebate and check state,
 * also right after signing in at the needlogin gate.
 */
@RunWith(BackendTestRunner.class)
public class OrdersActivityTest {

    @Test
    public void signedInUserSeesOrders() throws Exception {
        VelronoApplication.userAuthdata = new LoginApi(RuntimeEnvironment.getApplication()).login("demo", "demo123");
        OrdersActivity orders = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        ListView list = orders.findViewById(android.R.id.list);
        assertTrue(TestPages.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3, 15000));

        View row = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) row.findViewById(R.id.tv_orderId)).getText().toString().contains("T1001"));
        assertTrue(((TextView) row.findViewById(R.id.velrono)).getText().length() > 0);

        // A row whose check is under way (6) shows so again when it is bound anew.
        ((OrderBean) list.getAdapter().getItem(0)).setFanlistate(6);
        TextView checking = list.getAdapter().getView(0, row, list).findViewById(R.id.tv_check_info);
        assertEquals(View.VISIBLE, checking.getVisibility());
        assertEquals("Verifying", checking.getText().toString());
    }

    @Test
    public void ordersShowRightAfterSignInAtTheGate() throws Exception {
        VelronoApplication.userAuthdata = null;
        OrdersActivity orders = Robolectric.buildActivity(OrdersActivity.class,
                new Intent().putExtra("needlogin", true)).setup().get();
        ShadowActivity.IntentForResult login = shadowOf(orders).getNextStartedActivityForResult();
        assertEquals(35, login.requestCode);

        VelronoApplication.userAuthdata = new LoginApi(RuntimeEnvironment.getApplication()).login("demo", "demo123");
        shadowOf(orders).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        ListView list = orders.findViewById(android.R.id.list);
        assertTrue(TestPages.await(() -> list.getAdapter().getCount() >= 3, 15000));
    }
}
