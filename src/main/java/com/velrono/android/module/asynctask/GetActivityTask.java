/*
 * Fetches the activity data for one position string and hands a non-null response to a listener.
 * The listener is held through a WeakReference, so this task does not keep it reachable. If it has
 * been collected, the result is dropped. The error, begin and finish hooks do nothing, so failures
 * never reach the listener.
 */
package com.velrono.android.module.asynctask;

import android.content.Context;

import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.io.VelronoApi;
import com.velrono.android.basicarc.network.requestParam.GetActivityParam;
import com.velrono.android.basicarc.ui.activity.task.FLGenericTask;
import com.velrono.android.module.ad.model.bean.FLActivityResponse;

import java.lang.ref.WeakReference;

public class GetActivityTask extends FLGenericTask<FLActivityResponse>
{
	/**
	 * Weak, so a listener that is gone before the response arrives is simply not called.
	 */
	private WeakReference<ITaskListener> reference;

	private String pos;

	public GetActivityTask(Context ctx, String pos, ITaskListener listener)
	{
		super(ctx);
		this.pos = pos;
		this.reference = new WeakReference<ITaskListener>(listener);
	}

	@Override
	protected FLActivityResponse getContent() throws HttpException
	{
		GetActivityParam params = new GetActivityParam(ctx);
		params.setPos(pos);
		params.setApi("http://m.api.rebate.example/app/v1/activity.htm");

		return VelronoApi.getInstance(ctx).getActivity(params);
	}

	@Override
	protected void onSuccess(FLActivityResponse result)
	{
		// A cleared reference or a null response skips the callback, so the listener is never
		// handed null.
		ITaskListener listener = reference.get();
		if (listener != null && result != null)
			listener.onSuccess(result);
	}

	@Override
	protected void onAnyError(int error, String errorMessage)
	{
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
