/*
 * A simple bar with a left icon and a right favourite area, each drawn as a normal copy and a
 * white copy whose alphas are cross-faded. In atmosphere mode, onScrollChanged turns the scroll
 * position into a ratio y/maxY and uses it to blend from white to normal icons. It also toggles
 * the bottom line. Taps are forwarded to a SearchBarClickListener.
 */
package com.velrono.android.module.superfan.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velrono.android.basicarc.ui.view.searchview.SearchNavigationBar;
import com.velrono.android.basicarc.util.ViewUtils;
import com.velrono.android.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 超返简易NavigationBar，支持随滚动渐变的氛围模式
 */
public class SFSimpleNavView extends FrameLayout {

	private ImageView mIvLeft,mIvRight;
	private ImageView mIvLeftWhite,mIvRightWhite;

	private View mRightView,mBottomLine;

	private SearchNavigationBar.SearchBarClickListener mSearchBarClickListener;

	/**
	 * mScrollRatio is the last ratio from onScrollChanged and starts at 0. mIsWhiteIcon records
	 * whether the white blend was last applied, which stops setWhiteIcon and setCommonIcon from
	 * repeating a fade.
	 */
	private boolean mAtmosphereMode;
	private float mScrollRatio;
	private boolean mIsWhiteIcon;

	/**
	 * Example: turning the mode on with ratio 0 gives white icons alpha 1 and normal icons alpha
	 * 0. Turning it on with ratio 1, or turning it off, switches to normal icons.
	 */
	public void setAtmosphereMode(boolean mAtmosphereMode) {
		this.mAtmosphereMode = mAtmosphereMode;

		if (mAtmosphereMode && mScrollRatio<1){
			setWhiteIcon();
		} else{
			setCommonIcon();
		}
	}

	private void setWhiteIcon() {
		// Applies the fade only on a change from normal to white, using the stored ratio.
		if (!mIsWhiteIcon){
			mIsWhiteIcon = true;
			gradualChangeIcon(mScrollRatio);
		}
	}


	private void setCommonIcon() {
		if (mIsWhiteIcon){
			mIsWhiteIcon = false;
			// A ratio of 1 makes the normal icons opaque and the white ones transparent.
			gradualChangeIcon(1);
		}
	}

	public SFSimpleNavView(Context context) {
		this(context, null);
	}

	public SFSimpleNavView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SFSimpleNavView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	/**
	 * 设置左右按钮点击监听器
	 *
	 * @param listener
	 */
	public void setSearchBarClickListener(
			SearchNavigationBar.SearchBarClickListener listener) {
		this.mSearchBarClickListener = listener;
	}
	
	private void init(Context context, AttributeSet attributeSet){

		inflate(context, R.layout.view_sf_navigation,this);

		mIvLeft = (ImageView) ViewUtils.findView(this, R.id.leftIcon);
		mRightView = ViewUtils.findView(this, R.id.right_layout);
		mIvRight = (ImageView) ViewUtils.findView(this,R.id.iv_fav);

		mBottomLine = ViewUtils.findView(this, R.id.line);

		//白色icon
		mIvLeftWhite = (ImageView) ViewUtils.findView(this,R.id.leftIcon2);
		mIvRightWhite = (ImageView) ViewUtils.findView(this,R.id.iv_fav2);

		initClicks();
		// mIsWhiteIcon starts false, so this call changes no alpha and the icons keep their layout
		// values.
		setAtmosphereMode(false);
	}
	
	private void initClicks() {

		mIvLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if(mSearchBarClickListener != null){
					mSearchBarClickListener.onLeftImageClick();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		// The listener sits on the whole right layout, not just the icon, so the full area
		// responds to taps.
		mRightView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if(mSearchBarClickListener != null){
					mSearchBarClickListener.onRightViewClick();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	public void setNormalTitle(boolean isNormalTitle) {
		if(isNormalTitle){
			mBottomLine.setVisibility(VISIBLE);
		}else {
			// INVISIBLE keeps the line's space, so the bar's height does not change when it
			// toggles.
			mBottomLine.setVisibility(INVISIBLE);
		}


	}

	/**
	 * 当配置视图 滚动到高度为 maxY 的时候, 当前滚动的高度为y; 目标要配置一个滚动动画.
	 * @param y
	 * @param maxY
     */
	public void onScrollChanged(int y, int maxY) {
		// maxY must be nonzero, and the ratio is not clamped. Example: y 150 and maxY 300 give
		// 0.5.
		float ratio = y / (float)maxY;

		mScrollRatio = ratio;

		// Exact equality, so this branch runs only when y equals maxY. In atmosphere mode the line
		// stays hidden and the icons are set fully normal; otherwise the line shows.
		if (ratio==1){
			setCommonIcon();

			if (mAtmosphereMode){
				mBottomLine.setVisibility(INVISIBLE);
				gradualChangeIcon(ratio);
			}else{
				mBottomLine.setVisibility(VISIBLE);
			}
		}else{
			// Below the end the line is hidden. Atmosphere mode blends by the ratio, and otherwise
			// the normal icons are kept.
			mBottomLine.setVisibility(INVISIBLE);

			if (mAtmosphereMode){
				gradualChangeIcon(ratio);
			}else{
				setCommonIcon();
			}
		}
	}

	/**
	 * The white and normal alphas always sum to 1. Example: ratio 0.25 gives white 0.75 and normal
	 * 0.25.
	 */
	private void gradualChangeIcon(float ratio) {
		//白色icon alpha由 1-> 0
		mIvLeftWhite.setAlpha(1-ratio);
		mIvRightWhite.setAlpha(1-ratio);

		//普通icon alpha由 0-> 1
		mIvLeft.setAlpha(ratio);
		mIvRight.setAlpha(ratio);
	}
}
