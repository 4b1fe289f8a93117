/*
 * Renders one ad frame (an AdFrame) as a tile. The constructor inflates a layout into this
 * RelativeLayout and caches its child views. updateView fills the title and subtitle, shows or
 * hides a countdown view created on first use, masks the corners and toggles the four border
 * lines. Images are loaded separately by updateImageView, which reads the frame stored by
 * updateView or updateDataOnly. The group set through setAdGroup and the area in mAdArea decide
 * the countdown handling, the design width used to scale corner radii and the mask colour.
 * Subclasses can swap the layout through getRootViewLayout and react to sizing through
 * updateNewWidthAndHeight.
 */
package com.velrono.android.module.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.ui.view.CountDownView2;
import com.velrono.android.basicarc.ui.view.MaskCornerView;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;
import com.velrono.android.module.ad.AdGroupViewCallback;
import com.velrono.android.module.ad.AdGroupViewHelper;
import com.velrono.android.module.ad.IImage;
import com.velrono.android.module.ad.model.bean.AdArea;
import com.velrono.android.module.ad.model.bean.AdFrame;
import com.velrono.android.module.ad.model.bean.AdGroup;

public class AdFrameView extends RelativeLayout implements IImage {
    /**
     * Corner masks painted in the group's background colour; drawCorners shows each one only when
     * its scaled radius is positive.
     */
    protected MaskCornerView mMaskLT, mMaskLB, mMaskRB, mMaskRT;
    /**
     * Edge lines switched on and off by the bit flags passed to showBorderLines.
     */
    protected View mLineTop, mLineLeft, mLineBottom, mLineRight;

    protected ImageView mIvPic;
    protected TextView mTvTitle;
    protected TextView mTvSubtitle;
    private RelativeLayout mInfoLayout;
    protected ImageView mIvCorner;

    /**
     * Created by the first updateView that needs it and reused after that, so it is added to
     * mInfoLayout at most once.
     */
    protected CountDownView2 mCountDownView;

    /**
     * The frame currently bound; updateImageView returns early while this is null.
     */
    protected AdFrame mActivity;
    /**
     * Supplies the design width and the fallback colour for drawCorners; when null, drawCorners
     * uses a width of 720 and the group's colour or black.
     */
    protected AdArea mAdArea;
    protected AdGroup mAdGroup;
    protected AdGroupViewCallback mGroupViewCallback = null;

    /**
     * Passed to every image request; null unless setPlaceholder is called.
     */
    protected Drawable mPlaceholder = null;

    /**
     * Compared against AdFrame.getType() by the group views to pick the tile class and its
     * padding.
     */
    public static final String VIEW_TYPE_TODAYNEW = "1";
    public static final String VIEW_TYPE_LIMITED = "5";

    public AdFrameView(Context context) {
        this(context, null);
    }

    public AdFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPlaceholder = null;
        // initLayout runs inside the constructor, so a subclass overriding getRootViewLayout runs
        // before its own field initialisers have run and must not rely on them.
        initLayout();
    }

    protected View getRootViewLayout() {
        // Inflating with this as the root attaches the layout to this view and returns this view,
        // so the lookups in initLayout search this view's own tree.
        return LayoutInflater.from(getContext()).inflate(R.layout.sf_entrance_item, this);
    }

    protected void initLayout() {
        View rootview = getRootViewLayout();
        mIvPic = (ImageView) rootview.findViewById(R.id.iv_pic);
        mIvCorner = (ImageView) rootview.findViewById(R.id.iv_corner);
        mTvTitle = (TextView) rootview.findViewById(R.id.tv_title);
        mTvSubtitle = (TextView) rootview.findViewById(R.id.tv_subtitle);
        mInfoLayout = (RelativeLayout) rootview.findViewById(R.id.info_layout);

        mMaskLT = (MaskCornerView) rootview.findViewById(R.id.mask_lt);
        mMaskLB = (MaskCornerView) rootview.findViewById(R.id.mask_lb);
        mMaskRB = (MaskCornerView) rootview.findViewById(R.id.mask_rb);
        mMaskRT = (MaskCornerView) rootview.findViewById(R.id.mask_rt);

        mLineTop = rootview.findViewById(R.id.line_top);
        mLineLeft = rootview.findViewById(R.id.line_left);
        mLineBottom = rootview.findViewById(R.id.line_bottom);
        mLineRight = rootview.findViewById(R.id.line_right);
    }

    @Override
    public void updateImageView() {
        // Loading needs a bound frame and both image views; a call before updateView or
        // updateDataOnly does nothing.
        if (mActivity == null || mIvCorner == null || mIvPic == null) {
            return;
        }
        // The corner tag and the main image load independently; a missing or empty URL skips only
        // that image and leaves whatever the view already shows.
        if (mActivity.getTagImg() != null && !TextUtils.isEmpty(mActivity.getTagImg().getUrl())) {
            requestImage(mIvCorner, mAdGroup, mActivity, mActivity.getTagImg().getUrl(),
                    mPlaceholder);
        }
        if (mActivity.getMainImg() != null && !TextUtils.isEmpty(mActivity.getMainImg().getUrl())) {
            requestImage(mIvPic, mAdGroup, mActivity, mActivity.getMainImg().getUrl(),
                    mPlaceholder);
        }
    }

    @Override
    public void updateDataOnly(AdFrame activity) {
        // Binds the frame without touching any view, so a later updateImageView can load its
        // images without redoing text and layout.
        mActivity = activity;
    }

    public void updateViewWithWidthAndHeight(AdFrame activity, int width, int height) {
        // The size hook runs before updateView so an override can adjust for the pixel size before
        // content is applied.
        updateNewWidthAndHeight(activity, width, height);
        updateView(activity);
    }

    /**
     * Does nothing here; an override receives the tile's pixel width and height.
     */
    protected void updateNewWidthAndHeight(AdFrame activity, int width, int height) {

    }

    public void updateView(AdFrame activity) {
        if (activity == null) {
            return;
        }

        mActivity = activity;

        // An empty title leaves the previous text in place rather than clearing it, which matters
        // when the view is rebound to another frame.
        if (!TextUtils.isEmpty(activity.getTitle())) {
            mTvTitle.setText(activity.getTitle());
        }

        if (!TextUtils.isEmpty(activity.getSubTitle())) {
            mTvSubtitle.setText(activity.getSubTitle());
        }

        // Without a group the style stays null and the countdown block below is skipped, so an
        // existing countdown view keeps its current state.
        String style = null;
        if (mAdGroup != null) {
            style = mAdGroup.getStyle();
        }
        // 原生倒计时
        if ("1000".equals(style) || "2000".equals(style)) {
            if (activity.isCountDownValid()) {
                if (mCountDownView == null) {
                    mCountDownView = new CountDownView2(getContext());
                    // The params are created as RelativeLayout params here, which the cast further
                    // down relies on when it reads them back.
                    RelativeLayout.LayoutParams countDownParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    mInfoLayout.addView(mCountDownView, countDownParams);
                    mCountDownView.setCountDownListener(new CountDownView2.CountDownListener() {
                        @Override
                        public void onFinish() {
                            // Hides itself on expiry; a later updateView with a valid countdown
                            // makes it visible again.
                            mCountDownView.setVisibility(View.GONE);
                        }
                    });
                }
                mCountDownView.setVisibility(View.VISIBLE);

                // The offset scales half the screen width against a 375-unit design. With
                // SCREEN_WIDTH 1080, a subtitle gives 540*75/375 = 108 px. A title alone gives
                // 540*40/375 = 57 px, because integer division drops the .6. With neither, the
                // offset is 0.
                int countDownMarginTop = 0;
                // 因为倒计时是依附在文字下面的，所以需要根据文字长度设计偏移距离
                if (!TextUtils.isEmpty(activity.getSubTitle())) {
                    countDownMarginTop = VelronoApplication.SCREEN_WIDTH / 2 * 75 / 375;
                } else if (!TextUtils.isEmpty(activity.getTitle())) {
                    countDownMarginTop = VelronoApplication.SCREEN_WIDTH / 2 * 40 / 375;
                }

                RelativeLayout.LayoutParams countDownParams = (RelativeLayout.LayoutParams) mCountDownView.getLayoutParams();
                countDownParams.topMargin = countDownMarginTop;
                // 稍微向右错位一点
                countDownParams.leftMargin = VelronoApplication.SCREEN_WIDTH / 2 * 2 / 375;
                // Reassigning the params applies both margins; the left one uses the same scale,
                // 540*2/375 = 2 px at a width of 1080.
                mCountDownView.setLayoutParams(countDownParams);

                // The countdown value and its type go straight to CountDownView2, which renders
                // them.
                mCountDownView.updateView(activity.getCountDown(), activity.getCountDownType());
            } else {
                if (mCountDownView != null) {
                    mCountDownView.setVisibility(View.GONE);
                }
            }
        }
        // Corners and border lines are applied again on every update, whatever the group style.
        drawCorners(activity.getCorner());
        showBorderLines(activity.getSideline());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    protected void showBorderLines(int sideline) {
        // Each bit of sideline controls one edge: 1 right, 2 bottom, 4 left and 8 top. For example
        // 10 (8+2) shows top and bottom and hides left and right, and 0 hides all four.
        int showMask = sideline & 1;
        if (showMask == 1) {
            mLineRight.setVisibility(View.VISIBLE);
        } else {
            mLineRight.setVisibility(View.GONE);
        }
        showMask = sideline & 2;
        if (showMask == 2) {
            mLineBottom.setVisibility(View.VISIBLE);
        } else {
            mLineBottom.setVisibility(View.GONE);
        }
        showMask = sideline & 4;
        if (showMask == 4) {
            mLineLeft.setVisibility(View.VISIBLE);
        } else {
            mLineLeft.setVisibility(View.GONE);
        }
        showMask = sideline & 8;
        if (showMask == 8) {
            mLineTop.setVisibility(View.VISIBLE);
        } else {
            mLineTop.setVisibility(View.GONE);
        }

    }

    protected void drawCorners(String corner) {
        // Expects four comma-separated radii in the order top-left, top-right, bottom-right,
        // bottom-left. An empty string or any other count leaves the masks exactly as they were.
        if (!TextUtils.isEmpty(corner)) {
            String[] corners = corner.split(",");
            if (corners.length == 4) {
                int[] cornersInt = new int[4];
                int areaWidth = 720; // 默认720宽度
                // Radii are given in units of the area's design width, which falls back to 720
                // when there is no area or its width is not positive.
                if (mAdArea != null && mAdArea.getWidth() > 0) {
                    areaWidth = mAdArea.getWidth();
                }
                for (int i = 0; i < corners.length; i++) {
                    // Multiplying before dividing keeps precision: "10" with SCREEN_WIDTH 1080 and
                    // a width of 720 gives 10*1080/720 = 15 px.
                    cornersInt[i] = Utils.parseInteger(corners[i]) * VelronoApplication.SCREEN_WIDTH
                            / areaWidth;
                }

                // 获取背景色
                int bgColor = Color.BLACK;
                // The group's colour wins over the area's; if neither is set, the masks are
                // painted black.
                if (mAdGroup != null && !TextUtils.isEmpty(mAdGroup.getBgColor())) {
                    bgColor = Utils.parseColor(mAdGroup.getBgColor(), "FF");
                } else if (mAdArea != null && !TextUtils.isEmpty(mAdArea.getBgColor())) {
                    bgColor = Utils.parseColor(mAdArea.getBgColor(), "FF");
                }

                // A radius that scales to 0 or less hides that mask. Each visible mask gets its
                // radius, the chosen colour and a fixed code for its corner.
                if (cornersInt[0] > 0) {
                    mMaskLT.setVisibility(View.VISIBLE);
                    mMaskLT.setValues(cornersInt[0], bgColor, 1);
                } else {
                    mMaskLT.setVisibility(View.GONE);
                }

                if (cornersInt[1] > 0) {
                    mMaskRT.setVisibility(View.VISIBLE);
                    mMaskRT.setValues(cornersInt[1], bgColor, 2);
                } else {
                    mMaskRT.setVisibility(View.GONE);
                }

                if (cornersInt[2] > 0) {
                    mMaskRB.setVisibility(View.VISIBLE);
                    mMaskRB.setValues(cornersInt[2], bgColor, 4);
                } else {
                    mMaskRB.setVisibility(View.GONE);
                }

                if (cornersInt[3] > 0) {
                    mMaskLB.setVisibility(View.VISIBLE);
                    mMaskLB.setValues(cornersInt[3], bgColor, 3);
                } else {
                    mMaskLB.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setUiStyle(int paddingTop, int paddingLeft) {
        // Passes a spacing of 0, which leaves the subtitle margin untouched.
        setUiStyle(paddingTop, paddingLeft, 0);
    }

    public void setUiStyle(int paddingTop, int paddingLeft, int spacing) {
        if (mInfoLayout != null) {
            // Spacing is applied only when positive, so 0 keeps the layout's own margin. The cast
            // requires the subtitle's parent to be a LinearLayout.
            if (spacing > 0) {
                LinearLayout.LayoutParams subParams = (LinearLayout.LayoutParams) mTvSubtitle.getLayoutParams();
                subParams.topMargin = spacing;
                mTvSubtitle.setLayoutParams(subParams);
            }
            // Only the left and top padding change; right and bottom keep their current values.
            mInfoLayout.setPadding(paddingLeft, paddingTop, mInfoLayout.getPaddingRight(),
                    mInfoLayout.getPaddingBottom());
        }
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        // Affects only the main picture, not the corner tag.
        mIvPic.setScaleType(scaleType);
    }

    public void setAdGroup(AdGroup adGroup) {
        mAdGroup = adGroup;
    }

    public void setGroupViewCallback(AdGroupViewCallback groupViewCallback) {
        mGroupViewCallback = groupViewCallback;
    }

    public void setPlaceholder(Drawable placeholder) {
        mPlaceholder = placeholder;
    }

    protected void requestImage(ImageView imageView, AdGroup adGroup, AdFrame adFrame, String url,
            Drawable placeHolder) {
        // Every image load goes through this method, so a subclass can override it in one place.
        // The group callback set earlier is passed along with the frame.
        AdGroupViewHelper.requestImage(imageView, mGroupViewCallback, adGroup, adFrame, url, placeHolder);
    }
}
