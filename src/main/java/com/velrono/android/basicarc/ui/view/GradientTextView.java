package com.velrono.android.basicarc.ui.view;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view whose text may be drawn in a left-to-right colour gradient, on a background of one
 * colour or a gradient with rounded corners.
 */
public class GradientTextView extends TextView {

    private int mStartColor;
    private int mEndColor;
    private boolean mGradient;

    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGradientColor(int startColor, int endColor) {
        mStartColor = startColor;
        mEndColor = endColor;
        mGradient = true;
        applyGradient();
    }

    public void clearGradientColor() {
        mGradient = false;
        getPaint().setShader(null);
        invalidate();
    }

    /**
     * colors: one colour, or the gradient's colours; corners: the 8 radii (px) as in GradientDrawable.
     */
    public void setGradientBackgroundColor(int[] colors, float[] corners) {
        GradientDrawable drawable;
        if (colors.length >= 2) {
            drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        } else {
            drawable = new GradientDrawable();
            drawable.setColor(colors.length == 1 ? colors[0] : 0);
        }
        if (corners != null && corners.length == 8) {
            drawable.setCornerRadii(corners);
        }
        setBackgroundDrawable(drawable);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyGradient();
    }

    private void applyGradient() {
        if (mGradient) {
            getPaint().setShader(new LinearGradient(0, 0, Math.max(getWidth(), 1), 0, mStartColor, mEndColor, Shader.TileMode.CLAMP));
            invalidate();
        }
    }
}
