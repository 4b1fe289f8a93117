/*
 * Ad cell laid out like a single product card: background, main picture, a title shown as an image
 * or as text, subtitle and tag texts, an optional countdown, corners and border lines. All of
 * these are sized and placed from an AdFrame's style data. Design sizes become pixels through two
 * scalers. getPixelRealByWidth scales against the frame's cell width using the width stored by
 * updateNewWidthAndHeight. getPixelReal scales against the ad area's width, falling back to 720.
 * updateView stores the frame and sets sizes, texts, alignment, fonts and margins; updateImageView
 * then issues the image requests.
 */
package com.velrono.android.module.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.logger.VelronoLog;
import com.velrono.android.basicarc.model.bean.ImageBean;
import com.velrono.android.basicarc.ui.view.CountDownView2;
import com.velrono.android.basicarc.ui.view.GradientTextView;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;
import com.velrono.android.module.ad.model.bean.AdFrame;
import com.velrono.android.module.ad.model.bean.AdGroup;
import com.velrono.android.module.ad.model.bean.AdTitleFont;
import com.velrono.android.module.ad.model.bean.TitleStyle;

/**
 *仿照单品的UI样式展示的广告位
 * 
 */
public class AdFrameFlexibleView extends AdFrameView {
    /**
     * Design width used whenever there is no ad area or its width is 0.
     */
    private static final int DEFAULT_SCREEN_WIDTH = 720;

    private ImageView mBackgroundView;
    private TextView mTagTextView;
    private RelativeLayout mMainContainer;
    private ImageView mIvTitle;
    //这个参数是为了方便只是当控件的宽度大于此类广告位的最大值，但是没有按照最大值展示广告内容时，以此值得宽度计算各位置视图的宽高
    private float mWidth = 0;

    public AdFrameFlexibleView(Context context) {
        super(context);
    }

    public AdFrameFlexibleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getRootViewLayout() {
        // Binds the views this layout adds; the main picture, corner, title, subtitle and
        // countdown fields are inherited.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_ad_frame_flexible, this);
        mBackgroundView = (ImageView) findViewById(R.id.iv_background);
        mTagTextView = (TextView) findViewById(R.id.tv_tag_txt);
        mMainContainer = (RelativeLayout) findViewById(R.id.main_container);
        mIvTitle = (ImageView) findViewById(R.id.iv_title);
        return rootView;
    }

    @Override
    public void updateImageView() {
        // Each image is requested only for a non-empty URL (see showImg). displayTitle repeats the
        // title choice here, so the title image is requested along with the others.
        if (mActivity != null && mIvCorner != null && mIvPic != null) {
            //设置图
            showImg(mActivity.getTagImg(), mIvCorner);
            showImg(mActivity.getMainImg(), mIvPic);
            showImg(mActivity.getBgImg(), mBackgroundView);
            displayTitle(mActivity);
        }
    }

    @Override
    public void updateNewWidthAndHeight(AdFrame activity, int width, int height){
        // Only the width is kept. Without this call before updateView, a positive cell width makes
        // every getPixelRealByWidth result 0, and the main picture is hidden.
        this.mWidth = width;
    }

    @Override
    public void updateView(AdFrame activity) {
        if (activity != null) {
            mActivity = activity;

            //主图宽高计算
            if (activity.getMainImg() != null) {
                ImageBean bean = activity.getMainImg();
                // Both sides scale by one factor, so the aspect ratio holds up to truncation; a
                // zero result on either side hides the picture.
                int realWidth = getPixelRealByWidth(bean.getW());
                int realHeight = getPixelRealByWidth(bean.getH());
                if (realWidth > 0 && realHeight > 0) {
                    mIvPic.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams paramsPic = (RelativeLayout.LayoutParams) mIvPic.getLayoutParams();
                    RelativeLayout.LayoutParams paramsMain = (RelativeLayout.LayoutParams) mMainContainer.getLayoutParams();
                    // An image reaching the cell's width or height fills the cell with no margins,
                    // and LEFT_OF 0 drops the text container's anchor. A smaller image keeps its
                    // scaled size, with right and left margins of 20 and 8 design px (30 and 12 px
                    // on a 1080-px screen with a 720-wide area). The text container then sits to
                    // its left.
                    if (bean.getW() >= activity.getCellWidth() || bean.getH() >= activity.getCellHeight()) {
                        paramsPic.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                        paramsPic.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                        paramsPic.rightMargin = 0;
                        paramsPic.leftMargin = 0;
                        paramsMain.addRule(RelativeLayout.LEFT_OF, 0);
                    } else {
                        paramsPic.width = realWidth;
                        paramsPic.height = realHeight;
                        int ruleWidth  = mAdArea == null ? DEFAULT_SCREEN_WIDTH : mAdArea.getWidth();
                        paramsPic.rightMargin = getPixelReal(20, ruleWidth);
                        paramsPic.leftMargin = getPixelReal(8, ruleWidth);
                        paramsMain.addRule(RelativeLayout.LEFT_OF, mIvPic.getId());

                    }
                    mIvPic.setLayoutParams(paramsPic);
                    mMainContainer.setLayoutParams(paramsMain);
                } else {
                    mIvPic.setVisibility(View.GONE);
                }
            } else {
                mIvPic.setVisibility(View.GONE);
            }
            // An empty subtitle or tag hides its view. The default margins are left/top pairs in
            // design px, and the title image reuses the title's margin so either title form lands
            // in the same place.
            displayTitle(activity);
            setTextContent(mTvSubtitle, activity.getSubTitle());
            setTextContent(mTagTextView, activity.getTag());
            AdGroup.Margin defaultTitleMargin = new AdGroup.Margin();
            defaultTitleMargin.setLeft(20);
            defaultTitleMargin.setTop(26);
            adjustTextStyle(mTvTitle, activity.getTitleStyle(), defaultTitleMargin);
            adjustTitleImg(defaultTitleMargin, activity.getTitleStyle());

            AdGroup.Margin defaultSubMargin = new AdGroup.Margin();
            defaultSubMargin.setLeft(20);
            defaultSubMargin.setTop(72);
            adjustTextStyle(mTvSubtitle, activity.getSubtitleStyle(), defaultSubMargin);
            AdGroup.Margin defaultTagMargin = new AdGroup.Margin();
            defaultTagMargin.setLeft(20);
            defaultTagMargin.setTop(110);
            adjustTextStyle(mTagTextView, activity.getTagStyle(), defaultTagMargin);
            // These run on every bind; showCountDown also hides an existing countdown the new
            // frame does not need.
            showCountDown(activity);
            drawCorners(activity.getCorner());
            showBorderLines(activity.getSideline());
        }
    }

    private void adjustTitleImg(AdGroup.Margin defaultMargin, TitleStyle titleStyle) {
        AdGroup.Margin margin = titleStyle != null && titleStyle.getMargin() != null ? titleStyle.getMargin() : defaultMargin;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvTitle.getLayoutParams();
        adjustMargin(layoutParams, margin);
    }

    private void displayTitle(AdFrame adFrame) {
        ImageBean titleImg = adFrame.getTitleImg();
        // A valid title image wins over the text title; with neither, both views are hidden.
        if (isTitleImgValid(titleImg)) {
            mIvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.GONE);
            requestImage(mIvTitle, mAdGroup, adFrame, titleImg.getUrl(), mPlaceholder);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvTitle.getLayoutParams();
            // Height keeps the aspect ratio: a 200 x 50 title image scaled to 300 px wide becomes
            // 75 px high. isTitleImgValid guarantees the divisor is not 0.
            layoutParams.width = getPixelRealByWidth(titleImg.getW());
            layoutParams.height = layoutParams.width * titleImg.getH() / titleImg.getW();
            mIvTitle.setLayoutParams(layoutParams);
        } else if (!TextUtils.isEmpty(adFrame.getTitle())) {
            mIvTitle.setVisibility(View.GONE);
            mTvTitle.setVisibility(View.VISIBLE);
            setTextContent(mTvTitle, adFrame.getTitle());
        } else {
            mIvTitle.setVisibility(View.GONE);
            mTvTitle.setVisibility(View.GONE);
        }
    }

    private boolean isTitleImgValid(ImageBean titleImg) {
        return titleImg != null && !TextUtils.isEmpty(titleImg.getUrl()) && titleImg.getH() > 0 && titleImg.getW() > 0;
    }

    private void setTextContent(TextView textView, String content) {
        if (!TextUtils.isEmpty(content)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(content);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    private void adjustTextStyle(TextView textView, TitleStyle titleStyle, AdGroup.Margin defaultMargin){
        // Colour and background styling apply only to a GradientTextView. Alignment, font and
        // margin below apply to any TextView; without a style it is aligned left and given the
        // default margin.
        if (titleStyle != null && textView instanceof GradientTextView) {
            GradientTextView gradientTextView = (GradientTextView) textView;
            int[] textColors = getColors(titleStyle.getGradientColor());
            // getColors yields null or two entries, so any non-empty gradient string sets a
            // gradient; a single colour gives two equal stops. The plain-colour branch runs only
            // when the gradient string is empty.
            if (textColors != null && textColors.length >= 2) {
                gradientTextView.setGradientColor(textColors[0], textColors[1]);
            } else {
                gradientTextView.clearGradientColor();
                String color = titleStyle.getColor();
                if (!TextUtils.isEmpty(color)) {
                    textView.setTextColor(Utils.parseColor(color, "ff"));
                }
            }
            // An empty background string leaves the current background as it is.
            if (!TextUtils.isEmpty(titleStyle.getBgColor())) {
                int[] bgColors = getColors(titleStyle.getBgColor());
                if (bgColors != null) {
                    int ruleWidth = mAdArea == null ? DEFAULT_SCREEN_WIDTH : mAdArea.getWidth();
                    gradientTextView.setGradientBackgroundColor(bgColors, getCorners(titleStyle.getCorner(), ",", ruleWidth));
                } else {
                    gradientTextView.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }

        // ALIGN_PARENT_LEFT matches neither 1 nor 2 in adjustAlignment, so a null style ends in
        // the left branch.
        adjustAlignment(titleStyle == null ? RelativeLayout.ALIGN_PARENT_LEFT : titleStyle.getAlignment(), textView);
        adjustFont(titleStyle == null ? null : titleStyle.getFont(), textView);
        AdGroup.Margin margin = titleStyle != null && titleStyle.getMargin() != null ? titleStyle.getMargin() : defaultMargin;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        adjustMargin(layoutParams, margin);
    }

    /**
     * "a-b" gives two parsed colours, and a single colour fills both slots. For "a-", Java's split
     * drops the trailing empty part, so the second slot stays 0. Null or empty input returns null.
     */
    private int[] getColors(String colors) {
        int[] texts = null;
        if (!TextUtils.isEmpty(colors)) {
            texts = new int[]{0, 0};
            if (!colors.contains("-")) {
                texts[1] = texts[0] = Utils.parseColor(colors, "ff");
            } else {
                String[] split = colors.split("-");
                if (split.length >= 1) {
                    texts[0] = Utils.parseColor(split[0], "ff");
                }
                if (split.length >= 2) {
                    texts[1] = Utils.parseColor(split[1], "ff");
                }
            }
        }
        return texts;
    }

    /**
     * Builds eight radii, an equal x and y per corner. "10,10,0,0" at ruleWidth 720 on a 1080-px
     * screen gives 15,15,15,15,0,0,0,0. Values past the fourth are ignored, missing ones stay 0,
     * and an unparsable value zeroes only its own corner. Radii are whole pixels because
     * getPixelReal truncates.
     */
    public static float[] getCorners(String corner, @NonNull String split, int ruleWidth) {
        float[] mCorners = new float[8];
        if (!TextUtils.isEmpty(corner)) {
            String[] cornerInfo = corner.split(split);
            for (int i = 0; i * 2 + 1 < mCorners.length && i < cornerInfo.length; i++) {
                try {
                    mCorners[i * 2 + 1] = mCorners[i * 2] = getPixelReal(Float.parseFloat(cornerInfo[i]), ruleWidth);
                } catch (Exception e) {
                    mCorners[i * 2] = 0;
                    mCorners[i * 2 + 1] = 0;
                }
            }

        }
        return mCorners;
    }

    private void adjustFont(AdTitleFont font, TextView textView) {
        if (font != null) {
            // The scaled size is set with COMPLEX_UNIT_PX so no density scaling is added; a
            // non-positive size keeps the current one.
            if (font.getSize() > 0) {
                int ruleWidth = mAdArea == null ? DEFAULT_SCREEN_WIDTH : mAdArea.getWidth();
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelReal(font.getSize(), ruleWidth));
                if (textView == mTagTextView) {
                    VelronoLog.e("adflex", "id:" + mActivity.getId() + " size:" + textView.getTextSize() + " translateSize:" + getPixelReal(font.getSize(), ruleWidth) + "  originSize:" + font.getSize());
                }
            }
            int style = font.getStyle();
            //字体加粗
            if (Utils.getBinaryValue(style, 0) == 1) {
                textView.getPaint().setFakeBoldText(true);
            }
            if (Utils.getBinaryValue(style, 1) == 1) {
            }
        }
    }

    private void adjustAlignment(int alignment, TextView textView){
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        // All three horizontal rules are cleared first because params persist on a reused view.
        // Then 2 aligns right, 1 centres, and anything else aligns left.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        if (alignment == 2) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else if (alignment == 1) {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
    }

    private void adjustMargin(RelativeLayout.LayoutParams layoutParams, AdGroup.Margin margin) {
        if (margin != null && layoutParams != null) {
            // The locals are filled from left, top, right and bottom in that order and passed to
            // setMargins(left, top, right, bottom), so top holds the scaled left margin. Left 20
            // and top 26 at ruleWidth 720 on a 1080-px screen become 30 and 39.
            int ruleWidth = mAdArea == null ? DEFAULT_SCREEN_WIDTH : mAdArea.getWidth();
            int top = getPixelReal(margin.getLeft(), ruleWidth);
            int bottom = getPixelReal(margin.getTop(), ruleWidth);
            int left = getPixelReal(margin.getRight(), ruleWidth);
            int right = getPixelReal(margin.getBottom(), ruleWidth);
            // A positive scaled top margin anchors to the parent's top and drops the bottom
            // margin. Failing that, a positive bottom margin anchors to the parent's bottom.
            // Otherwise the view sits at the top. A null margin changes nothing.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            if (bottom > 0) {
                right = 0;
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            } else if(right > 0) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
            layoutParams.setMargins(top, bottom, left, right);
        }
    }

    private void showImg(ImageBean imageBean, @NonNull ImageView imageView) {
        // No frame is passed to requestImage here, unlike the title and the other cells.
        if (imageBean != null && !TextUtils.isEmpty(imageBean.getUrl())) {
            //设置图
            requestImage(imageView, mAdGroup, null, imageBean.getUrl(), mPlaceholder);
        }
    }

    private void showCountDown(AdFrame adFrame) {
        // The countdown is created once and added to the main container, and its listener hides it
        // when it finishes. A null countdown margin keeps the previous margins and rules.
        if (adFrame.isCountDownValid()) {
            if (mCountDownView == null) {
                mCountDownView = new CountDownView2(getContext());
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                mMainContainer.addView(mCountDownView, layoutParams);
                mCountDownView.setCountDownListener(new CountDownView2.CountDownListener() {
                    @Override
                    public void onFinish() {
                        mCountDownView.setVisibility(View.GONE);
                    }
                });
            }
            mCountDownView.setVisibility(View.VISIBLE);
            AdGroup.Margin margin = adFrame.getCountDownMargin();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCountDownView.getLayoutParams();
            adjustMargin(layoutParams, margin);
            mCountDownView.updateView(adFrame.getCountDown(), adFrame.getCountDownType());
        } else {
            if (mCountDownView != null) {
                mCountDownView.setVisibility(View.GONE);
            }
        }
    }

    private int getPixelRealByWidth(double realPixel) {
        // With a positive cell width, sizes scale by mWidth / cellWidth: 120 with mWidth 540 and
        // cell width 360 gives 180. Otherwise getPixelReal's ad-area scaling applies.
        if (mActivity != null && mActivity.getCellWidth() > 0) {
            return (int) (mWidth * realPixel / mActivity.getCellWidth());
        } else {
            int width = mAdArea == null ? DEFAULT_SCREEN_WIDTH : mAdArea.getWidth();
            return getPixelReal(realPixel, width);
        }
    }

    public static int getPixelReal(double px, int ruleWidth) {
        // Converts design px to screen px: 20 at ruleWidth 720 on a 1080-px screen gives 30. A
        // ruleWidth of 0 falls back to 720, and the result is truncated.
        if (ruleWidth == 0) {
            ruleWidth = DEFAULT_SCREEN_WIDTH;
        }
        return (int) (VelronoApplication.SCREEN_WIDTH * px / ruleWidth);
    }
}
