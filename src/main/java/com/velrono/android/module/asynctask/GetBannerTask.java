/*
 * Loads the banner list for a position and forwards success and errors to a strongly held
 * ITaskListener, which may be null. Unlike GetActivityTask, onSuccess passes the result through
 * without a null check. The begin and finish hooks are empty.
 */
package com.velrono.android.module.asynctask;

import android.content.Context;

import com.velrono.android.basicarc.model.bean.BannerList;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.io.VelronoApi;
import com.velrono.android.basicarc.network.requestParam.GetBannerParam;
import com.velrono.android.basicarc.ui.activity.task.FLGenericTask;

public class GetBannerTask extends FLGenericTask<BannerList>
{
	/**
	 * A strong reference: the listener stays reachable as long as this task is.
	 */
	private ITaskListener listener;
	private String        pos;

	public GetBannerTask(Context ctx, String position, ITaskListener listener)
	{
		super(ctx);
		pos = position;
		this.listener = listener;
	}

	@Override
	protected BannerList getContent() throws HttpException
	{
		GetBannerParam params = new GetBannerParam(ctx);
		params.setPos(pos);
		params.setApi("http://m.api.rebate.example/app/v2/banner.htm");
		return VelronoApi.getInstance(ctx).getBanners(params);
	}

	@Override
	protected void onSuccess(BannerList result)
	{
		if (listener != null)
			listener.onSuccess(result);
	}

	@Override
	protected void onAnyError(int error, String errorMessage)
	{
		// Errors go to onException with the code and message unchanged.
		if (listener != null)
			listener.onException(error, errorMessage);
	}

	@Override
	protected void onTaskBegin()
	{
	}

	@Override
	protected void onTaskFinished()
	{
	}

}
