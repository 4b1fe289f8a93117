/*
 * Asks the passport service whether a phone number already has an account. It sends the number,
 * the current time in seconds, a ref and, optionally, a VerifyHelper.VerifyFeed. The listener is
 * not a constructor argument: setListener must be called before the task runs for any callback to
 * arrive. Each hook silently skips a null listener.
 */
package com.velrono.android.module.asynctask;

import android.content.Context;

import com.velrono.android.basicarc.controller.AbstractController;
import com.velrono.android.basicarc.model.bean.ForceRegisterBean;
import com.velrono.android.basicarc.network.business.VelronoBusiness;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.requestParam.GetForceRegisterCheckPhoneNumParam;
import com.velrono.android.basicarc.ui.activity.task.FLGenericTask;
import com.velrono.android.basicarc.util.VelronoUtils;
import com.velrono.android.basicarc.util.VerifyHelper;

/**
 * 检测手机号账户
 */
public class GetForceRegisterCheckPhoneNumTask extends FLGenericTask<ForceRegisterBean> {

    /**
     * Stays null until setListener is called. Every lifecycle hook checks it before use.
     */
    private AbstractController.IAdapter<ForceRegisterBean> listener;
    private String phone;
	private String ref;
	private VerifyHelper.VerifyFeed verifyFeed;

	/**
	 * Delegates with a null verifyFeed, which getContent then leaves off the param.
	 */
	public GetForceRegisterCheckPhoneNumTask(Context c, String phonenum, String ref) {
		this(c, phonenum, ref, null);
	}

	/**
	 * The phonenum argument is stored as the phone field sent by getContent.
	 */
	public GetForceRegisterCheckPhoneNumTask(Context c, String phonenum, String ref, VerifyHelper.VerifyFeed verifyFeed) {
		super(c);
		phone = phonenum;
		this.ref = ref;
		this.verifyFeed = verifyFeed;
	}

    @Override
    protected ForceRegisterBean getContent() throws HttpException {
        GetForceRegisterCheckPhoneNumParam params = new GetForceRegisterCheckPhoneNumParam(ctx);
        params.setPhoneNum(phone);
		// The timestamp is taken in seconds when the request is built, not when the task is
		// created.
		params.setTime(VelronoUtils.getCurrentTimeSeconds());
		params.setRef(ref);
		// Only a non-null feed is set, so the three-argument constructor sends none.
		if (verifyFeed != null)
			params.setVerifyFeed(verifyFeed);
        params.setApi("https://passport.rebate.example/mobileapi/i/user/checkMobileAccount");
        return VelronoBusiness.getInstance(ctx).getForceRegisterCheckPhoneNum(params);
    }

    @Override
    protected void onSuccess(ForceRegisterBean result) {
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
     * Replaces any earlier listener. Only the last one set receives callbacks.
     */
    public void setListener(AbstractController.IAdapter<ForceRegisterBean> listener) {
        this.listener = listener;
    }


}
