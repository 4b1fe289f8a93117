package com.velrono.android.basicarc.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.velrono.android.basicarc.model.bean.SearchHotWordsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows hot words one after another, every 3 seconds, while started.
 */
public class SimpleMarqueeView extends TextView {

    /** One word shown by the marquee. */
    public interface IMarqueeData {
        String getText();
    }

    private static final long INTERVAL = 3000;

    private final List<IMarqueeData> mData = new ArrayList<IMarqueeData>();
    private int mIndex;
    private boolean mShowAnimation;
    private boolean mRunning;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (mData.size() > 1) {
                mIndex = (mIndex + 1) % mData.size();
                showCurrent();
            }
            postDelayed(this, INTERVAL);
        }
    };

    public SimpleMarqueeView(Context context) {
        super(context);
    }

    public SimpleMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<SearchHotWordsBean.HotWordsElement> words, boolean showAnimation) {
        mData.clear();
        mIndex = 0;
        mShowAnimation = showAnimation;
        if (words != null) {
            for (final SearchHotWordsBean.HotWordsElement word : words) {
                mData.add(new IMarqueeData() {
                    @Override
                    public String getText() {
                        return word.getContent();
                    }
                });
            }
        }
        showCurrent();
    }

    public IMarqueeData getCurrentMarqueeData() {
        return mData.isEmpty() ? null : mData.get(mIndex);
    }

    public void start() {
        if (!mRunning) {
            mRunning = true;
            postDelayed(mNext, INTERVAL);
        }
    }

    public void stop() {
        mRunning = false;
        removeCallbacks(mNext);
    }

    private void showCurrent() {
        IMarqueeData data = getCurrentMarqueeData();
        setText(data == null ? "" : data.getText());
        if (mShowAnimation && data != null) {
            AlphaAnimation fade = new AlphaAnimation(0f, 1f);
            fade.setDuration(300);
            startAnimation(fade);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
