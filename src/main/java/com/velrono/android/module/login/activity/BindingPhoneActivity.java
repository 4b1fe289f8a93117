package com.velrono.android.module.login.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.model.bean.UserOAuthData;
import com.velrono.android.lib.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds a phone number to the signed-in account: phone and SMS code go with the user's id and
 * token; the answer is the user's data, saved like a sign-in. Without a signed-in user it opens
 * the sign-in screen instead.
 */
public class BindingPhoneActivity extends RegActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserOAuthData auth = VelronoApplication.userAuthdata;
        if (auth == null || auth.id <= 0 || TextUtils.isEmpty(auth.verifyCode)) {
            gotoLogin(0);
            finish();
        }
    }

    @Override
    protected int getTitleRes() {
        return R.string.login_bind_phone_title;
    }

    @Override
    protected String getCodeType() {
        return "bind";
    }

    @Override
    protected String getSubmitPath() {
        return "/user/bindmobile";
    }

    @Override
    protected Map<String, String> getSubmitExtra() {
        Map<String, String> extra = new HashMap<String, String>();
        UserOAuthData auth = VelronoApplication.userAuthdata;
        extra.put("userid", String.valueOf(auth.id));
        extra.put("verify_code", auth.verifyCode);
        return extra;
    }
}
