package com.velrono.android.basicarc.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * A bare video player (the JiaoZi standard player without its control bars) for splash videos: the
 * video sits at the top, centre or bottom (setGravity 1, 0, 2) and a tap goes to the view click
 * listener.
 */
public class PureVideoView extends JZVideoPlayerStandard {

    private View.OnClickListener mOnViewClickListener;

    public PureVideoView(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        topContainer.setVisibility(GONE);
        bottomContainer.setVisibility(GONE);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        topContainer.setVisibility(GONE);
        bottomContainer.setVisibility(GONE);
    }

    public void setOnViewClickListener(View.OnClickListener listener) {
        mOnViewClickListener = listener;
        textureViewContainer.setOnClickListener(listener);
    }

    /**
     * 0: centre, 1: top, 2: bottom.
     */
    public void setGravity(int gravity) {
        int g = gravity == 1 ? Gravity.TOP : gravity == 2 ? Gravity.BOTTOM : Gravity.CENTER;
        if (textureViewContainer.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) textureViewContainer.getLayoutParams()).gravity = g | Gravity.CENTER_HORIZONTAL;
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnViewClickListener != null) {
            mOnViewClickListener.onClick(v);
        } else {
            super.onClick(v);
        }
    }
}
