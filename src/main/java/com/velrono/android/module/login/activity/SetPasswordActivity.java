package com.velrono.android.module.login.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velrono.android.basicarc.model.bean.UserOAuthData;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockSubActivity;
import com.velrono.android.basicarc.ui.view.BaseLayout;
import com.velrono.android.basicarc.util.VelronoToast;
import com.velrono.android.lib.R;
import com.velrono.android.module.login.LoginApi;
import com.velrono.android.module.login.LoginTask;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets a new password for a phone account: an SMS code is sent to the phone, then phone, code and
 * the new password (6 to 16 characters) are submitted; the account is then signed in.
 */
public class SetPasswordActivity extends BaseSherlockSubActivity {
    static final int PASSWORD_MIN = 6;
    static final int PASSWORD_MAX = 16;

    EditText mPhoneEt;
    EditText mCodeEt;
    EditText mPasswordEt;
    TextView mToggleTv;
    boolean mPasswordVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.login_activity_set_password);
        updateTitleText(getString(R.string.login_set_password_title));
        ((BaseLayout) mBaseLayout).mIvLeft.setOnClickListener(new BackClickListener(this));
        mPhoneEt = (EditText) findViewById(R.id.login_phone);
        mCodeEt = (EditText) findViewById(R.id.login_code);
        mPasswordEt = (EditText) findViewById(R.id.login_password);
        mToggleTv = (TextView) findViewById(R.id.login_password_toggle);
        String phone = getIntent().getStringExtra("phone");
        if (phone != null) {
            mPhoneEt.setText(phone);
        }
        findViewById(R.id.login_send_code).setOnClickListener(new SendCodeClickListener(this));
        findViewById(R.id.login_submit).setOnClickListener(new SubmitClickListener(this));
        mToggleTv.setOnClickListener(new PasswordToggleClickListener(this));
    }

    void onBackClick() {
        setResult(RESULT_CANCELED);
        finish();
    }

    void onSendCodeClick() {
        String phone = mPhoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            VelronoToast.makeText(this, R.string.login_phone_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        executeNewWork(new LoginTask<Object>(this, new SendCode(phone), new RegActivity.CodeSentListener(this)));
    }

    boolean isInputValid() {
        int length = mPasswordEt.getText().length();
        return !TextUtils.isEmpty(mPhoneEt.getText().toString().trim())
                && !TextUtils.isEmpty(mCodeEt.getText().toString().trim())
                && length >= PASSWORD_MIN && length <= PASSWORD_MAX;
    }

    void submitPassword() {
        executeNewWork(new LoginTask<UserOAuthData>(this, new ResetPassword(mPhoneEt.getText().toString().trim(),
                mCodeEt.getText().toString().trim(), mPasswordEt.getText().toString()),
                new LoginActivity.SignInListener(this)));
    }

    void togglePasswordVisible() {
        mPasswordVisible = !mPasswordVisible;
        mPasswordEt.setTransformationMethod(mPasswordVisible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        mPasswordEt.setSelection(mPasswordEt.getText().length());
        mToggleTv.setText(mPasswordVisible ? R.string.login_password_hide : R.string.login_password_show);
    }

    private static class SendCode implements LoginTask.Call<Object> {
        private final String phone;

        SendCode(String phone) {
            this.phone = phone;
        }

        @Override
        public Object run(LoginApi api) throws HttpException {
            return api.sendSmsCode(phone, "", "reset");
        }
    }

    private static class ResetPassword implements LoginTask.Call<UserOAuthData> {
        private final String phone;
        private final String code;
        private final String password;

        ResetPassword(String phone, String code, String password) {
            this.phone = phone;
            this.code = code;
            this.password = password;
        }

        @Override
        public UserOAuthData run(LoginApi api) throws HttpException {
            Map<String, String> extra = new HashMap<String, String>();
            extra.put("password", password);
            return api.verify("/mobile/resetpassword", phone, "", code, "reset", extra);
        }
    }

    /**
     * Forwards back-button clicks to onBackClick, between the paired NBS trace enter and exit calls.
     */
    @NBSInstrumented
    static class BackClickListener implements View.OnClickListener {
        final SetPasswordActivity activity;

        BackClickListener(SetPasswordActivity activity) {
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
     * Forwards clicks to onSendCodeClick, between the paired NBS trace enter and exit calls.
     */
    @NBSInstrumented
    static class SendCodeClickListener implements View.OnClickListener {
        final SetPasswordActivity activity;

        SendCodeClickListener(SetPasswordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            this.activity.onSendCodeClick();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Submits only when isInputValid passes. Otherwise it shows the error hint and nothing is
     * submitted.
     */
    @NBSInstrumented
    static class SubmitClickListener implements View.OnClickListener {
        final SetPasswordActivity activity;

        SubmitClickListener(SetPasswordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            if (this.activity.isInputValid()) {
                this.activity.submitPassword();
                // The early return skips the trailing exit call, so this branch needs its own.
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            VelronoToast.makeText(this.activity, R.string.phone_number_password_error_hint, Toast.LENGTH_SHORT).show();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Toggles password visibility through togglePasswordVisible, between the paired NBS trace enter
     * and exit calls.
     */
    @NBSInstrumented
    static class PasswordToggleClickListener implements View.OnClickListener {
        final SetPasswordActivity activity;

        PasswordToggleClickListener(SetPasswordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            this.activity.togglePasswordVisible();
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
