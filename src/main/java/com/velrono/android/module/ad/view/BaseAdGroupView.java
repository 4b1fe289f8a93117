package com.velrono.android.module.ad.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.lib.R;
import com.velrono.android.module.ad.AdGroupView;
import com.velrono.android.module.ad.AdGroupViewCallback;
import com.velrono.android.module.ad.model.bean.AdFrame;
import com.velrono.android.module.ad.model.bean.AdGroup;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Base of the ad floor views laid out in design units: a root layout for the content, the group's
 * margins, divider lines, click wiring of frames and a cache of the frame views by frame id.
 */
public abstract class BaseAdGroupView extends RelativeLayout implements AdGroupView {

    /** Design width the group sizes refer to when the area gives none. */
    public static final int DEFAULT_AREA_WIDTH = 720;

    protected AdGroup mAdGroup;
    protected AdGroupViewCallback mGroupViewCallback;
    protected Drawable mPlaceHolder;
    protected int mAreaWidth = DEFAULT_AREA_WIDTH;
    protected final ViewCache mViewCache = new ViewCache();
    protected boolean mVisibleInWindow = true;

    private final RelativeLayout mRootLayout;
    private View mLineTop;
    private View mLineBottom;
    private final Rect mBounds = new Rect();

    /** Frame views by frame id. */
    public static class ViewCache {
        private final SparseArray<View> mCache = new SparseArray<View>();

        public void putCache(int id, View view) {
            mCache.put(id, view);
        }

        public View getCache(int id) {
            return mCache.get(id);
        }

        public void clear() {
            mCache.clear();
        }
    }

    public BaseAdGroupView(Context context) {
        this(context, null);
    }

    public BaseAdGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRootLayout = new RelativeLayout(context);
        addView(mRootLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View contentView = getContentView(mRootLayout);
        if (contentView != null) {
            initContentView(contentView);
        }
    }

    /** Builds the content inside parent (the root layout); none by default. */
    protected View getContentView(ViewGroup parent) {
        return null;
    }

    protected void initContentView(View contentView) {
    }

    protected ViewGroup getRootLayout() {
        return mRootLayout;
    }

    /** px in design units of an areaWidth-wide design, on this screen. */
    public static int getPixelReal(int px, int areaWidth) {
        if (areaWidth <= 0) {
            areaWidth = DEFAULT_AREA_WIDTH;
        }
        return px * VelronoApplication.SCREEN_WIDTH / areaWidth;
    }

    @Override
    public void updateAdGroup(AdGroup adGroup) {
        mAdGroup = adGroup;
        if (adGroup != null) {
            mAreaWidth = adGroup.getArea_width() > 0 ? adGroup.getArea_width() : DEFAULT_AREA_WIDTH;
        }
        mViewCache.clear();
    }

    @Override
    public void updateAdGroupImage(AdGroup adGroup) {
        updateAdGroup(adGroup);
        displayImage();
    }

    /** Applies the group's top and bottom margins around the content. */
    protected void setMargin() {
        if (mAdGroup == null || mAdGroup.getMargin() == null) {
            mRootLayout.setPadding(0, 0, 0, 0);
            return;
        }
        AdGroup.Margin margin = mAdGroup.getMargin();
        mRootLayout.setPadding(getPixelReal(margin.getLeft(), mAreaWidth), getPixelReal(margin.getTop(), mAreaWidth),
                getPixelReal(margin.getRight(), mAreaWidth), getPixelReal(margin.getBottom(), mAreaWidth));
    }

    /** Thin divider lines on the edges that have no margin, so that touching floors part. */
    protected void drawLines(AdGroup.Margin margin) {
        if (mLineTop == null) {
            mLineTop = newLine(ALIGN_PARENT_TOP);
            mLineBottom = newLine(ALIGN_PARENT_BOTTOM);
        }
        boolean top = margin == null || margin.getTop() <= 0;
        boolean bottom = margin == null || margin.getBottom() <= 0;
        mLineTop.setVisibility(top ? VISIBLE : GONE);
        mLineBottom.setVisibility(bottom ? VISIBLE : GONE);
    }

    private View newLine(int rule) {
        View line = new View(getContext());
        line.setBackgroundResource(R.color.home_divider);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params.addRule(rule);
        addView(line, params);
        return line;
    }

    /** A click on view runs the frame's action through the callback. */
    protected void setOnViewClickListener(View view, final AdFrame adFrame) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mGroupViewCallback != null) {
                    mGroupViewCallback.onAdFrameClicked(mAdGroup, adFrame);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public void setCallback(AdGroupViewCallback callback) {
        mGroupViewCallback = callback;
    }

    @Override
    public void setVisibleInWindow(boolean visible) {
        mVisibleInWindow = visible;
    }

    @Override
    public void displayImage() {
        if (mVisibleInWindow) {
            onDisplayImage();
        }
    }

    /** Requests the images of the content. */
    protected void onDisplayImage() {
    }

    @Override
    public void destroyView() {
        mViewCache.clear();
        mGroupViewCallback = null;
    }

    @Override
    public Rect getBounds() {
        mBounds.set(getLeft(), getTop(), getRight(), getBottom());
        return mBounds;
    }

    @Override
    public void setPlaceholder(Drawable drawable) {
        mPlaceHolder = drawable;
    }

    /** Loads url into imageView through the group callback. */
    protected void requestImage(android.widget.ImageView imageView, AdGroup adGroup, AdFrame adFrame, String url,
            Drawable placeHolder) {
        com.velrono.android.module.ad.AdGroupViewHelper.requestImage(imageView, mGroupViewCallback, adGroup, adFrame,
                url, placeHolder);
    }
}
