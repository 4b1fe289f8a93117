package com.velrono.android.module.camera.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Holds the camera preview at the picture's aspect ratio, as large as fits the space given.
 */
public class PreviewFrameLayout extends RelativeLayout {

    private double mAspectRatio;

    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ratio of the picture's width to its height (landscape, as the camera gives it); in portrait
     * the frame takes the inverse.
     */
    public void setAspectRatio(double ratio) {
        if (ratio <= 0.0) {
            return;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ratio = 1 / ratio;
        }
        if (mAspectRatio != ratio) {
            mAspectRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mAspectRatio > 0) {
            int width = View.MeasureSpec.getSize(widthSpec);
            int height = View.MeasureSpec.getSize(heightSpec);
            if (width > 0 && height > 0) {
                if (width > height * mAspectRatio) {
                    width = (int) (height * mAspectRatio + .5);
                } else {
                    height = (int) (width / mAspectRatio + .5);
                }
                widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
                heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
