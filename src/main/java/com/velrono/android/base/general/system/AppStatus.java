/*
 * Tracks whether the app is in the foreground and notifies registered AppStateChangeCallback
 * listeners of transitions. init registers a home-key broadcast receiver and an
 * ApplicationUILifecycle, and those two sources drive all dispatch. State is decided by comparing
 * the foreground and background timestamps. runBackToForeground always stamps and notifies, while
 * runBackToBackground does so only when the app is currently in the foreground, so a home press
 * followed by a UI stop reports background once. Listeners are held weakly, and each dispatch
 * walks a copy of the list.
 */
package com.velrono.android.base.general.system;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.velrono.android.base.application.ApplicationCompat;
import com.velrono.android.base.application.ApplicationUILifecycle;
import com.velrono.android.base.application.BaseApplication;
import com.velrono.android.base.application.FLActivityLifecycleCallbacks;
import com.velrono.android.base.receiver.BaseReceiver;
import com.velrono.android.base.receiver.BaseReceiverCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AppStatus {
	
	private long mLaunhTime = -1l;
	private String mRunningStaus;
	private String mVersion;
	private String mSRC;
	/**
	 * The starting values -1 and -2 make isInForeground true before any real event, since -2 is
	 * less than -1.
	 */
	private long mBeForegroundTime = -1l;
	private long mBeBackgroundTime = -2l;
	
	/**
	 * Weak references let listeners be collected without unregistering; cleared entries stay in
	 * the list and are skipped at dispatch.
	 */
	private ArrayList<WeakReference<AppStateChangeCallback>> mCallbackList = new ArrayList<WeakReference<AppStateChangeCallback>>();
	
	AppStatus() {
		
	}
	
	public static AppStatus defaultStatusObj() {
		AppDataCenter dataCenter = AppDataCenter.shareDataCenter();
		return dataCenter.getAppStatus();
	}
	
	public void init() {
		// Reads the static BaseApplication.instance, which must already be set when init runs.
		Application app = BaseApplication.instance;
		IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		app.registerReceiver(mHomeReceiver, homeFilter);
		ApplicationCompat.registerActivityLifecycleCallbacks(app, mCallbacks);
	}
	
	private BaseReceiver mHomeReceiver = new BaseReceiver(new BaseReceiverCallback() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String SYSTEM_REASON = "reason";
			String SYSTEM_HOME_KEY = "homekey";
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				// Only the reason value homekey counts as a home-key press; other causes of
				// closing system dialogs are ignored.
				if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
					// Walks a copy, so listeners that register or unregister during their callback
					// do not shift the indices being walked.
					ArrayList<WeakReference<AppStateChangeCallback>> list = new ArrayList<WeakReference<AppStateChangeCallback>>(mCallbackList);
					int size = list.size();
					for (int i = 0; i < size; i ++) {
						AppStateChangeCallback callback = list.get(i).get();
						if (callback != null) {
							callback.backByHomeKey();
						}
					}
					// Runs after the backByHomeKey callbacks and does nothing if the app is
					// already treated as in the background.
					runBackToBackground();
				}
			}
		}
		
	});
	
	private FLActivityLifecycleCallbacks mCallbacks = new ApplicationUILifecycle() {
		
		// True between a UI stop and the next start, so that start reports isBegin as false. A
		// destroy or the initial state makes the next start report true.
		private boolean mHasStoped;
		
		@Override
		public void onApplicationUIStarted(Activity activity) {
			runBackToForeground(mHasStoped);
			mHasStoped = false;
		}
		
		@Override
		public void onApplicationUIStopped(Activity activity) {
			mHasStoped = true;
			
			// While goOutApp is set, a stop neither notifies lastActivityHide nor marks the app as
			// in the background.
			if(!BaseApplication.goOutApp){
				ArrayList<WeakReference<AppStateChangeCallback>> list = new ArrayList<WeakReference<AppStateChangeCallback>>(mCallbackList);
				int size = list.size();
				for(int i = 0; i < size; i ++) {
					AppStateChangeCallback callback = list.get(i).get();
					if (callback != null) {
						callback.lastActivityHide();
					}
				}
				runBackToBackground();
			}
		}
		
		@Override
		public void onApplicationUIDestoryed(Activity activity) {
			mHasStoped = false;
			ArrayList<WeakReference<AppStateChangeCallback>> list = new ArrayList<WeakReference<AppStateChangeCallback>>(mCallbackList);
			int size = list.size();
			for(int i = 0; i < size; i ++) {
				AppStateChangeCallback callback = list.get(i).get();
				if (callback != null) {
					callback.onAppQuit();
				}
			}
		}
		
		@Override
		public void onApplicationUICreated(Activity activity, Bundle savedInstanceState) {
			// The superclass handling runs before any listener is notified.
			super.onApplicationUICreated(activity, savedInstanceState);
			ArrayList<WeakReference<AppStateChangeCallback>> list = new ArrayList<WeakReference<AppStateChangeCallback>>(mCallbackList);
			int size = list.size();
			for(int i = 0; i < size; i ++) {
				AppStateChangeCallback callback = list.get(i).get();
				if (callback != null) {
					callback.onApplUICreated(activity, savedInstanceState);
				}
			}
		}
	};
	
	public long getLaunhTime() {
		return mLaunhTime;
	}
	
	public void setLaunhTime(long launhTime) {
		mLaunhTime = launhTime;
	}
	
	public String getRunningStaus() {
		return mRunningStaus;
	}
	
	public void setRunningStaus(String status) {
		mRunningStaus = status;
	}
	
	public void setBeForegroundTime(long timeInMillis) {
		mBeForegroundTime = timeInMillis;
	}
	
	public void setBeBackgroundTime(long timeInMillis) {
		this.mBeBackgroundTime = timeInMillis;
	}
	
	public long getBeBackgroundTime() {
		return mBeBackgroundTime;
	}

	public long getForegroundTime() {
		return mBeForegroundTime;
	}
	
	public String getVersion() {
		return mVersion;
	}
	
	public String getSRC() {
		return mSRC;
	}
	
	
	public void registerAppStateChangeCallback(AppStateChangeCallback callback) {
		// Skips registration if the same instance, compared by identity, is already present, so a
		// listener is never notified twice per event.
		int index = indexOf(callback);
		if (index == -1) {
			mCallbackList.add(new WeakReference<AppStateChangeCallback>(callback));
		}
	}
	
	private int indexOf(AppStateChangeCallback callback) {
		
		if (mCallbackList != null) {
			int size = mCallbackList.size();
			AppStateChangeCallback tempCallback;
			WeakReference<AppStateChangeCallback> data;
			for (int i = 0; i < size; i ++) {
				data = mCallbackList.get(i);
				tempCallback = data.get();
				// A cleared reference never matches, so a collected listener's slot is never
				// returned here.
				if (tempCallback != null && tempCallback == callback) {
					return i;
				}
			}
			return -1;
		} else {
			return -1;
		}
	}
	
	public void unRegisterAppStateChangeCallback(AppStateChangeCallback callback) {
		int index = indexOf(callback);
		if (index != -1) {
			mCallbackList.remove(index);
		}
	}
	
	private void runBackToBackground() {
		if(isInForeground()) {
			long time = System.currentTimeMillis();
			setBeBackgroundTime(time);

			AppStateChangeCallback callback;
			ArrayList<WeakReference<AppStateChangeCallback>> list = new ArrayList<WeakReference<AppStateChangeCallback>>(mCallbackList);
			int size = list.size();
			for (int i = 0; i < size; i ++) {
				callback = list.get(i).get();
				if (callback != null) {
					callback.backToBackground();
				}
			}
		}
	}
	
	private void runBackToForeground(boolean hasStoped) {
		long time = System.currentTimeMillis();
		// The timestamp is stored before listeners run, so isInForeground is already true inside
		// their backToForeground.
		setBeForegroundTime(time);
		
		AppStateChangeCallback callback;
		ArrayList<WeakReference<AppStateChangeCallback>> list = new ArrayList<WeakReference<AppStateChangeCallback>>(mCallbackList);
		int size = list.size();
		for (int i = 0; i < size; i ++) {
			callback = list.get(i).get();
			if (callback != null) {
				callback.backToForeground(!hasStoped);
			}
		}
	}

	private boolean isInForeground() {
		// Strict comparison: equal timestamps count as being in the background.
		if (mBeBackgroundTime < mBeForegroundTime) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * True when newTime is earlier than the last foreground stamp; e.g. newTime 1000 against a
	 * stamp of 5000 gives true. Before any foreground event the stamp is -1, so any non-negative
	 * time gives false.
	 */
	public boolean hasChangeDateTime(long newTime) {
		if (newTime < mBeForegroundTime) {
			return true;
		} else {
			return false;
		}
	}

    
}
