/*
 * Places every frame of an ad group at absolute coordinates inside the root layout, scaling
 * positions and sizes from the area's design width to the screen width. updateAdGroup rebuilds the
 * tiles only when the group differs from the current one. For each frame it picks a tile class by
 * type, sizes and styles the tile, fills its content, reports it to the callback and caches it by
 * frame id. Images load later, when onDisplayImage asks each tile to update its images.
 */
package com.velrono.android.module.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.model.bean.EntryLayoutBean;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.module.ad.model.bean.AdFrame;
import com.velrono.android.module.ad.model.bean.AdGroup;

import java.util.List;

public class AdGroupCoordinateView extends BaseAdGroupView {

    public AdGroupCoordinateView(Context context) {
        this(context, null);
    }

    public AdGroupCoordinateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void updateAdGroup(AdGroup adGroup) {
        // 内容未变化时不重新布局
        if (adGroup == null || adGroup.equals(mAdGroup)) {
            return;
        }
        super.updateAdGroup(adGroup);
        // Old tiles are removed before the frame list is read, so a group with no frame list ends
        // up empty.
        getRootLayout().removeAllViews();

        AdFrame adFrame;
        AdFrameView adFrameView;
        RelativeLayout.LayoutParams params;
        List<AdFrame> frames = adGroup.getFrames();
        if (frames == null) {
            return;
        }

        setMargin();

        String frame;
        int[] r;
        // One scale factor serves both axes, which keeps each tile's aspect ratio; with
        // SCREEN_WIDTH 1080 and mAreaWidth 720 the factor is 1.5.
        float widthUnit = VelronoApplication.SCREEN_WIDTH * 1.0f / mAreaWidth;

        for (int i = 0; i < frames.size(); i++) {
            adFrame = frames.get(i);
            // Null frames, and frames whose cell width or height is not positive, get no tile.
            if (adFrame == null || adFrame.getCellWidth() <= 0 || adFrame.getCellHeight() <= 0) {
                continue;
            }

            // Limited frames get the limited tile; every other type, today-new included, gets the
            // flexible tile.
            if (AdFrameView.VIEW_TYPE_LIMITED.equals(adFrame.getType())) {
                adFrameView = new AdFrameLimitedView(getContext());
            } else {
                adFrameView = new AdFrameFlexibleView(getContext());
            }
            adFrameView.setAdGroup(mAdGroup);
            adFrameView.setGroupViewCallback(mGroupViewCallback);
            setOnViewClickListener(adFrameView, adFrame);

            frame = adFrame.getFrame();
            // The quadruple is read as left, top, width and height in design units. At a factor of
            // 1.5, "0,0,360,200" gives a 540x300 px tile at the top-left, with fractions dropped
            // by the int casts.
            r = EntryLayoutBean.getIntQuadruple(frame);
            params = new RelativeLayout.LayoutParams(
                    (int) (r[2] * widthUnit), (int) (r[3] * widthUnit));
            params.leftMargin = (int) (r[0] * widthUnit);
            params.topMargin = (int) (r[1] * widthUnit);
            getRootLayout().addView(adFrameView, params);

            int paddingLeft = Utils.dip2px(getContext(), 13);
            int paddingTop = Utils.dip2px(getContext(), 12);
            // Today-new and default tiles share 12dp top and 13dp left padding; limited tiles use
            // their own four-value overload.
            if (AdFrameView.VIEW_TYPE_TODAYNEW.equals(adFrame.getType())) {
                adFrameView.setUiStyle(paddingTop, paddingLeft);
            } else if (AdFrameView.VIEW_TYPE_LIMITED.equals(adFrame.getType())) {
                ((AdFrameLimitedView) adFrameView).setUiStyle(Utils.dip2px(getContext(), 11),
                        Utils.dip2px(getContext(), 22), Utils.dip2px(getContext(), 12), Utils.dip2px(getContext(), 9));
            } else {
                adFrameView.setUiStyle(paddingTop, paddingLeft);
            }

            // The tile receives its scaled pixel size together with its frame, after it has been
            // attached and styled.
            adFrameView.updateViewWithWidthAndHeight(adFrame, params.width, params.height);

            if (mGroupViewCallback != null) {
                mGroupViewCallback.onAdFrameDisplay(adGroup, adFrame);
            }
            // Each tile built is stored in the cache under its frame id.
            mViewCache.putCache(adFrame.getId(), adFrameView);
        }
        // The lines use the margin of mAdGroup, the group field rather than the argument.
        drawLines(mAdGroup.getMargin());
    }

    @Override
    protected void onDisplayImage() {
        super.onDisplayImage();
        // Only AdFrameView children are asked to load images, which keeps building the layout and
        // loading images as separate steps.
        for (int i = 0; i < getRootLayout().getChildCount(); i++) {
            View view = getRootLayout().getChildAt(i);
            if (view instanceof AdFrameView) {
                ((AdFrameView) view).updateImageView();
            }
        }
    }

}
