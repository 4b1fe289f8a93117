/*
 * Requests a dynamic key string for a ref, sending the device IMEI and local MAC address read
 * through Utils. It reports each lifecycle stage to an IAdapter<String>. The request goes through
 * VelronoBusiness rather than the VelronoApi used by several sibling tasks.
 */
package com.velrono.android.module.asynctask;

import android.content.Context;

import com.velrono.android.basicarc.controller.AbstractController;
import com.velrono.android.basicarc.network.business.VelronoBusiness;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.requestParam.GetDynamicKeyParam;
import com.velrono.android.basicarc.ui.activity.task.FLGenericTask;
import com.velrono.android.basicarc.util.Utils;

public class GetDynamicKeyTask extends FLGenericTask<String>
{

	/**
	 * Its own copy of the constructor's context, used for the param, the device lookups and the
	 * business singleton.
	 */
	private Context  context;
	private String   ref;
	/**
	 * Must be non-null, since every hook below calls it with no check.
	 */
	private AbstractController.IAdapter<String> dmKeyListener;

	public GetDynamicKeyTask(Context context, String ref, AbstractController.IAdapter<String> dmKeyListener)
	{
		super(context);
		this.context = context;
		this.ref = ref;
		this.dmKeyListener = dmKeyListener;
	}


	@Override
	protected String getContent() throws HttpException
	{
		GetDynamicKeyParam param = new GetDynamicKeyParam(context);
		// The device identifiers are read when the request is built, not at construction.
		param.setDeviceno(Utils.getIMEI(context));
		param.setMac(Utils.getLocalMacAddress(context));
		param.setRef(ref);
		param.setApi("passport.rebate.example/client/user/getDynamicKey");
		return VelronoBusiness.getInstance(context).getDynamicKey(param);
	}

	@Override
	protected void onSuccess(String result)
	{
		dmKeyListener.requestSuccess(result);
	}

	@Override
	protected void onAnyError(int error, String errorMessage)
	{
		dmKeyListener.requestError(error, errorMessage);
	}

	@Override
	protected void onTaskBegin()
	{
		dmKeyListener.requestStart();
	}

	@Override
	protected void onTaskFinished()
	{
		dmKeyListener.requestEnd();
    }
}
