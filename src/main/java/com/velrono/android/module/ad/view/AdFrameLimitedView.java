/*
 * Limited-time offer ad cell with a main picture, corner tag, title, a news line fed by the
 * frame's subtitle, corner masks, border lines and a countdown. updateView binds the text, corners
 * and borders, then calls onResume. onResume creates the countdown on first need and uses the
 * frame's time info to choose between showing the countdown or the subtitle view. updateImageView
 * loads the tag and main images and does nothing until a frame is bound.
 */
package com.velrono.android.module.ad.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrono.android.basicarc.model.bean.TimeInfoBean;
import com.velrono.android.basicarc.ui.view.CountDownView2;
import com.velrono.android.basicarc.ui.view.MaskCornerView;
import com.velrono.android.basicarc.util.VelronoUtils;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;
import com.velrono.android.module.ad.model.bean.AdFrame;

/**
 * 限时优惠广告位，带边框，倒计时
 * 
 */
public class AdFrameLimitedView extends AdFrameView {

	private RelativeLayout mRootLayout;
	/**
	 * These private fields hide same-named inherited fields, so code in this class uses the copies
	 * bound in initLayout.
	 */
	private ImageView mIvCorner;
	private ImageView mIvPic;
	private TextView mTvNews;
	private TextView mTvTitle;
	private TextView mTvSubtitle;
	private CountDownView2 mCountDownView;

	public AdFrameLimitedView(Context context) {
		super(context);
	}

	public AdFrameLimitedView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initLayout() {
		View rootview = LayoutInflater.from(getContext()).inflate(
				R.layout.sf_entrance_limited_item, this);
		mRootLayout = (RelativeLayout) rootview.findViewById(R.id.root_layout);
        mIvPic = (ImageView) rootview.findViewById(R.id.iv_pic);
		mTvTitle = (TextView) rootview.findViewById(R.id.tv_title);
		mTvSubtitle = (TextView) rootview.findViewById(R.id.tv_subtitle);
		mTvNews = (TextView) rootview.findViewById(R.id.tv_news);
		mIvCorner = (ImageView) rootview.findViewById(R.id.iv_corner);
        // Masks and border lines are stored in inherited fields, not in fields of this class.
        mMaskLT = (MaskCornerView) rootview.findViewById(R.id.mask_lt);
        mMaskLB = (MaskCornerView) rootview.findViewById(R.id.mask_lb);
        mMaskRB = (MaskCornerView) rootview.findViewById(R.id.mask_rb);
        mMaskRT = (MaskCornerView) rootview.findViewById(R.id.mask_rt);
        mLineTop = rootview.findViewById(R.id.line_top);
        mLineLeft = rootview.findViewById(R.id.line_left);
        mLineBottom = rootview.findViewById(R.id.line_bottom);
        mLineRight = rootview.findViewById(R.id.line_right);
	}

	/**
	 * Parameter names don't match their use: top sets the news line's top margin, and left, bottom
	 * and right become the title's top, left and bottom margins, all in raw pixels.
	 */
	public void setUiStyle(int top, int left, int bottom, int right) {
		RelativeLayout.LayoutParams paramsNews = (RelativeLayout.LayoutParams) mTvNews.getLayoutParams();
		paramsNews.topMargin = top;
		mTvNews.setLayoutParams(paramsNews);
		RelativeLayout.LayoutParams paramsTitle = (RelativeLayout.LayoutParams) mTvTitle.getLayoutParams();
		paramsTitle.topMargin = left;
		paramsTitle.leftMargin = bottom;
		paramsTitle.bottomMargin = right;
		mTvTitle.setLayoutParams(paramsTitle);

	}

	@Override
	public void updateImageView() {
		if (mActivity != null && mIvCorner != null && mIvPic != null) {
			if (mActivity.getTagImg() != null
					&& !TextUtils.isEmpty(mActivity.getTagImg().getUrl())) {

                requestImage(mIvCorner, mAdGroup, mActivity, mActivity.getTagImg().getUrl(), mPlaceholder);

			}
			if (mActivity.getMainImg() != null
					&& !TextUtils.isEmpty(mActivity.getMainImg().getUrl())) {

                requestImage(mIvPic, mAdGroup, mActivity, mActivity.getMainImg().getUrl(), mPlaceholder);

			}

		}
	}

	@Override
	public void updateView(AdFrame activity) {
		if (activity != null) {
			mActivity = activity;
			// 设置文字
			// 优惠标题
			// 此处不显示
			mTvSubtitle.setVisibility(View.GONE);
			// An empty title keeps the previous text rather than clearing it.
			if (!TextUtils.isEmpty(activity.getTitle())) {
				mTvTitle.setText(activity.getTitle());
			}
			if (!TextUtils.isEmpty(activity.getSubTitle())) {
				mTvNews.setVisibility(View.VISIBLE);
				mTvNews.setText(activity.getSubTitle());

			} else {
				mTvNews.setVisibility(View.GONE);
			}

			drawCorners(activity.getCorner());
            showBorderLines(activity.getSideline());
			// 倒计时
			onResume();
		}
	}

    @Override
    public void setScaleType(ImageView.ScaleType type) {
        // Only the main picture's scale type changes.
        mIvPic.setScaleType(type);
    }

	public void onResume() {
		if (mActivity != null) {
			TimeInfoBean timeInfo = mActivity.getTimeInfo();
			if (isCountDownValid(mActivity)) {
				// Built once and placed below the title with a 12 dp left margin; when it finishes
				// it hides itself and reveals the subtitle.
				if (mCountDownView == null) {
					mCountDownView = new CountDownView2(getContext());
					RelativeLayout.LayoutParams paramsTime = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					paramsTime.addRule(RelativeLayout.BELOW, R.id.tv_title);
					paramsTime.leftMargin = Utils.dip2px(getContext(), 12);
					mRootLayout.addView(mCountDownView, paramsTime);
					mCountDownView
							.setCountDownListener(new CountDownView2.CountDownListener() {
								@Override
								public void onFinish() {
									mTvSubtitle.setVisibility(View.VISIBLE);
									mCountDownView.setVisibility(View.GONE);
								}
							});
				}
				// The end time is compared with the current time in seconds, so it must be in
				// seconds. An end of 1000 against a current 1000 counts as ended and shows the
				// subtitle.
				long endTime = timeInfo.getEndTime();
				long curTime = VelronoUtils.getCurrentTimeSeconds();
				// 已经结束
				if (endTime <= curTime) {
					mCountDownView.setVisibility(View.GONE);
					mTvSubtitle.setVisibility(View.VISIBLE);
				} else {
					mCountDownView.setVisibility(View.VISIBLE);
					mTvSubtitle.setVisibility(View.GONE);
					mCountDownView.updateView(timeInfo.getEndTime(),mActivity.getCountDownType());
				}

			} else {
				if (mCountDownView != null) {
					mCountDownView.setVisibility(View.GONE);
				}
				mTvSubtitle.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * True only when time info exists and the countdown type is 1 or 2; whether the end time has
	 * passed is checked in onResume.
	 */
	private boolean isCountDownValid(AdFrame adFrame) {
		if (adFrame != null) {
			TimeInfoBean timeInfo = adFrame.getTimeInfo();
			if (timeInfo != null && (adFrame.getCountDownType() == 1 || adFrame.getCountDownType() == 2 )) {
				return true;
			}
		}
		return false;
	}

	public void onDestroy() {

	}

}
