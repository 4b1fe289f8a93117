package com.velrono.android.basicarc.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrono.android.lib.R;

/**
 * A screen's root: a title bar (back button, title text or logo, right button) above the given
 * content layout. A negative title type leaves the bar out.
 */
public class BaseLayout extends LinearLayout {

    public static final int TITLE_LEFT = 1;
    public static final int TITLE_RIGHT = 2;

    public View mTitleBar;
    public ImageView mIvLeft;
    public ImageView mIvRight;
    public ImageView mIvTitle;
    public TextView mTvTitle;
    public TextView mTvLeft;
    public TextView mTvRight;
    public View mContentView;

    public BaseLayout(Context context, int layoutId, int titleType) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        mTitleBar = inflater.inflate(R.layout.base_title_bar, this, false);
        addView(mTitleBar);
        mIvLeft = (ImageView) mTitleBar.findViewById(R.id.base_title_left);
        mIvRight = (ImageView) mTitleBar.findViewById(R.id.base_title_right);
        mIvTitle = (ImageView) mTitleBar.findViewById(R.id.base_title_logo);
        mTvTitle = (TextView) mTitleBar.findViewById(R.id.base_title_text);
        mTvLeft = (TextView) mTitleBar.findViewById(R.id.base_title_left_text);
        mTvRight = (TextView) mTitleBar.findViewById(R.id.base_title_right_text);
        if (titleType < 0) {
            mTitleBar.setVisibility(GONE);
        }
        mContentView = inflater.inflate(layoutId, this, false);
        addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
        mTvTitle.setVisibility(VISIBLE);
        mIvTitle.setVisibility(GONE);
    }

    public void setTitle(String title, String left, String right) {
        setTitle(title);
        setImage(mIvLeft, null);
        setImage(mIvRight, null);
        setText(mTvLeft, left);
        setText(mTvRight, right);
    }

    public void setTitle(String title, Drawable left, Drawable right) {
        setTitle(title);
        setImage(mIvLeft, left);
        setImage(mIvRight, right);
    }

    public void setTitle(Drawable logo, Drawable left, Drawable right) {
        mTvTitle.setVisibility(GONE);
        setImage(mIvTitle, logo);
        setImage(mIvLeft, left);
        setImage(mIvRight, right);
    }

    public void setRightDrawable(Drawable right) {
        setImage(mIvRight, right);
    }

    private static void setImage(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
        view.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
