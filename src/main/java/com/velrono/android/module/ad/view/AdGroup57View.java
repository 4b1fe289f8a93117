/*
 * Shows one ad frame, the first in the group's list, in a fixed layout. The layout holds a
 * countdown, a title drawn as an image or as text, a tag, a subtitle, a main image and a
 * background image. updateAdGroup applies margins, fills the content, wires the click and draws
 * the lines. onDisplayImage fills the same content again, including the image requests. The
 * countdown runs inside CommonCountDownView and is released in destroyView.
 */
package com.velrono.android.module.ad.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.model.bean.ImageBean;
import com.velrono.android.basicarc.ui.view.CommonCountDownView;
import com.velrono.android.basicarc.util.CountDownHelper;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;
import com.velrono.android.module.ad.model.bean.AdFrame;
import com.velrono.android.module.ad.model.bean.AdGroup;

import java.util.List;

public class AdGroup57View extends BaseAdGroupView {

    private ImageView mBackgroundView;
    private CommonCountDownView mCountDownView;
    private ImageView mIvTitle;
    private TextView mTvTag;
    private TextView mTvTitle;
    private TextView mTvSubTitle;
    private ImageView mIvImage;

    public AdGroup57View(Context context) {
        this(context, null);
    }

    public AdGroup57View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getContentView(ViewGroup parent) {
        // Inflating into parent attaches the layout to it.
        View itemView =  LayoutInflater.from(getContext()).inflate(R.layout.view_ad_57, parent);
        return itemView;
    }

    @Override
    protected void initContentView(View contentView) {
        mCountDownView = (CommonCountDownView) contentView.findViewById(R.id.countdown);
        // The view hides itself when its countdown ends; the per-tick updates need no handling
        // here.
        mCountDownView.setCountDownListener(new CountDownHelper.CountDownListener() {
            @Override
            public void onUpdate(long countDown) {}

            @Override
            public void onFinish() {
                mCountDownView.setVisibility(View.GONE);
            }
        });
        mIvTitle = (ImageView) contentView.findViewById(R.id.iv_title);
        mTvTag = (TextView) contentView.findViewById(R.id.tv_tag);
        mTvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        mTvSubTitle = (TextView) contentView.findViewById(R.id.tv_subtitle);
        mIvImage = (ImageView) contentView.findViewById(R.id.iv_image);
        // Looked up from this view rather than from contentView, so the background image may sit
        // anywhere in this view's hierarchy.
        mBackgroundView = (ImageView) findViewById(R.id.iv_background);
    }

    @Override
    public void updateAdGroup(AdGroup adGroup) {
        // The base class runs first, and the image requests below read mAdGroup rather than the
        // argument.
        super.updateAdGroup(adGroup);

        if (adGroup == null) {
            return;
        }

        setMargin();

        List<AdFrame> frames = adGroup.getFrames();
        // Only the first frame is shown and made clickable. An empty or missing list leaves the
        // content and click handler untouched, though margins and lines still update.
        if (frames != null && frames.size() > 0) {
            displayContent(adGroup.getFrames().get(0));
            setOnViewClickListener(this, adGroup.getFrames().get(0));
        }
        drawLines(adGroup.getMargin());
    }

    private void displayContent(AdFrame adFrame) {
        // Uses the local clock in seconds, shifted by the stored server offset, so the frame's
        // countdown value is treated as an end time on that clock. The subtraction is done in long
        // and only then cast to int. For example, an end time of 5000 with now at 4900 leaves 100
        // and shows the countdown, while 4900 or less hides it.
        long nowTime = System.currentTimeMillis() / 1000 + VelronoApplication.serverNativeTimeDiff;
        final int countDown = (int) (adFrame.getCountDown() - nowTime);
        if (countDown > 0) {
            mCountDownView.setVisibility(View.VISIBLE);
            // The view is given the end time, not the remaining seconds, and counts down by
            // itself.
            mCountDownView.startCountDown(adFrame.getCountDown(), adFrame.getCountDownType());
        } else {
            mCountDownView.setVisibility(View.GONE);
        }

        displayTitle(adFrame);

        displayMainImg(adFrame);

        showBg(adFrame);

        // Unlike the title in AdFrameView, an empty subtitle here hides its view instead of
        // keeping old text.
        if (!TextUtils.isEmpty(adFrame.getSubTitle())) {
            mTvSubTitle.setVisibility(View.VISIBLE);
            mTvSubTitle.setText(adFrame.getSubTitle());
        } else {
            mTvSubTitle.setVisibility(View.GONE);
        }
        mTvTag.setText(Utils.nullToBlank(adFrame.getTag()));
    }

    private void displayMainImg(AdFrame adFrame) {
        ImageBean mainImg = adFrame.getMainImg();
        if (mainImg != null && !TextUtils.isEmpty(mainImg.getUrl())) {
            requestImage(mIvImage,mAdGroup, adFrame, mainImg.getUrl(), mPlaceHolder);
        }
    }

    private void displayTitle(AdFrame adFrame) {
        ImageBean titleImg = adFrame.getTitleImg();
        // An image title takes priority over a text title; with neither, both views are hidden.
        if (isTitleImgValid(titleImg)) {
            mIvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.GONE);
            //titleImg维持高度为21dp，按原图比例调整宽度
            requestImage(mIvTitle,mAdGroup, adFrame, titleImg.getUrl(), mPlaceHolder);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)mIvTitle.getLayoutParams();
            // The title image stays 21dp tall, and its width follows the image's aspect ratio.
            // Where 21dp is 63 px, a 200x50 image gets 63*200/50 = 252 px. The cast requires a
            // FrameLayout parent.
            layoutParams.width = Utils.dip2px(getContext(),21) * titleImg.getW() / titleImg.getH();
            mIvTitle.setLayoutParams(layoutParams);
        } else if (!TextUtils.isEmpty(adFrame.getTitle())) {
            mIvTitle.setVisibility(View.GONE);
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(adFrame.getTitle());
        } else {
            mIvTitle.setVisibility(View.GONE);
            mTvTitle.setVisibility(View.GONE);
        }
    }

    private boolean isTitleImgValid(ImageBean titleImg) {
        // Requiring a positive width and height also keeps the width calculation in displayTitle
        // from dividing by zero.
        return titleImg != null && !TextUtils.isEmpty(titleImg.getUrl())
                && titleImg.getH() > 0 && titleImg.getW() > 0;
    }


    private void showBg(AdFrame adFrame) {
        ImageBean imageBean = adFrame.getBgImg();
        // With no background URL, the background view keeps whatever it showed before.
        if (imageBean != null && !TextUtils.isEmpty(imageBean.getUrl())) {
            requestImage(mBackgroundView, mAdGroup, adFrame, imageBean.getUrl(), mPlaceHolder);
        }
    }

    @Override
    protected void onDisplayImage() {
        super.onDisplayImage();

        if (mAdGroup == null) {
            return;
        }

        // Runs the whole of displayContent again for the first frame, so the texts are set again
        // and the countdown restarts along with the image requests.
        List<AdFrame> frames = mAdGroup.getFrames();
        if (frames != null && frames.size() > 0) {
            AdFrame adFrame = mAdGroup.getFrames().get(0);
            displayContent(adFrame);
        }
    }

    @Override
    public void destroyView() {
        super.destroyView();
        // Stops and releases the countdown after the base teardown.
        mCountDownView.destroy();
    }
}
