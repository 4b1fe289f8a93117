/*
 * Channel-widget ad cell that shows an icon, a title and a background image, all taken from an
 * AdFrame. updateView stores the frame and sets the title text and colour. updateImageView loads
 * the main and background images, and onMeasure fits the icon to the height the parent offers,
 * using the stored frame's main-image size. Both of those do nothing until updateView has stored a
 * frame.
 */
package com.velrono.android.module.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.model.bean.ImageBean;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;
import com.velrono.android.module.ad.model.bean.AdFrame;

/**
 * 频道小组件广告位item
 * 
 */
public class AdFrameChannelView extends AdFrameView {

    /**
     * Background image view; the icon and title views are inherited fields bound in initLayout.
     */
    private ImageView mIvBg;

    public AdFrameChannelView(Context context) {
        super(context);
    }

    public AdFrameChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initLayout() {
        // The layout's children are attached to this view, so the returned root is this view
        // itself.
        View rootview = LayoutInflater.from(getContext()).inflate(R.layout.ad_channel_item, this);
        mIvPic = (ImageView) rootview.findViewById(R.id.iv_icon);
        mTvTitle = (TextView) rootview.findViewById(R.id.tv_title);
        mIvBg = (ImageView) rootview.findViewById(R.id.iv_bg);
    }


    @Override
    public void updateImageView() {
        // Each image is requested only when its URL is non-empty, so a missing URL leaves the
        // view's current image untouched.
        if (mActivity != null && mIvBg != null && mIvPic != null) {
            if (mActivity.getMainImg() != null && !TextUtils.isEmpty(mActivity.getMainImg().getUrl())) {

                requestImage(mIvPic, mAdGroup, mActivity, mActivity.getMainImg().getUrl(), mPlaceholder);

            }
            if (mActivity.getBgImg() != null && !TextUtils.isEmpty(mActivity.getBgImg().getUrl())) {
                requestImage(mIvBg, mAdGroup, mActivity, mActivity.getBgImg().getUrl(), mPlaceholder);
            }

        }
    }

    @Override
    public void updateView(AdFrame activity) {
        if (activity != null) {
            mActivity = activity;
            // An empty title clears the text so a reused cell shows no stale title; a missing
            // colour falls back to black.
            if (!TextUtils.isEmpty(activity.getTitle())) {
                mTvTitle.setText(activity.getTitle());
            } else {
                mTvTitle.setText("");
            }
            if (!TextUtils.isEmpty(activity.getTitleColor())) {
                mTvTitle.setTextColor(Utils.parseColor(activity.getTitleColor(), "ff"));
            } else {
                mTvTitle.setTextColor(Color.BLACK);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mActivity != null) {
            ImageBean imageBean = mActivity.getMainImg();
            if (imageBean != null) {
                // Sizes follow a 750-px-wide design scaled by screen width. With a 1080-px screen
                // the ratio is 1.44, the icon's top margin is 28 px and the title's bottom margin
                // is 39 px. A 300-px height spec gives an icon height of (int)(300 - 28 - 97.2) =
                // 174.
                int viewHeight = MeasureSpec.getSize(heightMeasureSpec);
                float ratio = VelronoApplication.SCREEN_WIDTH / 750f;//ui image width
                int picMarginTop = (int) (20f * ratio);
                int textMarginBottom = (int) (27.5f * ratio);
                int picViewHeight =  (int) (viewHeight - picMarginTop - 67.5f * ratio);
                int imageWidth = imageBean.getW();
                int imageHeight = imageBean.getH();
                int picViewWidth = picViewHeight;
                if (imageHeight > 0) {
                    // The icon keeps the image's aspect ratio: a 200 x 100 image at height 174
                    // gets width 348. A non-positive image height leaves the icon square.
                    picViewWidth = picViewHeight * imageWidth / imageHeight;
                }
                if (mIvPic != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIvPic.getLayoutParams();
                    if(params != null) {
                        params.topMargin = picMarginTop;
                        params.width = picViewWidth;
                        params.height = picViewHeight;
                        mIvPic.setLayoutParams(params);
                    }
                }
                if (mTvTitle != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTvTitle.getLayoutParams();
                    if(params != null) {
                        params.bottomMargin = textMarginBottom;
                        mTvTitle.setLayoutParams(params);
                    }
                }
            }
        }
        // Params are changed before super runs, so this same measure pass uses the new icon size
        // and margins.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
