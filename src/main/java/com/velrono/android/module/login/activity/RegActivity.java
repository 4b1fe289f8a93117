package com.velrono.android.module.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velrono.android.basicarc.controller.AbstractController;
import com.velrono.android.basicarc.model.bean.UserOAuthData;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockSubActivity;
import com.velrono.android.basicarc.util.VelronoToast;
import com.velrono.android.lib.R;
import com.velrono.android.module.login.LoginApi;
import com.velrono.android.module.login.LoginTask;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.Map;

/**
 * Registration (or sign-in) with a phone number and an SMS code. The country/region comes from
 * CountryRegionSelectorActivity (request 2). Ends with RESULT_OK once signed in.
 */
public class RegActivity extends BaseSherlockSubActivity {
    static final int REQUEST_COUNTRY_REGION = 2;

    EditText mPhoneEt;
    EditText mCodeEt;
    TextView mRegionTv;
    String mCountryCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.login_activity_phone_code);
        updateTitleText(getString(getTitleRes()));
        mPhoneEt = (EditText) findViewById(R.id.login_phone);
        mCodeEt = (EditText) findViewById(R.id.login_code);
        mRegionTv = (TextView) findViewById(R.id.login_region);
        PhoneCodeClicks clicks = new PhoneCodeClicks(this);
        mRegionTv.setOnClickListener(clicks);
        findViewById(R.id.login_send_code).setOnClickListener(clicks);
        findViewById(R.id.login_submit).setOnClickListener(clicks);
    }

    protected int getTitleRes() {
        return R.string.login_register_title;
    }

    /** What the SMS code is for. */
    protected String getCodeType() {
        return "login";
    }

    /** Where phone and code go: registration signs in (or up) with them. */
    protected String getSubmitPath() {
        return "/user/mobilefastreg";
    }

    /** Extra form pairs of the submit; null sends the plain verification form. */
    protected Map<String, String> getSubmitExtra() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COUNTRY_REGION && resultCode == RESULT_OK && data != null
                && data.hasExtra("select_country_region_code")) {
            mCountryCode = data.getStringExtra("select_country_region_code");
            mRegionTv.setText(data.getStringExtra("select_country_region_name") + " "
                    + data.getStringExtra("select_country_region_code_string"));
        }
    }

    /**
     * Clicks of the phone-and-code screens (RegActivity, BindingPhoneActivity): region picker,
     * send code, and submit of phone and code to {@code path}, which signs in.
     */
    static class PhoneCodeClicks implements View.OnClickListener {
        private final RegActivity activity;

        PhoneCodeClicks(RegActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            final String type = activity.getCodeType();
            final String path = activity.getSubmitPath();
            final Map<String, String> extra = activity.getSubmitExtra();
            final String phone = activity.mPhoneEt.getText().toString().trim();
            final String code = activity.mCodeEt.getText().toString().trim();
            final String country = activity.mCountryCode;
            int id = v.getId();
            if (id == R.id.login_region) {
                activity.startActivityForResult(new Intent(activity, CountryRegionSelectorActivity.class),
                        REQUEST_COUNTRY_REGION);
            } else if (TextUtils.isEmpty(phone)) {
                VelronoToast.makeText(activity, R.string.login_phone_empty, Toast.LENGTH_SHORT).show();
            } else if (id == R.id.login_send_code) {
                activity.executeNewWork(new LoginTask<Object>(activity, new LoginTask.Call<Object>() {
                    @Override
                    public Object run(LoginApi api) throws HttpException {
                        return api.sendSmsCode(phone, country, type);
                    }
                }, new CodeSentListener(activity)));
            } else if (TextUtils.isEmpty(code)) {
                VelronoToast.makeText(activity, R.string.login_code_empty, Toast.LENGTH_SHORT).show();
            } else {
                activity.executeNewWork(new LoginTask<UserOAuthData>(activity, new LoginTask.Call<UserOAuthData>() {
                    @Override
                    public UserOAuthData run(LoginApi api) throws HttpException {
                        return api.verify(path, phone, country, code, type, extra);
                    }
                }, new LoginActivity.SignInListener(activity)));
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /** Shows progress and errors of sending an SMS code, and a note once it is sent. */
    static class CodeSentListener implements AbstractController.IAdapter<Object> {
        private final BaseSherlockActivity activity;

        CodeSentListener(BaseSherlockActivity activity) {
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
                    ? activity.getString(R.string.login_code_send_failed) : errMsg, 0).show();
        }

        @Override
        public void requestSuccess(Object data) {
            VelronoToast.makeText(activity, R.string.login_code_sent, Toast.LENGTH_SHORT).show();
        }
    }
}
