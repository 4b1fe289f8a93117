/*
 * A RelativeLayout title bar inflated from a layout that has a left image, a right image and a
 * favourite container. Each tap on these is forwarded to one NavBarClickListener, which is read
 * when the tap happens. NavBarClickListener is declared here and reused by the other bars in this
 * package.
 */
package com.velrono.android.module.superfan.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velrono.android.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 超级返利自定义NavigationBar
 */
public class SFNavigationBar extends RelativeLayout {

	private ImageView leftImageView, rightImageView;
	private View favView;

	private View mBottomLine;

	private NavBarClickListener mNavBarClickListener;

	public SFNavigationBar(Context context) {
		this(context, null);
	}

	public SFNavigationBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Both shorter constructors chain here, so inflation and click wiring happen exactly once
	 * whichever constructor is used.
	 */
	public SFNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context, attrs);
	}

	private void initViews(Context context, AttributeSet attributeSet){
		// Inflates with this view as the root; the findViewById calls below only find children
		// after this call.
		LayoutInflater.from(context).inflate(R.layout.superfan_title_bar_custom, this);

		leftImageView = (ImageView) findViewById(R.id.iv_left);
		rightImageView = (ImageView) findViewById(R.id.iv_right);
		favView = findViewById(R.id.re_fav_container);

		mBottomLine = findViewById(R.id.line_bottom);

		// Must run after the lookups above, because it sets listeners on the views they return.
		initClicks();
	}
	
	private void initClicks() {

		leftImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Trace hooks bracket the handler. A null listener makes the tap a no-op, so a tap
				// before setNavBarClickListener is simply dropped.
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if(mNavBarClickListener != null){
					mNavBarClickListener.onLeftImageClick();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		rightImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if(mNavBarClickListener != null){
					mNavBarClickListener.onRightViewClick();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		favView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (mNavBarClickListener != null) {
					mNavBarClickListener.onFavViewClick();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	/**
	 *	设置点击事件
	 * @param listener
	 */
	public void setNavBarClickListener(NavBarClickListener listener) {
		// Replaces any earlier listener; passing null turns all three taps into no-ops.
		this.mNavBarClickListener = listener;
	}
	
	/**
	 * Abstract but with only empty default methods, so callers override just the callbacks they
	 * need.
	 */
	public static abstract class NavBarClickListener{
		public void onLeftImageClick(){};
		public void onRightViewClick(){};
		public void onFavViewClick(){};
	}
}
