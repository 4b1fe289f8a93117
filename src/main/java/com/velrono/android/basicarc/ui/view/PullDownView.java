package com.velrono.android.basicarc.ui.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrono.android.lib.R;

import java.util.Date;

/**
 * Pull to refresh around one scrolling child: pulling down while the child is at its top shows a
 * header (reported through OnPaddingChangeListener); letting go past the header's height starts
 * an update (UpdateHandle), which endUpdate closes with the update time.
 */
public class PullDownView extends LinearLayout implements IPullDownView {

    public interface UpdateHandle {
        void onUpdate();
    }

    public interface OnPaddingChangeListener {
        void onPaddingChange(int padding);
    }

    private final TextView mHeader;
    private final int mHeaderHeight;
    private final int mTouchSlop;
    private UpdateHandle mUpdateHandle;
    private OnPaddingChangeListener mPaddingChangeListener;
    private boolean mEnable = true;
    private boolean mUpdating;
    private boolean mDragging;
    private float mDownY;

    public PullDownView(Context context) {
        this(context, null);
    }

    public PullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setText(R.string.uibase_pull_to_refresh);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
        setPadding(0, -mHeaderHeight, 0, 0);
    }

    public void setUpdateHandle(UpdateHandle handle) {
        mUpdateHandle = handle;
    }

    public void setPaddingChangeListener(OnPaddingChangeListener listener) {
        mPaddingChangeListener = listener;
    }

    @Override
    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    /**
     * The update is over: hides the header, which then shows the given update time.
     */
    public void endUpdate(Date date) {
        mUpdating = false;
        mHeader.setText(getContext().getString(R.string.uibase_pull_updated,
                DateFormat.format("MM-dd HH:mm", date)));
        setPull(0);
    }

    private View getTarget() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = getTarget();
        if (!mEnable || mUpdating || target == null) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            mDragging = ev.getY() - mDownY > mTouchSlop && !target.canScrollVertically(-1);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        int pull = (int) Math.max(0, (ev.getY() - mDownY) / 2);
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            setPull(pull);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            mDragging = false;
            if (pull >= mHeaderHeight && mUpdateHandle != null) {
                mUpdating = true;
                mHeader.setText(R.string.uibase_pull_updating);
                setPull(mHeaderHeight);
                mUpdateHandle.onUpdate();
            } else {
                setPull(0);
            }
        }
        return true;
    }

    private void setPull(int pull) {
        int padding = pull - mHeaderHeight;
        setPadding(0, padding, 0, 0);
        if (mPaddingChangeListener != null) {
            mPaddingChangeListener.onPaddingChange(pull);
        }
    }
}
