package com.velrono.android.basicarc.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrono.android.basicarc.util.imageloader.ImageUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Rounded tags laid out in rows, left to right, over at most setMaxRow rows; a tapped tag is
 * reported with its text and index.
 */
public class RoundTagGroup extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(String tag, int index);
    }

    /** An icon (url, size in px) drawn left of a tag's text. */
    public static class TagDrawable {
        public final String url;
        public final int width;
        public final int height;

        public TagDrawable(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }
    }

    /** One tag: its text, index, look and optional left icon. */
    public static class SimpleTag {
        public String text;
        public int index;
        public int backgroundResource;
        public int textColor;
        public int drawablePadding;
        private TagDrawable mDrawableLeft;

        public void setTagDrawableLeft(TagDrawable drawable) {
            mDrawableLeft = drawable;
        }

        public TagDrawable getTagDrawableLeft() {
            return mDrawableLeft;
        }
    }

    private int mMaxRow = Integer.MAX_VALUE;
    private final int mSpacing;
    private OnTagClickListener mOnTagClickListener;

    public RoundTagGroup(Context context) {
        this(context, null);
    }

    public RoundTagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public void setMaxRow(int maxRow) {
        mMaxRow = maxRow;
        requestLayout();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setTags(List<String> tags) {
        List<SimpleTag> list = new ArrayList<SimpleTag>();
        for (int i = 0; tags != null && i < tags.size(); i++) {
            SimpleTag tag = new SimpleTag();
            tag.text = tags.get(i);
            tag.index = i;
            list.add(tag);
        }
        setTagList(list);
    }

    public void setTagList(List<SimpleTag> tags) {
        removeAllViews();
        if (tags == null) {
            return;
        }
        for (final SimpleTag tag : tags) {
            TextView text = new TextView(getContext());
            text.setText(tag.text);
            text.setSingleLine(true);
            text.setEllipsize(TextUtils.TruncateAt.END);
            if (tag.textColor != 0) {
                text.setTextColor(tag.textColor);
            }
            LinearLayout view = new LinearLayout(getContext());
            view.setGravity(Gravity.CENTER);
            view.setPadding(mSpacing, mSpacing / 2, mSpacing, mSpacing / 2);
            if (tag.backgroundResource != 0) {
                view.setBackgroundResource(tag.backgroundResource);
            }
            TagDrawable icon = tag.getTagDrawableLeft();
            if (icon != null) {
                ImageView iconView = new ImageView(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(icon.width, icon.height);
                lp.rightMargin = tag.drawablePadding;
                view.addView(iconView, lp);
                ImageUtil.with(getContext()).displayImage(iconView, icon.url);
            }
            view.addView(text);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(tag.text, tag.index);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rows = 0;
        int rowHeight = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
            if (rows == 0 || x + child.getMeasuredWidth() > width) {
                rows++;
                height += rowHeight + (rows > 1 && rows <= mMaxRow ? mSpacing : 0);
                x = 0;
                rowHeight = 0;
            }
            child.setVisibility(rows > mMaxRow ? GONE : VISIBLE);
            if (rows <= mMaxRow) {
                x += child.getMeasuredWidth() + mSpacing;
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            }
        }
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > width) {
                x = getPaddingLeft();
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + mSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
