/*
 * Fetches the quick-entry group and publishes it into VelronoApplication's static fields before
 * notifying a weakly held listener. The homepage style last saved under the "hp" preference is
 * sent with the request. A style read from the "entry_montanus" list is written back both to
 * VelronoApplication.homePageStyle and to that preference, so the next request carries it. The
 * listener receives onSuccess, onException and onFinish only while it is still reachable.
 */
package com.velrono.android.module.asynctask;

import android.content.Context;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.model.bean.EntryGroup;
import com.velrono.android.basicarc.model.bean.EntryList;
import com.velrono.android.basicarc.network.business.VelronoBusiness;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.network.requestParam.GetChannelsParam;
import com.velrono.android.basicarc.ui.activity.task.FLGenericTask;
import com.velrono.android.basicarc.util.EntryGroupUtil;

import java.lang.ref.WeakReference;

public class GetEntryGroupTask extends FLGenericTask<EntryGroup>{

	/**
	 * Weak, so a listener that has been collected silently misses every callback.
	 */
	private WeakReference<ITaskListener> mListenerRef;

	public GetEntryGroupTask(Context ctx, ITaskListener l) {
		super(ctx);
		mListenerRef = new WeakReference<ITaskListener>(l);
	}

	@Override
	protected EntryGroup getContent() throws HttpException {

		GetChannelsParam param = new GetChannelsParam(ctx);
		// A fixed value sent as c_aver on every request.
		param.setC_aver("3.0");
		// Empty string until a homepage style has been saved by onSuccess.
		String hp = VelronoPerference.getString(ctx, "hp", "");
		param.setHp(hp);
		param.setApi("http://fun.rebate.example/mobileapi/v1/device/getQuickEntry");

		EntryGroup result =  VelronoBusiness.getInstance(ctx).getEntryGroup(param);
		if (result == null) {
			result = null;
		}

		return result;
	}

	@Override
	protected void onSuccess(EntryGroup result) {
		// 把频道塞进全局静态引用
		if (result != null && result.getEntryListMap() != null && !result.getEntryListMap().isEmpty()) {
			// Global state changes only for a non-empty map. A null or empty map leaves the
			// previous entryGroup in place.
			VelronoApplication.entryGroup = result.getEntryListMap();
			EntryGroupUtil.updateCurrentEntry(result);
			// Looked up in the map just stored; without this list, the saved homepage style stays
			// as it was.
			EntryList entry_montanus = VelronoApplication.entryGroup.get("entry_montanus");
			if (entry_montanus != null) {
				VelronoApplication.homePageStyle = entry_montanus.getSummary().getHomepageStyle();
				VelronoPerference.saveString(VelronoApplication.instance, "hp", entry_montanus.getSummary().getHomepageStyle());
			}
		}

		// The listener is told of success even when the result was null or empty and no global
		// state changed.
		ITaskListener cb = mListenerRef.get();
		if (cb != null) {
			cb.onSuccess(result);
		}
	}

	@Override
	protected void onAnyError(int error, String errorMessage) {
		ITaskListener cb = mListenerRef.get();
		if (cb != null) {
			cb.onException(error, errorMessage);
		}
	}

	@Override
	protected void onTaskBegin() {
	}

	@Override
	protected void onTaskFinished() {
		// There is no matching begin callback; only the finish stage is reported.
		ITaskListener cb = mListenerRef.get();
		if (cb != null) {
			cb.onFinish();
		}
	}
}
