/*
 * Logs in by phone number and passcode through the passport service, sending the current time in
 * seconds and a ref with them. As in the other force-register tasks, the listener comes only from
 * setListener. Every lifecycle hook ignores a null listener, so a task started without one runs
 * with no callbacks at all.
 */
package com.velrono.android.module.asynctask;

import android.content.Context;

import com.velrono.android.basicarc.controller.AbstractController;
import com.velrono.android.basicarc.model.bean.LoginByPhoneNumBean;
import com.velrono.android.basicarc.network.business.VelronoBusiness;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.requestParam.GetForceRegisterPhoneLoginParam;
import com.velrono.android.basicarc.ui.activity.task.FLGenericTask;
import com.velrono.android.basicarc.util.VelronoUtils;

public class GetForceRegisterPhoneLoginTask extends FLGenericTask<LoginByPhoneNumBean> {

    /**
     * Null until setListener is called. Each hook checks it before use.
     */
    private AbstractController.IAdapter<LoginByPhoneNumBean> listener;
    private String phone;
    private String passcode;
    private String ref;

    public GetForceRegisterPhoneLoginTask(Context ctx, String phone, String passcode, String ref) {
        super(ctx);
        this.phone = phone;
        this.passcode = passcode;
        this.ref = ref;
    }

    @Override
    protected LoginByPhoneNumBean getContent() throws HttpException {
        GetForceRegisterPhoneLoginParam params = new GetForceRegisterPhoneLoginParam(ctx);
        params.setPhoneNum(phone);
        params.setPassCode(passcode);
        // In seconds, read when getContent runs rather than at construction.
        params.setTime(VelronoUtils.getCurrentTimeSeconds());
        params.setRef(ref);
        params.setApi("https://passport.rebate.example/mobileapi/i/user/mobileLogin");
        // The bean from VelronoBusiness is returned unchanged and becomes the onSuccess argument.
        return VelronoBusiness.getInstance(ctx).getForceLoginByPhone(params);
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
     * Must be called before the task runs for the start callback to be delivered.
     */
    public void setListener(AbstractController.IAdapter<LoginByPhoneNumBean> listener) {
        this.listener = listener;
    }
}
