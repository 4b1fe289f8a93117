package com.velrono.android.module.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.controller.AbstractController;
import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.model.bean.UserOAuthData;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockSubActivity;
import com.velrono.android.basicarc.ui.view.BaseLayout;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.VelronoToast;
import com.velrono.android.lib.R;
import com.velrono.android.module.login.LoginApi;
import com.velrono.android.module.login.LoginTask;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in with account and password. Registration (RegActivity, request 1) and the
 * forgotten-password page start from here; a sign-in here or in RegActivity ends this screen with
 * RESULT_OK, the user's token saved.
 */
public class LoginActivity extends BaseSherlockSubActivity {

    EditText mAccountEt;
    EditText mPasswordEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.login_activity_login);
        updateTitleText(getString(R.string.login_title));
        ((BaseLayout) mBaseLayout).mIvLeft.setOnClickListener(new BackClickListener(this));
        mAccountEt = (EditText) findViewById(R.id.login_account);
        mPasswordEt = (EditText) findViewById(R.id.login_password);
        findViewById(R.id.login_button).setOnClickListener(new LoginClickListener(this));
        findViewById(R.id.login_register).setOnClickListener(new RegisterClickListener(this));
        findViewById(R.id.login_forget).setOnClickListener(new ForgetPasswordClickListener(this));
    }

    void onLoginClick() {
        final String account = mAccountEt.getText().toString().trim();
        final String password = mPasswordEt.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            VelronoToast.makeText(this, R.string.login_input_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("steps", "login");
        recordEvent(this, "app_login", map);
        executeNewWork(new LoginTask<UserOAuthData>(this, new PasswordLogin(account, password),
                new SignInListener(this)));
    }

    void onBackClick() {
        setResult(RESULT_CANCELED);
        finish();
    }

    static void recordEvent(Context context, String eventId, Map<String, String> map) {
        UserActLogCenter.onEvent(context, eventId, map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RegActivity signed the user in: this screen is done too.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data.putExtras(getIntent()));
            finish();
        }
    }

    /** Keeps the signed-in user's token for the app. */
    static void saveSignIn(Context context, UserOAuthData data) {
        VelronoApplication.userAuthdata = data;
        VelronoPerference.saveAuthToken(context, data);
    }

    private static class PasswordLogin implements LoginTask.Call<UserOAuthData> {
        private final String account;
        private final String password;

        PasswordLogin(String account, String password) {
            this.account = account;
            this.password = password;
        }

        @Override
        public UserOAuthData run(LoginApi api) throws HttpException {
            return api.login(account, password);
        }
    }

    /**
     * Shows progress and errors; a signed-in answer is saved and closes the screen with RESULT_OK,
     * handing back the link and extras that asked for the sign-in (the caller opens them, requests 0 and 36).
     */
    static class SignInListener implements AbstractController.IAdapter<UserOAuthData> {
        private final BaseSherlockActivity activity;

        SignInListener(BaseSherlockActivity activity) {
            this.activity = activity;
        }

        @Override
        public void requestStart() {
            activity.showProgressBar();
        }

        @Override
        public void requestEnd() {
            activity.hideProgressBar();
        }

        @Override
        public void requestError(int errCode, String errMsg) {
            VelronoToast.makeText(activity, TextUtils.isEmpty(errMsg)
                    ? activity.getString(R.string.login_failed) : errMsg, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void requestSuccess(UserOAuthData data) {
            if (data == null || data.id <= 0 || TextUtils.isEmpty(data.verifyCode)) {
                VelronoToast.makeText(activity, R.string.login_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            saveSignIn(activity, data);
            activity.setResult(Activity.RESULT_OK, new Intent().setData(activity.getIntent().getData()).putExtras(activity.getIntent()));
            activity.finish();
        }
    }

    /**
     * Forwards clicks to onLoginClick. The NBS enter and exit calls must stay paired around the
     * handler body.
     */
    @NBSInstrumented
    static class LoginClickListener implements View.OnClickListener {
        final LoginActivity activity;

        LoginClickListener(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            this.activity.onLoginClick();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Forwards clicks to onBackClick. Keep the NBS enter and exit calls paired around any added work.
     */
    @NBSInstrumented
    static class BackClickListener implements View.OnClickListener {
        final LoginActivity activity;

        BackClickListener(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            this.activity.onBackClick();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Logs an app_login event with steps=regist before opening the registration screen.
     */
    @NBSInstrumented
    static class RegisterClickListener implements View.OnClickListener {
        final LoginActivity activity;

        RegisterClickListener(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            Map map = new HashMap();
            map.put("steps", "regist");
            LoginActivity.recordEvent(this.activity, "app_login", map);
            Intent intent = new Intent(this.activity, RegActivity.class);
            // Request code 1 tags this launch, so RegActivity's result reaches LoginActivity's
            // onActivityResult with that code.
            this.activity.startActivityForResult(intent, 1);
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Logs steps=forget, then opens the forgotten-password page through the app's own scheme handler.
     */
    @NBSInstrumented
    static class ForgetPasswordClickListener implements View.OnClickListener {
        final LoginActivity activity;

        ForgetPasswordClickListener(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            Map map = new HashMap();
            map.put("steps", "forget");
            LoginActivity.recordEvent(this.activity, "app_login", map);
            // The inner URL is percent-encoded so its ':' and '/' stay inside the outer url parameter
            // instead of splitting the query.
            String url = "ishop://m.shop.example/app/show/web?nologin=1&" + "url=" + URLEncoder.encode("http://m.shop.example/loginreg/forgetpwdphone");
            Utils.openVelronoScheme(this.activity, url);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
