/*
 * Registers an account with a phone number, the verification code, a password, a ref and a
 * password-requirement flag, then reports through a listener given by setListener. The npw flag
 * takes the two constants below. The constructor always overwrites the field's default with the
 * caller's value, so the PASSWORD_NEED initializer never survives construction. Each hook skips a
 * null listener.
 */
package com.velrono.android.module.asynctask;

import android.content.Context;

import com.velrono.android.basicarc.controller.AbstractController;
import com.velrono.android.basicarc.model.bean.LoginByPhoneNumBean;
import com.velrono.android.basicarc.network.business.VelronoBusiness;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.requestParam.GetForceRegisterPhoneRegParam;
import com.velrono.android.basicarc.ui.activity.task.FLGenericTask;
import com.velrono.android.basicarc.util.VelronoUtils;

public class GetForceRegisterPhoneRegTask extends FLGenericTask<LoginByPhoneNumBean> {

    /**
     * npw value for a registration that needs a password.
     */
    public static final String PASSWORD_NEED = "0";
    /**
     * npw value for a registration without a password.
     */
    public static final String NO_PASSWORD_NEED = "1";

    private AbstractController.IAdapter<LoginByPhoneNumBean> listener;
    private String phone;
    private String code;
    private String pwd;
    private String ref;
    /**
     * The initial value is replaced by the constructor's npw argument on every construction.
     */
    private String npw = PASSWORD_NEED;

    public GetForceRegisterPhoneRegTask(Context c, String phone, String code, String pwd, String ref, String npw) {
        super(c);
        this.phone = phone;
        this.code = code;
        this.pwd = pwd;
        this.ref = ref;
        this.npw = npw;
    }

    @Override
    protected LoginByPhoneNumBean getContent() throws HttpException {
        GetForceRegisterPhoneRegParam params = new GetForceRegisterPhoneRegParam(ctx);
        params.setPhoneNum(phone);
        params.setPassCode(code);
        params.setPassword(pwd);
        params.setNpw(npw);
        params.setRef(ref);
        // In seconds, taken when getContent builds the request.
        params.setTime(VelronoUtils.getCurrentTimeSeconds());
        params.setApi("https://passport.rebate.example/mobileapi/i/user/mobileFastReg");
        // The same LoginByPhoneNumBean type as the phone login, so one listener type serves both.
        return VelronoBusiness.getInstance(ctx).getForceRegByPhone(params);
    }

    @Override
    protected void onSuccess(LoginByPhoneNumBean result) {
        if (listener != null) {
            listener.requestSuccess(result);
        }
    }

    @Override
    protected void onAnyError(int error, String errorMessage) {
        if (listener != null) {
            listener.requestError(error, errorMessage);
        }
    }

    @Override
    protected void onTaskBegin() {
        if (listener != null) {
            listener.requestStart();
        }
    }

    @Override
    protected void onTaskFinished() {
        if (listener != null) {
            listener.requestEnd();
        }
    }

    /**
     * Must be set before the task runs, or every callback is skipped.
     */
    public void setListener(AbstractController.IAdapter<LoginByPhoneNumBean> listener) {
        this.listener = listener;
    }
}
