/*
 * Sends a feedback post made of contact info, text and an image file, and passes the task's
 * lifecycle on to an optional AbstractController.IAdapter. getContent makes the request only when
 * the content is non-empty and the image file exists. Otherwise it returns null without any
 * network call. The start, success, error and end hooks each forward to the listener only when one
 * was given.
 */
package com.velrono.android.module.asynctask;

import android.content.Context;
import android.text.TextUtils;

import com.velrono.android.basicarc.controller.AbstractController;
import com.velrono.android.basicarc.model.bean.CommonResponseStruct2;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.io.VelronoApi;
import com.velrono.android.basicarc.network.requestParam.FeedbackPostParam;
import com.velrono.android.basicarc.ui.activity.task.FLGenericTask;

import java.io.File;

public class FeedbackTask extends FLGenericTask<CommonResponseStruct2>
{
	private String contactInfo;
	private String content;

	/**
	 * Required for sending: a null or missing file means no request is made.
	 */
	private File   imageFile;

	private AbstractController.IAdapter mListener;

	public FeedbackTask(Context ctx, String contactInfo, String content, File imageFile, AbstractController.IAdapter l)
	{
		super(ctx);
		this.contactInfo = contactInfo;
		this.content = content;
		this.imageFile = imageFile;
		mListener = l;
	}

	@Override
	protected CommonResponseStruct2 getContent() throws HttpException
	{
		CommonResponseStruct2 result = null;
		// All three conditions must hold. For example, content "app crashes" with a null imageFile
		// skips the post and result stays null.
		if (!TextUtils.isEmpty(content) && imageFile != null && imageFile.exists())
		{
			FeedbackPostParam param = new FeedbackPostParam(ctx);
			param.contactInfo = contactInfo;
			param.content = content;
			// The param carries the absolute path string, not the File object.
			param.imagePath = imageFile.getAbsolutePath();
			param.setApi("http://gw.api.rebate.example/app/v1/feedbackimage.htm");

			result = VelronoApi.getInstance(ctx).postFeedback(param);
		}

		return result;
	}

	@Override
	protected void onSuccess(CommonResponseStruct2 result)
	{
		// The listener is optional. Every hook here skips it when it is null.
		if (mListener != null)
			mListener.requestSuccess(result);

	}

	@Override
	protected void onAnyError(int error, String errorMessage)
	{
		if (mListener != null)
			mListener.requestError(error, errorMessage);

	}

	@Override
	protected void onTaskBegin()
	{
		if (mListener != null)
			mListener.requestStart();
	}

	@Override
	protected void onTaskFinished()
	{
		if (mListener != null)
			mListener.requestEnd();
	}
}
