package com.velrono.android.basicarc.ui.view.searchview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velrono.android.basicarc.ui.view.SimpleMarqueeView;
import com.velrono.android.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * A navigation bar with a search box: a left image, a content view in the middle (a hot-word
 * marquee, say) and a right image; taps go to the SearchBarClickListener.
 */
public class SearchNavigationBar extends LinearLayout {

    /**
     * Taps on the bar's parts; override the ones wanted.
     */
    public static class SearchBarClickListener {
        public void onLeftImageClick() {
        }

        public void onRightViewClick() {
        }

        public void onContentLayoutClick() {
        }

        public void onContentLayoutClick(SimpleMarqueeView.IMarqueeData data) {
        }
    }

    private final ImageView mIvLeft;
    private final ImageView mIvRight;
    private final FrameLayout mContentLayout;
    private View mContentView;
    private SearchBarClickListener mListener;

    public SearchNavigationBar(Context context) {
        super(context);
        inflate(context, R.layout.view_search_navigation_bar, this);
        mIvLeft = (ImageView) findViewById(R.id.search_nav_left);
        mIvRight = (ImageView) findViewById(R.id.search_nav_right);
        mContentLayout = (FrameLayout) findViewById(R.id.search_nav_content);
        OnClickListener clicks = new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mListener != null) {
                    if (v == mIvLeft) {
                        mListener.onLeftImageClick();
                    } else if (v == mIvRight) {
                        mListener.onRightViewClick();
                    } else {
                        mListener.onContentLayoutClick();
                        SimpleMarqueeView marquee = findMarquee(mContentView);
                        mListener.onContentLayoutClick(marquee == null ? null : marquee.getCurrentMarqueeData());
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        };
        mIvLeft.setOnClickListener(clicks);
        mIvRight.setOnClickListener(clicks);
        mContentLayout.setOnClickListener(clicks);
    }

    public void setRightDrawable(Drawable drawable) {
        mIvRight.setImageDrawable(drawable);
        mIvRight.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setContentView(View view) {
        mContentLayout.removeAllViews();
        mContentView = view;
        if (view != null) {
            mContentLayout.addView(view);
        }
    }

    public void setSearchBarClickListener(SearchBarClickListener listener) {
        mListener = listener;
    }

    private static SimpleMarqueeView findMarquee(View view) {
        if (view instanceof SimpleMarqueeView) {
            return (SimpleMarqueeView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SimpleMarqueeView found = findMarquee(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
