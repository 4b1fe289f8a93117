package com.velrono.android.module.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.lib.R;
import com.velrono.android.module.webview.TestPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The listed account signs in with its password, or with its phone and SMS code; the
 * session is kept and the screen hands back the link that asked for the sign-in. Anything else is
 * refused and no session is kept.
 */
@RunWith(BackendTestRunner.class)
public class LoginActivityTest {

    private static final String LINK = "ifanliniu://m.mall.example/app/show/native?name=orders";

    @Test
    public void listedAccountSignsInWithItsPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(LINK))).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText("demo");
        ((EditText) login.findViewById(R.id.login_password)).setText("demo123");
        login.findViewById(R.id.login_button).performClick();

        assertTrue(TestPages.await(login::isFinishing, 15000));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(LINK, shadowOf(login).getResultIntent().getDataString());
        assertEquals(10001, VelronoPerference.getAuthToken(RuntimeEnvironment.getApplication()).id);
        assertEquals(10001, VelronoApplication.userAuthdata.id);
    }

    @Test
    public void wrongPasswordOrSmsCodeIsRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText("demo");
        ((EditText) login.findViewById(R.id.login_password)).setText("demo124");
        login.findViewById(R.id.login_button).performClick();
        TestPages.await(login::isFinishing, 15000);
        assertFalse(login.isFinishing());

        RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
        ((EditText) reg.findViewById(R.id.login_phone)).setText("13800000000");
        ((EditText) reg.findViewById(R.id.login_code)).setText("654321");
        reg.findViewById(R.id.login_submit).performClick();
        TestPages.await(reg::isFinishing, 15000);
        assertFalse(reg.isFinishing());
        assertTrue(VelronoPerference.getAuthToken(RuntimeEnvironment.getApplication()).id <= 0);

        ((EditText) reg.findViewById(R.id.login_code)).setText("123456");
        reg.findViewById(R.id.login_submit).performClick();
        assertTrue(TestPages.await(reg::isFinishing, 15000));
        assertEquals(10001, VelronoPerference.getAuthToken(RuntimeEnvironment.getApplication()).id);
    }
}
