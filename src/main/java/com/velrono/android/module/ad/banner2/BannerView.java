package com.velrono.android.module.ad.banner2;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: one page per item (an image url with a payload), loaded through a
 * DrawableLoader, with dots, optional endless paging and timed auto scroll. Subclasses bind their
 * data in init() and through the page listeners.
 */
public class BannerView extends RelativeLayout {

    private static final long AUTO_SCROLL_INTERVAL = 3000;
    private static final int INFINITE_LOOPS = 1000;

    /** Loads the image of one page. */
    public interface DrawableLoader {
        void requestDrawable(String url, Object item, DrawableLoaderCallback drawableLoaderCallback);
    }

    /** Answer of a DrawableLoader. */
    public interface DrawableLoaderCallback {
        void onRequestDrawableCompleted(Drawable drawable, String url, Object item);

        void onRequestDrawableFailed(String url, Object item);
    }

    public interface OnPageClickListener {
        void onPageClicked(int dataPosition, Pair<String, Object> item);
    }

    public interface OnPageChangeListener {
        void onPageSelected(int dataPosition, Pair<String, Object> item);

        void onPageScrolled(int dataPosition, Pair<String, Object> item);
    }

    private ViewPager mViewPager;
    private LinearLayout mDotLayout;
    private ImageView mCurveView;
    private final List<Pair<String, Object>> mItems = new ArrayList<Pair<String, Object>>();
    private final List<Drawable> mDrawables = new ArrayList<Drawable>();
    private DrawableLoader mDrawableLoader;
    private OnPageClickListener mOnPageClickListener;
    private OnPageChangeListener mOnPageChangeListener;
    private Drawable mPlaceHolder;
    private boolean mInfiniteScrollEnabled;
    private boolean mAutoScrollEnabled;
    private boolean mSeamlessUpdateEnabled = true;
    private boolean mAutoScrolling;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final BannerAdapter mAdapter = new BannerAdapter();

    private final Runnable mAutoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (mAutoScrolling) {
                if (getItemCount() > 1) {
                    int next = mViewPager.getCurrentItem() + 1;
                    if (next >= mAdapter.getCount()) {
                        next = 0;
                    }
                    mViewPager.setCurrentItem(next, true);
                }
                mHandler.postDelayed(this, AUTO_SCROLL_INTERVAL);
            }
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /** Builds the pager, the dots and the curve layer. Subclasses add their setup after super. */
    protected void init() {
        mViewPager = new ViewPager(getContext());
        mViewPager.setId(R.id.banner_view_pager);
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int dataPosition = toDataPosition(position);
                updateDots(dataPosition);
                if (mOnPageChangeListener != null && dataPosition >= 0) {
                    mOnPageChangeListener.onPageSelected(dataPosition, mItems.get(dataPosition));
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int dataPosition = toDataPosition(position);
                if (mOnPageChangeListener != null && dataPosition >= 0) {
                    mOnPageChangeListener.onPageScrolled(dataPosition, mItems.get(dataPosition));
                }
            }
        });

        mCurveView = new ImageView(getContext());
        mCurveView.setScaleType(ImageView.ScaleType.FIT_XY);
        mCurveView.setVisibility(GONE);
        LayoutParams curveParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        curveParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mCurveView, curveParams);

        mDotLayout = new LinearLayout(getContext());
        mDotLayout.setOrientation(LinearLayout.HORIZONTAL);
        mDotLayout.setGravity(Gravity.CENTER);
        LayoutParams dotParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dotParams.addRule(ALIGN_PARENT_BOTTOM);
        dotParams.bottomMargin = Utils.dip2px(getContext(), 8);
        addView(mDotLayout, dotParams);
    }

    public ImageView getCurveView() {
        return mCurveView;
    }

    public void setDrawableLoader(DrawableLoader drawableLoader) {
        mDrawableLoader = drawableLoader;
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        mOnPageClickListener = listener;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public void setImagePlaceHolder(Drawable placeHolder) {
        mPlaceHolder = placeHolder;
    }

    public void setInfiniteScrollEnabled(boolean enabled) {
        mInfiniteScrollEnabled = enabled;
    }

    public void setAutoScrollEnabled(boolean enabled) {
        mAutoScrollEnabled = enabled;
    }

    public boolean isAutoScrollEnabled() {
        return mAutoScrollEnabled;
    }

    /** With seamless update, new items keep the page that shows the same item. */
    public void setSeamlessUpdateEnabled(boolean enabled) {
        mSeamlessUpdateEnabled = enabled;
    }

    public int getItemCount() {
        return mItems.size();
    }

    public void startAutoScroll() {
        if (!mAutoScrolling && mAutoScrollEnabled) {
            mAutoScrolling = true;
            mHandler.postDelayed(mAutoScrollRunnable, AUTO_SCROLL_INTERVAL);
        }
    }

    public void stopAutoScroll() {
        mAutoScrolling = false;
        mHandler.removeCallbacks(mAutoScrollRunnable);
    }

    public void startGifAnimation() {
        for (Drawable drawable : mDrawables) {
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            }
        }
    }

    public void stopGifAnimation() {
        for (Drawable drawable : mDrawables) {
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).stop();
            }
        }
    }

    /** Position of item in items, or -1. */
    protected int indexOfItem(Pair<String, Object> item, List<Pair<String, Object>> items) {
        return items == null ? -1 : items.indexOf(item);
    }

    /** Replaces the pages and requests their images. */
    public void updateWithItems(List<Pair<String, Object>> items) {
        Pair<String, Object> current = null;
        int currentData = toDataPosition(mViewPager.getCurrentItem());
        if (currentData >= 0) {
            current = mItems.get(currentData);
        }
        mItems.clear();
        mDrawables.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        for (int i = 0; i < mItems.size(); i++) {
            mDrawables.add(mPlaceHolder);
        }
        mAdapter.notifyDataSetChanged();
        buildDots();
        int dataPosition = 0;
        if (mSeamlessUpdateEnabled && current != null) {
            dataPosition = Math.max(0, indexOfItem(current, mItems));
        }
        int start = dataPosition;
        if (isLooping()) {
            start = mItems.size() * (INFINITE_LOOPS / 2) + dataPosition;
        }
        mViewPager.setCurrentItem(start, false);
        updateDots(dataPosition);
        for (int i = 0; i < mItems.size(); i++) {
            requestDrawable(i);
        }
        if (mOnPageChangeListener != null && !mItems.isEmpty()) {
            mOnPageChangeListener.onPageSelected(dataPosition, mItems.get(dataPosition));
        }
    }

    private void requestDrawable(final int index) {
        if (mDrawableLoader == null) {
            return;
        }
        final Pair<String, Object> item = mItems.get(index);
        mDrawableLoader.requestDrawable(item.first, item.second, new DrawableLoaderCallback() {
            @Override
            public void onRequestDrawableCompleted(Drawable drawable, String url, Object data) {
                int position = mItems.indexOf(item);
                if (position >= 0) {
                    mDrawables.set(position, drawable);
                    refreshPages();
                }
            }

            @Override
            public void onRequestDrawableFailed(String url, Object data) {
            }
        });
    }

    private void refreshPages() {
        for (int i = 0; i < mViewPager.getChildCount(); i++) {
            View child = mViewPager.getChildAt(i);
            Object tag = child.getTag();
            if (child instanceof ImageView && tag instanceof Integer) {
                int dataPosition = (Integer) tag;
                if (dataPosition < mDrawables.size()) {
                    ((ImageView) child).setImageDrawable(mDrawables.get(dataPosition));
                }
            }
        }
    }

    private boolean isLooping() {
        return mInfiniteScrollEnabled && mItems.size() > 1;
    }

    private int toDataPosition(int pagerPosition) {
        if (mItems.isEmpty()) {
            return -1;
        }
        return pagerPosition % mItems.size();
    }

    private void buildDots() {
        mDotLayout.removeAllViews();
        if (mItems.size() <= 1) {
            return;
        }
        int size = Utils.dip2px(getContext(), 6);
        for (int i = 0; i < mItems.size(); i++) {
            View dot = new View(getContext());
            dot.setBackgroundResource(R.drawable.banner_dot_normal);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = params.rightMargin = size / 2;
            mDotLayout.addView(dot, params);
        }
    }

    private void updateDots(int dataPosition) {
        for (int i = 0; i < mDotLayout.getChildCount(); i++) {
            mDotLayout.getChildAt(i).setBackgroundResource(
                    i == dataPosition ? R.drawable.banner_dot_selected : R.drawable.banner_dot_normal);
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return isLooping() ? mItems.size() * INFINITE_LOOPS : mItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int dataPosition = toDataPosition(position);
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setTag(dataPosition);
            if (dataPosition >= 0 && dataPosition < mDrawables.size()) {
                image.setImageDrawable(mDrawables.get(dataPosition));
            }
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (mOnPageClickListener != null && dataPosition >= 0 && dataPosition < mItems.size()) {
                        mOnPageClickListener.onPageClicked(dataPosition, mItems.get(dataPosition));
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
