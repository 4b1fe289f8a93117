/*
 * Shows an ad group as an endlessly looping, auto-scrolling image banner built on BannerView.
 * updateAdGroup turns the group's frames into pages of (main image URL, Extra). The listeners
 * installed in init pass image loading, clicks and page selection to the AdGroupViewCallback,
 * together with that page's group and frame. start and stop gate playback through mRunning, the
 * height follows the width through an aspect ratio taken from the group, and touch handling
 * decides for each gesture whether the banner or its parents scroll. While attached, the view
 * listens for a local broadcast that refreshes the curved bottom image.
 */
package com.velrono.android.module.ad.banner2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import com.velrono.android.basicarc.constants.IntentConstants;
import com.velrono.android.basicarc.model.bean.EntryList;
import com.velrono.android.basicarc.model.bean.ImageBean;
import com.velrono.android.basicarc.ui.view.IPullDownView;
import com.velrono.android.basicarc.ui.view.IScrollableView;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.lib.R;
import com.velrono.android.module.ad.AdGroupView;
import com.velrono.android.module.ad.AdGroupViewCallback;
import com.velrono.android.module.ad.Playable;
import com.velrono.android.module.ad.model.bean.AdFrame;
import com.velrono.android.module.ad.model.bean.AdGroup;

import java.util.ArrayList;
import java.util.List;

public class AdBannerView extends BannerView implements AdGroupView, Playable {
	/**
	 * Width-to-height ratio used when no valid ratio is given; it matches an hDw of 0.3125.
	 */
	private static final float DEFAULT_ASPECT_RATIO = 3.2f;

	/**
	 * Set by start and cleared by stop; startAutoScroll does nothing while this is false.
	 */
	private boolean mRunning = false;

	// keep update the bounds for return
	private final Rect mBounds = new Rect();
	/**
	 * While false, drawable requests are dropped and auto scroll is stopped.
	 */
	private boolean mViewVisibleInWindow = true;

	private AdGroupViewCallback mCallback = null;

	/**
	 * 广告条hDw=0.3125
	 */
	private float mAspectRatio = DEFAULT_ASPECT_RATIO;

	/**
	 * Touch position from the previous event, used in dispatchTouchEvent to compare horizontal and
	 * vertical movement.
	 */
	private float lastMotionX;

	private float lastMotionY;

	/**
	 * Nearest IScrollableView ancestor, found on attach, or null.
	 */
	private IScrollableView scrollableView;

    /**
     * Payload of each banner page; it carries the group and the frame so callbacks can be answered
     * without looking them up by position.
     */
    private static class Extra {
        public final AdGroup adGroup;
        public final AdFrame adFrame;

        Extra(AdGroup adGroup, AdFrame adFrame) {
            this.adGroup = adGroup;
            this.adFrame = adFrame;
        }
    }
	public AdBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdBannerView(Context context) {
		this(context, null);
	}

	@Override
	protected void init() {
		super.init();
		setInfiniteScrollEnabled(true);
		setAutoScrollEnabled(true);

		setDrawableLoader(new DrawableLoader() {
			@Override
			public void requestDrawable(String url, final Object item, final DrawableLoaderCallback drawableLoaderCallback) {
				// With no callback, or while the view is hidden, the request is dropped and the
				// loader callback is never answered.
				if (mCallback == null || !mViewVisibleInWindow) {
					return;
				}

				AdGroupViewCallback.DrawableRequestCallback adGroupViewCallback = new AdGroupViewCallback.DrawableRequestCallback() {
					@Override
					public void onRequestDrawableCompleted(AdGroupViewCallback.DrawableRequestResult result) {
						if (drawableLoaderCallback != null) {
							drawableLoaderCallback.onRequestDrawableCompleted(result.drawable, result.url, item);
						}
					}

					@Override
					public void onRequestDrawableFailed(String error, AdGroupViewCallback.DrawableRequestResult result) {
						if (drawableLoaderCallback != null) {
							drawableLoaderCallback.onRequestDrawableFailed(result.url, item);
						}
					}
				};
				// Each item is expected to be the Extra built in convertToBannerViewData.
				Extra data = (Extra) item;
				final AdGroup adGroup = data.adGroup;
				final AdFrame adFrame = data.adFrame;
				mCallback.onRequestDrawable(adGroup, adFrame, url, adGroupViewCallback);
			}
		});

		setOnPageClickListener(new OnPageClickListener() {
			@Override
			public void onPageClicked(int dataPosition, Pair<String, Object> item) {
				if (item == null || mCallback == null) {
					return;
				}
				final Extra data = (Extra) item.second;
				final AdGroup adGroup = data.adGroup;
				final AdFrame adFrame = data.adFrame;
				mCallback.onAdFrameClicked(adGroup, adFrame);
			}
		});

		setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int dataPosition, Pair<String, Object> item) {
				if (item == null || mCallback == null) {
					return;
				}
				final Extra data = (Extra) item.second;
				final AdGroup adGroup = data.adGroup;
				final AdFrame adFrame = data.adFrame;
				mCallback.onAdFrameDisplay(adGroup, adFrame);
			}

			@Override
			public void onPageScrolled(int dataPosition, Pair<String, Object> item) {
			}
		});
	}

	/**
	 * Items are matched by URL alone and the first hit wins, so two frames that share one main
	 * image URL both resolve to the first one's index. Returns -1 for null inputs or when nothing
	 * matches.
	 */
	@Override
	protected int indexOfItem(Pair<String, Object> item, List<Pair<String, Object>> items) {
		if (item == null || items == null) {
			return -1;
		}
		String url = item.first;
		for (int i = 0; i < items.size(); i++) {
			Pair<String, Object> itemInItems = items.get(i);
			if (itemInItems != null && TextUtils.equals(url, itemInItems.first)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void startAutoScroll() {
		// Auto scroll only runs between start and stop, so becoming visible cannot restart it
		// while the banner is stopped.
		if (mRunning) {
			super.startAutoScroll();
		}
	}

	@Override
	public void start() {
		mRunning = true;
		if (isAutoScrollEnabled()) {
			startAutoScroll();
		}
		startGifAnimation();
	}

	@Override
	public void stop() {
		mRunning = false;
		if (isAutoScrollEnabled()) {
			stopAutoScroll();
		}
		stopGifAnimation();
	}

	private AdGroup mAdGroup;

	@Override
	public void updateAdGroup(AdGroup adGroup) {
		// Passing the same instance returns early, so a group that was changed in place does not
		// refresh the pages.
		if (adGroup == null || mAdGroup == adGroup) {
			return;
		}

		// mAdGroup must be set before setupView, because showRadian reads its pos. The page list
		// is built only after the view has been set up.
		mAdGroup = adGroup;
		setupView(adGroup);
		List<Pair<String, Object>> bannerViewDataList = convertToBannerViewData(adGroup, adGroup.getFrames());
		updateWithItems(bannerViewDataList);
	}
	private void showRadian() {
		final ImageView curveView = getCurveView();
		// The curved bottom image is only handled for groups at pos "appindex"; for any other
		// group the curve view is left as it is.
		if (curveView == null || mAdGroup == null || !"appindex".equals(mAdGroup.getPos())) {
			return;
		}

		VelronoLog.w("AdBanner", "pos:" + mAdGroup.getPos());
		// The layer URL sits in a static field of EntryList; the receiver below re-runs this
		// method on ACTION_UPDATE_BANNER_LAYER.
		String layer = EntryList.sBannerLayer;

		// An empty layer hides the curve view.
		if (TextUtils.isEmpty(layer)) {
			curveView.setVisibility(GONE);
			return;
		}

		// the default layer image ships with the app
		if ("http://static.example/webapp/images/app/activity/banner/home_banner_radian.png".equals(layer)) {
			curveView.setVisibility(VISIBLE);
			curveView.setTag(layer);
			curveView.setImageResource(R.drawable.banner_bottom_bg);
		} else if (mCallback != null) {
			// Any other layer is loaded through the callback: success shows the image and failure
			// hides the view. With no callback, the curve view keeps its current state.
			mCallback.onRequestDrawable(mAdGroup, null, layer, new AdGroupViewCallback.DrawableRequestCallback() {
				@Override
				public void onRequestDrawableCompleted(AdGroupViewCallback.DrawableRequestResult result) {
					curveView.setVisibility(VISIBLE);
					curveView.setImageDrawable(result.drawable);
				}

				@Override
				public void onRequestDrawableFailed(String error, AdGroupViewCallback.DrawableRequestResult result) {
					curveView.setVisibility(GONE);
				}
			});
		}
	}

	private void setupView(AdGroup adGroup) {
		if (adGroup == null) {
			return;
		}

		showRadian();

		// seamless update only when the aspect ratio stays the same
		boolean seamlessUpdate = true;
		if (mAdGroup != null) {
			// At this point mAdGroup already holds adGroup, set in updateAdGroup, so this compares
			// the stored group's hDw with the given one's within 1E-7.
			seamlessUpdate = Math.abs(mAdGroup.gethDw() - adGroup.gethDw()) < 1E-7;
		}
		setSeamlessUpdateEnabled(seamlessUpdate);
		// hDw is height over width, so the view ratio is its inverse; for example 0.3125 gives
		// 3.2. A zero or negative hDw keeps the current ratio.
		float aspectRatio = adGroup.gethDw();
		if (aspectRatio > 0) {
			setAspectRatio(1 / aspectRatio);
		}
		// The group's padding is applied only at the top.
		setPadding(0, adGroup.getPadding(), 0, 0);
	}

	/**
	 * Delegates to updateAdGroup, so it is also skipped when the same instance is passed.
	 */
	@Override
	public void updateAdGroupImage(AdGroup adGroup) {
		updateAdGroup(adGroup);
	}

	@Override
	public void setVisibleInWindow(boolean visible) {
		// Acts only on a change. Becoming visible resumes auto scroll if start has been called,
		// and hiding stops it.
		if (mViewVisibleInWindow != visible) {
			mViewVisibleInWindow = visible;
			if (mViewVisibleInWindow) {
				startAutoScroll();
			} else {
				stopAutoScroll();
			}
		}
	}

    @Override
	public void displayImage() {

	}

	/**
	 * convert ad group model data to banner view data structure in that View
	 */
    private List<Pair<String, Object>> convertToBannerViewData(AdGroup adGroup, List<AdFrame> adFrames) {
		// Returns null for a null frame list. Frames without a main image, or with a blank URL,
		// are skipped, so the list may be shorter than the frames or even empty.
		List<Pair<String, Object>> bannerViewDataList;
		if (adFrames == null) {
			bannerViewDataList = null;
		} else {
			bannerViewDataList = new ArrayList<>(adFrames.size());
			for (AdFrame adFrame : adFrames) {

				ImageBean imageBean = adFrame.getMainImg();
				if (imageBean == null) {
					continue;
				}

				String url = imageBean.getUrl();
				if (url == null || TextUtils.isEmpty(url.trim())) {
					continue;
				}

				Extra data = new Extra(adGroup, adFrame);
				Pair<String, Object> bannerViewData = new Pair<>(url, data);
				bannerViewDataList.add(bannerViewData);
			}
		}
		return bannerViewDataList;
	}

	/* for bounds */
	@Override
	public Rect getBounds() {
		// The same Rect is refreshed and returned on each call, so a caller that keeps it sees it
		// change.
		mBounds.set(getLeft(), getTop(), getRight(), getBottom());
		return mBounds;
	}

	@Override
	public void setCallback(AdGroupViewCallback callback) {
		mCallback = callback;
	}

	/**
	 * use for update banner view size
	 */
	public void setAspectRatio(float aspectRatio) {
		// Non-positive ratios fall back to 3.2.
		if (aspectRatio <= 0) {
			aspectRatio = DEFAULT_ASPECT_RATIO;
		}

		// Keeps the cached bounds height in line with the new ratio, for example width 1080 at
		// ratio 3.2 gives 337; requestLayout then re-measures the view.
		mBounds.set(0, 0, mBounds.width(), (int) (mBounds.width() / aspectRatio));
		mAspectRatio = aspectRatio;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is forced to exactly the width divided by the ratio, truncated, ignoring the
		// parent's height spec; for example 1080 wide at 3.2 gives 337.
		if (mAspectRatio > 0) {
			int width;
			int widthMode = MeasureSpec.getMode(widthMeasureSpec);
			// With no width constraint, the suggested minimum width is used instead.
			if (widthMode == MeasureSpec.UNSPECIFIED) {
				width = getSuggestedMinimumWidth();
			} else {
				width = MeasureSpec.getSize(widthMeasureSpec);
			}

			int heightMeasureSpecBasedOnAspectRatio = MeasureSpec.makeMeasureSpec((int) (width / mAspectRatio),
					MeasureSpec.EXACTLY);
			heightMeasureSpec = heightMeasureSpecBasedOnAspectRatio;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void setPlaceholder(Drawable drawable) {
		setImagePlaceHolder(drawable);
	}

	/**
	 * Stops playback and removes the broadcast receiver; mAdGroup and the callback are left as
	 * they are.
	 */
	@Override
	public void destroyView() {
		stop();
		unRegisterReceiver();
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registers this banner with the nearest IScrollableView ancestor, if there is one,
		// through addDisallowInterceptView.
		scrollableView = getScrollableView(this);
		addDisallowInterceptView();

		//radian
		IntentFilter intentFilter = new IntentFilter(IntentConstants.ACTION_UPDATE_BANNER_LAYER);
		// Registered on every attach, and removed on detach or in destroyView.
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver,intentFilter);

	}

	public void addDisallowInterceptView(){
		if(scrollableView!=null){
			scrollableView.addDisallowInterceptView(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unRegisterReceiver();
	}

	private void unRegisterReceiver() {
		// Exceptions are swallowed because both onDetachedFromWindow and destroyView call this, so
		// the receiver may already be gone.
		try {
			LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
		} catch (Exception e) {
			// do nothing
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (IntentConstants.ACTION_UPDATE_BANNER_LAYER.equals(action)) {
				showRadian();
			}
		}
	};

	/**
	 * Action of the last event that went through the switch. It lets the move branch decide the
	 * direction only on the first move of a gesture; the early true returns leave it unchanged, so
	 * the next move decides again.
	 */
	private int lastAction = -1;

	/**
	 * With one page or none, events pass straight through so parents keep their normal scrolling.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		//如果只有一张轮播图，直接会阻止
		if (getItemCount() <= 1 ) {
			return super.dispatchTouchEvent(ev);
		}

		ViewParent parent = getParent();
		if (parent != null) {
			switch (ev.getAction()) {
				// A new gesture starts with parents told not to intercept and with pull-down
				// refresh disabled, until the first move shows the direction.
				case MotionEvent.ACTION_DOWN:
					lastMotionX = ev.getX();
					lastMotionY = ev.getY();
					parent.requestDisallowInterceptTouchEvent(true);
					setParentPullDownViewEnable(false);
					break;
				case MotionEvent.ACTION_MOVE:
					float x = ev.getX();
					float y = ev.getY();
					float absMotionX = Math.abs(x - lastMotionX);
					float absMotionY = Math.abs(y - lastMotionY);
					lastMotionX = x;
					lastMotionY = y;
					// A tie counts as horizontal.
					if (absMotionX >= absMotionY) {
						// Example: a first move of 5 px across and 1 px down keeps the parent out
						// and pull-down off. A move of 1 px across and 0 down is consumed here and
						// decided again on the next move.
						if (lastAction != MotionEvent.ACTION_MOVE) {
							parent.requestDisallowInterceptTouchEvent(true);
							if (Math.abs(absMotionX) > 2) {
								setParentPullDownViewEnable(false);
							} else {
								// tiny moves are consumed here
								return true;
							}
						}
					} else {
						// For a mostly vertical move, parents may intercept again, and pull-down
						// refresh is re-enabled once the move passes 2 px.
						if (lastAction != MotionEvent.ACTION_MOVE) {
							parent.requestDisallowInterceptTouchEvent(false);
							if (Math.abs(absMotionY) > 2) {
								setParentPullDownViewEnable(true);
							} else {
								return true;
							}
						}
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					setParentPullDownViewEnable(true);
					// Reset so that the next gesture starts from its own down position.
					lastMotionX = lastMotionY = 0;
					break;
			}

			lastAction = ev.getAction();
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Walks up to the nearest IScrollableView and returns null when there is none.
	 */
	private IScrollableView getScrollableView(View view) {
		ViewParent parent = view.getParent();
		while (parent != null && !(parent instanceof IScrollableView)) {
			parent = parent.getParent();
		}
		return parent instanceof IScrollableView ? (IScrollableView) parent : null;
	}

	/**
	 * 设置p2r的可用状态
	 *
	 * @param enable true：使能，false：不可用
	 */
	private void setParentPullDownViewEnable(boolean enable) {
		// Every ancestor up to and including the first IPullDownView is told whether it may
		// intercept, and then that pull-down view is enabled or disabled. With no such ancestor,
		// the walk goes all the way to the root.
		ViewParent parent = getParent();

		while (parent != null) {
			parent.requestDisallowInterceptTouchEvent(!enable);
			if (parent instanceof IPullDownView) {
				((IPullDownView) parent).setEnable(enable);
				break;
			}
			parent = parent.getParent();
		}
	}
}
