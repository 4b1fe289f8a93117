package com.velrono.android.module.asynctask;

import android.content.Context;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.model.bean.UserOAuthData;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.ui.activity.task.FLGenericTask;

/**
 * Renews the signed-in user's token; the new token replaces the saved one.
 */
public class RenewTask extends FLGenericTask<UserOAuthData> {

    private final UserOAuthData mAuth;

    public RenewTask(Context ctx, int priority, UserOAuthData auth) {
        super(ctx, priority);
        mAuth = auth;
    }

    @Override
    protected UserOAuthData getContent() throws HttpException {
        if (mAuth == null) {
            return null;
        }
        String data = new TaskApi(ctx).post(new SimpleParam(ctx, "https://passport.example/client/user/renew", true)
                .put("userid", String.valueOf(mAuth.id)).put("verify_code", mAuth.verifyCode));
        return TextUtils.isEmpty(data) ? null : new UserOAuthData(data);
    }

    @Override
    protected void onSuccess(UserOAuthData result) {
        if (result != null && result.id > 0 && !TextUtils.isEmpty(result.verifyCode)) {
            result.loginType = mAuth.loginType;
            result.date = mAuth.date;
            result.goshopTime = mAuth.goshopTime;
            VelronoApplication.userAuthdata = result;
            VelronoPerference.saveAuthToken(ctx, result);
        }
    }

    @Override
    protected void onAnyError(int errorCode, String errorMsg) {
    }

    @Override
    protected void onTaskBegin() {
    }

    @Override
    protected void onTaskFinished() {
    }
}
