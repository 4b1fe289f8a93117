package com.velrono.android.module.projectmode.useract;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.velrono.android.lib.R;

/**
 * Floating window of the action log (project mode): the page url, the latest actions and a close
 * button. It can be dragged around the screen.
 */
public class UserActFloatView extends LinearLayout {

    public static int viewWidth;
    public static int viewHeight;

    private WindowManager.LayoutParams mParams;
    private final WindowManager mWindowManager;
    private float mLastX;
    private float mLastY;

    public UserActFloatView(Context context) {
        super(context);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.user_act_float_view, this);
        float density = context.getResources().getDisplayMetrics().density;
        viewWidth = (int) (220 * density);
        viewHeight = (int) (260 * density);
    }

    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mParams != null) {
                    mParams.x += (int) (event.getRawX() - mLastX);
                    mParams.y += (int) (event.getRawY() - mLastY);
                    mLastX = event.getRawX();
                    mLastY = event.getRawY();
                    mWindowManager.updateViewLayout(this, mParams);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
