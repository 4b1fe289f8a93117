/*
 * Asks the passport service to send a verification message to a phone, with step and pos integers
 * and a ref, and returns an Integer result to a listener set by setListener. The ref can be
 * replaced through setRef after construction. Because getContent reads the field when it runs, the
 * latest value is the one sent. Each hook skips a null listener.
 */
package com.velrono.android.module.asynctask;

import android.content.Context;

import com.velrono.android.basicarc.controller.AbstractController;
import com.velrono.android.basicarc.network.business.VelronoBusiness;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.requestParam.GetForceRegisterSendVerifyCode2PhoneParam;
import com.velrono.android.basicarc.ui.activity.task.FLGenericTask;
import com.velrono.android.basicarc.util.VelronoUtils;

/**
 * 获得验证码
 * 绑定手机号
 */
public class GetForceRegisterSendVerifyCode2PhoneTask extends FLGenericTask<Integer> {

    private AbstractController.IAdapter<Integer> listener;
    private String phone;
	/**
	 * Passed through unchanged to the param's step. Its values are chosen by the caller.
	 */
	private int step;
	/**
	 * Sent through setPosition, not a setter named pos.
	 */
	private int pos;
	private String ref;

	public String getRef() {
		return ref;
	}

	/**
	 * Takes effect only if called before getContent builds the param.
	 */
	public void setRef(String ref) {
		this.ref = ref;
	}

    public GetForceRegisterSendVerifyCode2PhoneTask(Context c, String phone, int step, int pos, String ref) {
        super(c);
        this.phone = phone;
		this.step = step;
		this.pos = pos;
		this.ref = ref;
    }

    @Override
    protected Integer getContent() throws HttpException {
        GetForceRegisterSendVerifyCode2PhoneParam params = new GetForceRegisterSendVerifyCode2PhoneParam(ctx);
        params.setPhone(phone);
		// In seconds, read when the request is built.
		params.setTime(VelronoUtils.getCurrentTimeSeconds());
		params.setPosition(pos);
		params.setStep(step);
		params.setRef(ref);
        params.setApi("https://passport.rebate.example/mobileapi/i/mobile/sendVerifyMessage");
        return VelronoBusiness.getInstance(ctx).getForceRegisterSendVerifyCode2Phone(params);
    }

    @Override
    protected void onSuccess(Integer result) {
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
     * Without this call, no lifecycle callback is delivered.
     */
    public void setListener(AbstractController.IAdapter<Integer> listener) {
        this.listener = listener;
    }


}
