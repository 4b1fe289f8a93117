/*
 * Base splash screen that waits for a splash event from the event bus, shows an image or video ad
 * from it, and then hands off to a subclass to leave the screen. onCreate registers the receiver
 * and arms a long fallback check. The receiver passes SplashEvent data to onEventMainThread, which
 * reads the ad from EventDataCenter, shows it through the abstract showAd and schedules the next
 * check through setDisplayTime. CheckTimeHandler then polls until the minimum display time has
 * passed and the certificate load flag is set, or until the timeout passes, and then calls
 * finishSplash. Ad taps, the skip button and a left fling end the screen early through
 * finishSplashWithAction, finishSplash or flingToMainActivity, which subclasses implement.
 */
package com.velrono.android.basicarc.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import cn.jzvd.JZVideoPlayerStandard;

import com.velrono.android.application.BackgroundService;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.constants.Const;
import com.velrono.android.basicarc.manager.EventBusManager;
import com.velrono.android.basicarc.manager.PerformanceAnalysis;
import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.model.bean.PosBean;
import com.velrono.android.basicarc.model.bean.SplashBean;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.model.bean.event.BaseEventData;
import com.velrono.android.basicarc.model.bean.event.EmptyEvent;
import com.velrono.android.basicarc.model.bean.event.EventDataCenter;
import com.velrono.android.basicarc.model.bean.event.SplashEvent;
import com.velrono.android.basicarc.model.bean.event.SplashEventData;
import com.velrono.android.basicarc.ui.view.PureVideoView;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.statusbar.ImmersionBar;
import com.velrono.android.lib.R;
import com.velrono.android.module.ad.controller.AdController;
import com.velrono.android.module.receiver.BaseBroadCastReceiver;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseSplashActivity extends Activity {
	/**
	 * Poll interval in ms between CheckTimeHandler checks after a check fires without finishing.
	 */
	private static final int WAITING_MILLISECONDS = 500;
	/**
	 * Minimum time in ms since the window became visible before the splash may close, provided the
	 * certificate load has finished.
	 */
	private static final int WAITING_MILLISECONDS_MIN = 3000;
	/**
	 * Upper bound in ms: past it the splash closes whatever the load state. It is also the delay
	 * of the fallback check armed in onCreate.
	 */
	private static int WAITING_MILLISECONDS_TIMEOUT = 30000;
	private static final int MSG_CHECK_SPLASH_TIME = 1;

	/**
	 * Every delayed check goes through this handler, so removeCallbacksAndMessages(null) on it
	 * cancels all pending closes at once.
	 */
	private Handler mHandler = new CheckTimeHandler(this);

	protected ImageView img;
	protected ImageView imgBg;
	protected View mSkip;
	protected RelativeLayout mRootLayout;
	protected PureVideoView mVideoView;

	/**
	 * Ad data from the latest SplashEvent. While it is null, touch gestures, ad clicks and skip
	 * visibility stay inactive.
	 */
	protected SplashBean mSplashBean;

	/**
	 * Set by the first checkFinished call so that later calls report the splash as already
	 * finishing.
	 */
	private boolean mFinisheFlag;
	/**
	 * Static, so every instance shares it. onCreate resets it to 0 and the first window focus
	 * stamps it, making it the start point for all display-time math.
	 */
	private static long mVisibleTime = 0l;
	private GestureDetector mGestureDetector;
	protected ImmersionBar mImmersionBar;
	protected boolean mHasWindowFocus;
	protected boolean mIsOnResume;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Must run before setContentView adds content, or the framework rejects the feature
		// request.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);

		img = (ImageView) findViewById(R.id.splash_img);
		imgBg = (ImageView) findViewById(R.id.splash_img_bg);
		mSkip = findViewById(R.id.splash_skip);
		// Skip stays hidden until showSkip reveals it for an ad marked skippable.
		mSkip.setVisibility(View.GONE);
		mRootLayout = (RelativeLayout) findViewById(R.id.splash_root);

		registerEventReceiver();
		// Resetting the static start time lets onWindowFocusChanged stamp a fresh one for this
		// launch instead of reusing one from an earlier instance.
		mVisibleTime = 0l;

		// 防止event bus无消息，无法消失
		mHandler.sendEmptyMessageDelayed(MSG_CHECK_SPLASH_TIME, WAITING_MILLISECONDS_TIMEOUT);

		// Subclasses can return false from isImmersionBarEnabled to skip status-bar setup. A
		// failure there is only logged, so the splash still shows.
		if (isImmersionBarEnabled()) {
			try {
				initImmersionBar();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The actions are the class names of the two event types, and eventReceiver matches on the
	 * same names.
	 */
	private void registerEventReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(SplashEvent.class.getName());
		filter.addAction(EmptyEvent.class.getName());

		EventBusManager.getInstance().register(this, eventReceiver, filter);
	}

	public void onPause() {
		super.onPause();
		mIsOnResume = false;
		// Pauses shared video playback; onResume resumes it.
		PureVideoView.goOnPlayOnPause();
	}

	protected Handler baseHandler = new Handler();

	protected boolean isInBackGround;

	// sendTo foreground broadcast
	protected void sendToForgroundBroadCast() {
		// The static flag makes this send at most once until it is cleared elsewhere. The
		// broadcast itself goes out 200 ms later on baseHandler.
		if (!BackgroundService.mBeForGround) {
			BackgroundService.mBeForGround = true;
			baseHandler.postDelayed(new Runnable() {
				public void run() {
					Intent backToForgFan = new Intent(Const.BACK_TO_FORGROUND);
					BaseSplashActivity.this.sendBroadcast(backToForgFan);
				}
			}, 200);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			mHasWindowFocus = true;
			// Only the first focus gain after onCreate sets the start time, so regaining focus
			// later does not extend the display.
			if (mHasWindowFocus && mVisibleTime == 0l) {
				mVisibleTime = System.currentTimeMillis();
			}
			// Runs on every focus gain, not only the first, so subclass work here must tolerate
			// repeated calls.
			onCreateAfterVisible();
		}
	}

	abstract protected void onCreateAfterVisible();

	/**
	 * Wires ad taps, skip and fling handling. It must run before any splash bean arrives, because
	 * dispatchTouchEvent uses mGestureDetector as soon as mSplashBean is set.
	 */
	protected void initInteractiveMode() {


		if (img != null)
			img.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					 NBSEventTraceEngine.onClickEventEnter(v, this);
					onClickAction();
					 NBSEventTraceEngine.onClickEventExit();
				}
			});
		if (mSkip != null)
			mSkip.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					 NBSEventTraceEngine.onClickEventEnter(v, this);
					// Taps within 800 ms of the previous one are ignored, so one skip is not
					// handled twice.
					if (Utils.isFastDoubleClick(800)) {
						 NBSEventTraceEngine.onClickEventExit();
						return;
					}
					PerformanceAnalysis.onEvent("skip_splash", null, PerformanceAnalysis.getAppDurationTime());
					if (mSplashBean != null) {
						recordEvent("splash_skip_click", mSplashBean);
					}
					// Cancels pending checks so the timer does not also close the splash after the
					// skip.
					mHandler.removeCallbacksAndMessages(null);
					flingToMainActivity();
					 NBSEventTraceEngine.onClickEventExit();
				}
			});
		mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// A fling with a missing start or end event is consumed without navigating.
				if (e1 == null || e2 == null) {
					return true;
				}
				// Counts as a left swipe when the start x is more than 5 px right of the end,
				// vertical drift is under 20 px and horizontal speed is over 2. For example, x
				// from 300 to 200 with y from 500 to 510 qualifies.
				if (e1.getX() - e2.getX() > 5 && Math.abs(e2.getY() - e1.getY()) < 20 && Math.abs(velocityX) > 2) {
					
					if (mSplashBean != null) {
						recordEvent("splash_left_slip", mSplashBean);
					}
					mHandler.removeCallbacksAndMessages(null);
					flingToMainActivity();
					return true;
				}
				return super.onFling(e1, e2, velocityX, velocityY);
			}
		});
	}

	abstract protected void flingToMainActivity();

	abstract protected void finishSplash();

	abstract protected void finishSplashWithAction(SuperfanActionBean actionBean);

	/**
	 * 图片位置layout
	 */
	protected void showAdImg(ImageView imageView, Drawable drawable, PosBean posBean) {
		// With no drawable, nothing is set on the view at all.
		if(drawable == null){
			return;
		}
		// Scales the image so its width fills the screen, then offsets it vertically by the y
		// alignment. With no positive intrinsic size, the drawable is set unscaled.
		int imgWidth = drawable.getIntrinsicWidth();
		int imgHeight = drawable.getIntrinsicHeight();
		if (imgWidth > 0 && imgHeight > 0) {
			String align = null;
			int margin = 0;
			if (posBean != null) {
				PosBean.PosItem yPos = posBean.getY();
				if (yPos != null) {
					align = yPos.getAlign();
					margin = yPos.getMargin();
					// Margins are given against a 720-wide design, so on a 1080-wide screen a
					// margin of 100 becomes 150.
					margin = VelronoApplication.SCREEN_WIDTH * margin / 720;
				}
			}
			int h = VelronoApplication.SCREEN_HEIGHT - Utils.getStatusBarHeight(this);
			// Example: a 1080x1920 screen, a 60 px status bar and a 720x1600 image give h 1860,
			// scale 1081/720 ≈ 1.501 and palceHolderH 2402.
			float scale = 1f * (VelronoApplication.SCREEN_WIDTH + 1) / imgWidth;
			int palceHolderH = (int) (imgHeight * scale);
			imageView.setPivotX(0.5f);
			imageView.setPivotY(0.5f);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
			imageView.setScaleType(ScaleType.FIT_START);
			if ("top".equals(align)) {
				layoutParams.topMargin = margin;
			} else if ("bottom".equals(align)) {
				// Bottom alignment pulls the image up so its lower edge sits margin above the
				// visible bottom. With the numbers above and margin 150, topMargin is
				// -(2402-1860+150) = -692.
				layoutParams.topMargin = -(palceHolderH - h + margin);
			} else {
				// The default centres the overflow: -(2402-1860)/2 = -271.
				layoutParams.topMargin = -(palceHolderH - h) / 2;
			}
			imageView.setScaleX(scale);
			imageView.setScaleY(scale);
		}
		imageView.setImageDrawable(drawable);
	}

	/**
	 * splash hander
	 */
	private static class CheckTimeHandler extends Handler {
		/**
		 * The activity whose finishSplash the message loop calls once a check passes.
		 */
		private BaseSplashActivity activity;

		public CheckTimeHandler(BaseSplashActivity cls) {
			this.activity = cls;
		}

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_CHECK_SPLASH_TIME:
				long now = System.currentTimeMillis();
				// Measured from the first window focus. If focus never came, mVisibleTime is 0, so
				// timeCount is the whole epoch time and the timeout branch fires at once.
				long timeCount = now - mVisibleTime;
				// Closes when the certificate load is done and at least 3000 ms have passed, or
				// when 30000 ms have passed regardless; otherwise it rechecks in 500 ms. For
				// example, a load finished at 2200 ms closes at the first check at or after 3000
				// ms.
				if ((VelronoApplication.loadCertFinish && timeCount >= WAITING_MILLISECONDS_MIN)
						|| (timeCount > WAITING_MILLISECONDS_TIMEOUT)) {
					activity.finishSplash();
				} else {
					sendEmptyMessageDelayed(MSG_CHECK_SPLASH_TIME, WAITING_MILLISECONDS);
				}
				break;
			}
		}
	}

	abstract protected void showAd(Drawable adDrawable, Drawable bgDrawable, File videoFile);

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Gestures are fed only once an ad bean exists, so flings before the ad data arrives are
		// ignored.
		if (mSplashBean != null) {
			mGestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	private void onClickAction() {
		if (Utils.isFastDoubleClick(800)) {
			return;
		}
		if (mSplashBean != null) {
			recordEvent("splash_click", mSplashBean);
		} else {
			return;
		}
		// The click is reported through AdController before the link is inspected, so a click with
		// no link still counts.
		AdController adController = new AdController(mSplashBean.getCallbacks(), mSplashBean.getId());
		adController.onClick();
		String type = mSplashBean.getActionType();
		String link = mSplashBean.getActionLink();
		if (TextUtils.isEmpty(link)) {
			return;
		}
		// Type "2" cancels the timer and hands a parsed action bean to finishSplashWithAction. Any
		// other type with a link just calls finishSplash and leaves pending checks in place.
		if ("2".equals(type) && !TextUtils.isEmpty(link)) {
			mHandler.removeCallbacksAndMessages(null);
			SuperfanActionBean actionBean = new SuperfanActionBean();
			try {
				actionBean.setType(Integer.valueOf(type).intValue());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			actionBean.setLink(link);
			finishSplashWithAction(actionBean);
		} else {
			finishSplash();
		}
	}

	/**
	 * Empty hook that subclasses may override to react to EmptyEvent.
	 */
	protected void onEventMainThread(EmptyEvent emptyEventData) {

	}

	public void onEventMainThread(SplashEvent splashEventData) {
		// A null event delays the next check by 3000 ms; the fallback check from onCreate also
		// stays pending.
		if (splashEventData == null) {
			mHandler.sendEmptyMessageDelayed(MSG_CHECK_SPLASH_TIME, WAITING_MILLISECONDS_MIN);
		} else {
			Drawable drawableAd = null;
			Drawable drawableBg = null;
			File videoFile = null;
			// The event carries only a key, and the payload lives in EventDataCenter. It is
			// removed after reading, so it is consumed once.
			BaseEventData baseData = EventDataCenter.getInstance().getData(splashEventData.key);
			SplashEventData data = null;
			if (baseData instanceof SplashEventData) {
				data = (SplashEventData) baseData;
			}
			if (data != null) {
				mSplashBean = data.getBean();
				drawableAd = data.getSplashDrawable();
				drawableBg = data.getBgDrawable();
				videoFile = data.getVideoFile();
				EventDataCenter.getInstance().removeData(splashEventData.key);
			}
			// Clears the 30 s fallback and any other pending check; every path below schedules a
			// new one through setDisplayTime.
			mHandler.removeCallbacksAndMessages(null);
			if (mSplashBean == null) {
				setDisplayTime(false);
			} else {
				recordEvent("splash_display", mSplashBean);
				int isSkip = mSplashBean.isSkip();
				if (isSkip == 1) {
					recordEvent("splash_skip_display", mSplashBean);
				}
				// A video ad needs both an existing file and a background drawable. Without them
				// no ad is shown, and the splash closes on the default 3000 ms check.
				if (!TextUtils.isEmpty(mSplashBean.getVideo())) {
					img.setVisibility(View.GONE);
					if (videoFile != null && videoFile.exists() && drawableBg != null) {
						// showAd is posted to the image view so the subclass draws after the
						// view's pending work.
						showAd(img, null, drawableBg, videoFile);
						addVideoView(videoFile);
						showSkip();
						setDisplayTime(true);
					} else {
						setDisplayTime(false);
						return;
					}
				} else {
					img.setVisibility(View.VISIBLE);
					showAd(img, drawableAd, drawableBg, null);
					// An image ad with no drawable falls back to the default timing.
					if (drawableAd != null) {
						setDisplayTime(true);
					} else {
						setDisplayTime(false);
						return;
					}
				}

			}
		}
	}

	/**
	 * Schedules the first check after the ad's own display time when an ad is showing and that
	 * time is positive, else after 3000 ms. For example, a 5000 ms ad gets its first check at 5000
	 * ms.
	 */
	protected void setDisplayTime(boolean hasAd) {
		if (hasAd) {
			int displayTime = 0;
			if (mSplashBean == null) {
				displayTime = 0;
			} else {
				displayTime = mSplashBean.getCurrentDisplayTime();
			}
			if (displayTime > 0) {
				mHandler.sendEmptyMessageDelayed(MSG_CHECK_SPLASH_TIME, displayTime);
			} else {
				mHandler.sendEmptyMessageDelayed(MSG_CHECK_SPLASH_TIME, 3000);
			}
		} else {
			mHandler.sendEmptyMessageDelayed(MSG_CHECK_SPLASH_TIME, 3000);
		}
	}

	protected void showSkip() {
		if (mSplashBean != null) {
			int isSkip = mSplashBean.isSkip();
			// INVISIBLE rather than GONE keeps the skip button's space in the layout.
			mSkip.setVisibility(isSkip == 1 ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * Overload that defers the abstract showAd into the view's message queue; the view only
	 * supplies the queue.
	 */
	private void showAd(View imageView, final Drawable drawableAd, final Drawable drawableBg, final File videoFile) {
		imageView.post(new Runnable() {
			@Override
			public void run() {
				showAd(drawableAd, drawableBg, videoFile);
			}
		});
	}

	private BroadcastReceiver eventReceiver = new BaseBroadCastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Events travel as a Serializable extra, and an action whose extra is not of the
			// matching type is dropped.
			Serializable eventObj = intent.getSerializableExtra("extra_event");
			if (SplashEvent.class.getName().equals(action)) {
				if (eventObj instanceof SplashEvent) {
					BaseSplashActivity.this.onEventMainThread((SplashEvent) eventObj);
				}
			} else if (EmptyEvent.class.getName().equals(action)) {
				if (eventObj instanceof EmptyEvent) {
					BaseSplashActivity.this.onEventMainThread((EmptyEvent) eventObj);
				}
			}
		}
	};

	private void addVideoView(File videoFile) {
		String align = null;
		int margin = 0;
		// Uses the same y alignment and 720-based margin scaling as showAdImg, but applies them as
		// layout margins and a gravity code for the video view.
		PosBean posBean = mSplashBean.getForegroundFilePos();
		if (posBean != null) {
			PosBean.PosItem yPos = posBean.getY();
			if (yPos != null) {
				align = yPos.getAlign();
				margin = yPos.getMargin();
				margin = VelronoApplication.SCREEN_WIDTH * margin / 720;
			}
		}
		mVideoView = getVideoView();
		// Taps on the video go through the same onClickAction as image taps.
		mVideoView.setOnViewClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 NBSEventTraceEngine.onClickEventEnter(v, this);
				onClickAction();
				 NBSEventTraceEngine.onClickEventExit();
			}
		});
		RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// 0: center, 1: top, 2: bottom
		int gravity = 0;
		if ("top".equals(align)) {
			gravity = 1;
			videoParams.topMargin = margin;
		} else if ("bottom".equals(align)) {
			gravity = 2;
			videoParams.bottomMargin = margin;
		} else {
			gravity = 0;
		}
		mVideoView.setGravity(gravity);
		// Index 1 places the video above the root's first child and below any later children.
		mRootLayout.addView(mVideoView, 1, videoParams);
		mVideoView.setUp(videoFile.getAbsolutePath(), 2, "");
		mVideoView.startVideo();
	}

	public void onResume() {
		super.onResume();
		mIsOnResume = true;
		// Set by onStop when the app left the foreground; a check 500 ms after returning lets the
		// splash close promptly if its time is up.
		if (isInBackGround) {
			isInBackGround = false;
			mHandler.sendEmptyMessageDelayed(MSG_CHECK_SPLASH_TIME, WAITING_MILLISECONDS);
		}
		PureVideoView.goOnPlayOnResume();
	}

	@Override
	protected void onDestroy() {
		EventBusManager.getInstance().unregister(this, eventReceiver);
		// Removing messages keeps the handler from calling finishSplash after destruction.
		mHandler.removeCallbacksAndMessages(null);
		JZVideoPlayerStandard.releaseAllVideos();
		super.onDestroy();
		if (mImmersionBar != null) {
			mImmersionBar.destroy();
		}
	}

	/**
	 * Returns false on the first call and true on every later one, so subclasses can guard their
	 * finishing logic to run once.
	 */
	protected boolean checkFinished() {
		if (!mFinisheFlag) {
			mFinisheFlag = true;
		} else {
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so the splash cannot be dismissed with it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Marks background only when Utils.isRunningForground reports false; onResume reads and
		// clears the mark.
		if (!Utils.isRunningForground(this)) {
			isInBackGround = true;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

	}
	
	private void recordEvent(String name, SplashBean bean) {
		// A null ad id is logged as an empty string, and ud is passed through unchanged.
		String ent = bean.getId();
		if (ent == null) {
			ent = "";
		}
		Map<String, String> value = new HashMap<String, String>();
		value.put("adid", ent);
		value.put("ud", bean.getUd());
		UserActLogCenter.onEvent(this, name, value);
	}

	protected boolean isImmersionBarEnabled() {
		return true;
	}
	
	protected void initImmersionBar() {
		mImmersionBar = ImmersionBar.with(this);
		mImmersionBar.init();
	}
	
	private PureVideoView getVideoView() {
		PureVideoView videoView = new PureVideoView(this);
		// This flag is static, so turning off progress saving affects every PureVideoView, not
		// only this one.
		PureVideoView.SAVE_PROGRESS = false;
		videoView.dismissBrightnessDialog();
		videoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return videoView;
	}

}
