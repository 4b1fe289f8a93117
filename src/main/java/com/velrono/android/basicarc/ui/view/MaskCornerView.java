package com.velrono.android.basicarc.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Covers one corner of a cell with the background colour outside a quarter circle, so the cell
 * looks rounded. Corner: 1 top-left, 2 bottom-left, 3 bottom-right, 4 top-right.
 */
public class MaskCornerView extends View {

    private int mRadius;
    private int mCorner = 1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public MaskCornerView(Context context) {
        super(context);
    }

    public MaskCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValues(int radius, int color, int corner) {
        mRadius = radius;
        mCorner = corner;
        mPaint.setColor(color);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(mRadius, mRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int r = mRadius;
        if (r <= 0) {
            return;
        }
        float cx = (mCorner == 3 || mCorner == 4) ? 0 : r;
        float cy = (mCorner == 2 || mCorner == 3) ? 0 : r;
        mPath.reset();
        mPath.addRect(0, 0, r, r, Path.Direction.CW);
        Path circle = new Path();
        circle.addCircle(cx, cy, r, Path.Direction.CW);
        mPath.op(circle, Path.Op.DIFFERENCE);
        canvas.drawPath(mPath, mPaint);
    }
}
