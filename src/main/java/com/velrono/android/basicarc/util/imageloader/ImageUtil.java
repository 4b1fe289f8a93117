/*
 * Chooses an ImageJobManager according to the caller's lifecycle scope. Activities and fragments
 * get a RecycleImageJobManager held by a headless fragment added under FRAGMENT_TAG to their
 * FragmentManager, so calls through the same FragmentManager reuse one manager. Application
 * contexts, destroyed activities and unwrapped plain contexts share one lazily created
 * DefaultImageJobManager, and null input yields a NullImageJobManager. Fragment commits run later
 * on the main loop, so a pending map keeps each new fragment findable until a handler message,
 * queued after the commit, removes its entry. Every with() call with non-null input must run on
 * the main thread.
 */
package com.velrono.android.basicarc.util.imageloader;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.velrono.android.basicarc.util.imageloader.implement.ImageJobManager;

import java.util.HashMap;
import java.util.Map;

public class ImageUtil {

	/**
	 * Tag used both to add the headless fragment and to find it again, on the framework and the
	 * support path alike.
	 */
	private static final String FRAGMENT_TAG = "com.velrono.iamge.loader";
	private static final String TAG = "VelronoImageLoader";

	/**
	 * Message codes telling mHandler which pending map to remove an entry from.
	 */
	private static final int ID_REMOVE_FRAGMENT_MANAGER = 1;
	private static final int ID_REMOVE_SUPPORT_FRAGMENT_MANAGER = 2;

	/**
	 * Application-wide manager, created on first use and reused from then on.
	 */
	private static ImageJobManager mApplicationManager;

	/**
	 * Fragments added but not yet committed, keyed by FragmentManager; without this, two with()
	 * calls in one main-loop pass would each add a fragment.
	 */
	final static private Map<FragmentManager, RequestManagerFragment> pendingRequestManagerFragments =
			new HashMap<FragmentManager, RequestManagerFragment>();

	/**
	 * The same pending map for support-library FragmentManagers.
	 */
	final static Map<android.support.v4.app.FragmentManager, SupportRequestManagerFragment> pendingSupportRequestManagerFragments =
			new HashMap<android.support.v4.app.FragmentManager, SupportRequestManagerFragment>();

	public static ImageJobManager with(Activity activity) {
		if (activity == null)
			return new NullImageJobManager();

		assertMainThread();
		// A destroyed activity gets the application-wide manager instead of a new fragment.
		if (isActivityDestroyed(activity))
			return with(activity.getApplicationContext());
		else {
			android.app.FragmentManager fm = activity.getFragmentManager();
			return fragmentGet(activity, fm);
		}
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1) 
	public static ImageJobManager with(Fragment fragment) {
		if (fragment == null || fragment.getActivity() == null){
			return new NullImageJobManager();
		}

		assertMainThread();

		// Framework Fragment has getChildFragmentManager only from API 17, so older devices bind
		// to the application manager.
		if(android.os.Build.VERSION.SDK_INT < 17) {
			return with(fragment.getActivity().getApplicationContext());
		}else {
			android.app.FragmentManager fm = fragment.getChildFragmentManager();
			return fragmentGet(fragment.getActivity(), fm);
		}
	}
	
	public static ImageJobManager with(android.support.v4.app.Fragment fragment) {
		if (fragment == null || fragment.getActivity() == null)
			return new NullImageJobManager();

		assertMainThread();

		android.support.v4.app.FragmentManager fm = fragment.getChildFragmentManager();
		return supportFragmentGet(fragment.getActivity(), fm);
	}
	
	public static ImageJobManager with(Context context) {
		if (context == null)
			return new NullImageJobManager();

		assertMainThread();

		// Application and Activity are both ContextWrappers, so they must be checked first; any
		// other wrapper is unwrapped recursively, e.g. a theme wrapper around an Activity reaches
		// the Activity branch.
		if (context instanceof Application)
			return getApplicationManager(context);
		else if (context instanceof Activity){
			try {
				return with((Activity) context);
			} catch (Exception e) {
				return getApplicationManager(context);
			}
		}
		else if (context instanceof ContextWrapper)
			return with(((ContextWrapper) context).getBaseContext());
		else
			return getApplicationManager(context);
	}
	
	private static ImageJobManager getApplicationManager(Context context) {
		if(mApplicationManager == null){
			// Built from the first context passed in; contexts given on later calls are ignored.
			mApplicationManager = new DefaultImageJobManager(context);
		}
		return mApplicationManager;
	}

	private static ImageJobManager fragmentGet(Context context, android.app.FragmentManager fm) {
		RequestManagerFragment current = getRequestManagerFragment(fm);
		ImageJobManager imageJobManager = current.getRequestManager();
		if (imageJobManager == null) {
			// The manager gets the application context rather than the activity, and is stored in
			// the fragment for later calls.
			imageJobManager = new RecycleImageJobManager(context.getApplicationContext());
			current.setRequestManager(imageJobManager);
		}
		return imageJobManager;
	}

	private static RequestManagerFragment getRequestManagerFragment(
			final android.app.FragmentManager fm) {
		// Lookup order: committed fragment, then pending map, then a new fragment.
		RequestManagerFragment current = (RequestManagerFragment) fm.findFragmentByTag(FRAGMENT_TAG);
		if (current == null) {
			current = pendingRequestManagerFragments.get(fm);
			if (current == null) {
				current = new RequestManagerFragment();
				pendingRequestManagerFragments.put(fm, current);
				// commitAllowingStateLoss lets the add go ahead even after the host's state has
				// been saved.
				fm.beginTransaction().add(current, FRAGMENT_TAG).commitAllowingStateLoss();
				// Queued behind the commit on the main looper, so by the time the entry is removed
				// findFragmentByTag can see the fragment.
				Message.obtain(mHandler, ID_REMOVE_FRAGMENT_MANAGER, fm).sendToTarget();
			}
		}
		return current;
	}

	private static ImageJobManager supportFragmentGet(Context context, android.support.v4.app.FragmentManager fm) {
		SupportRequestManagerFragment current = getSupportRequestManagerFragment(fm);
		ImageJobManager imageJobManager = current.getRequestManager();
		if (imageJobManager == null) {
			imageJobManager = new RecycleImageJobManager(context.getApplicationContext());
			current.setRequestManager(imageJobManager);
		}
		return imageJobManager;
	}

	private static SupportRequestManagerFragment getSupportRequestManagerFragment(
			final android.support.v4.app.FragmentManager fm) {
		SupportRequestManagerFragment current = (SupportRequestManagerFragment) fm.findFragmentByTag(FRAGMENT_TAG);
		if (current == null) {
			current = pendingSupportRequestManagerFragments.get(fm);
			if (current == null) {
				current = new SupportRequestManagerFragment();
				pendingSupportRequestManagerFragments.put(fm, current);
				fm.beginTransaction().add(current, FRAGMENT_TAG).commitAllowingStateLoss();
				Message.obtain(mHandler, ID_REMOVE_SUPPORT_FRAGMENT_MANAGER, fm).sendToTarget();
			}
		}
		return current;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private static boolean isActivityDestroyed(Activity activity) {
		// isDestroyed exists only from API 17; on older devices the activity is treated as live.
		return android.os.Build.VERSION.SDK_INT >= 17 && activity.isDestroyed();
	}

	private static void assertMainThread() {
		if (!isOnMainThread()) {
			throw new IllegalArgumentException("You must start load in main thread");
		}
	}

	public static boolean isOnMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/**
	 * Performs the deferred removals from the pending maps.
	 */
	private static Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case ID_REMOVE_FRAGMENT_MANAGER:
					FragmentManager fm = (FragmentManager) msg.obj;
					pendingRequestManagerFragments.remove(fm);
					break;

				case ID_REMOVE_SUPPORT_FRAGMENT_MANAGER:
					android.support.v4.app.FragmentManager supportFragmentManager = (android.support.v4.app.FragmentManager) msg.obj;
					pendingSupportRequestManagerFragments.remove(supportFragmentManager);
					break;
			}
		}
	};



	/**检查是否重复加载
	 * @return true 重复的imageView,默认false
	 */
	public static boolean isRepeated(ImageView imageView, String url){

		if(null != imageView){
			Object tag = imageView.getTag();
			// True only when a job is tagged and its URL equals the given one; a view with no tag
			// is never repeated.
			if(tag instanceof ImageJob){
				ImageJob tagImageJob = (ImageJob)tag;
				if(tagImageJob.getUrl().equals(url)){
					return true;
				}


			}
		}
		return false;
	}

	public static final void clearTag(ImageView imageView){
		if(null != imageView){
			// Only the plain tag is cleared; the TAG_REPEAT_KEY slot keeps its strategy, so
			// ImageStrategyLoder.isRepeated still sees it.
			imageView.setTag(null);
		}
	}
	
}
