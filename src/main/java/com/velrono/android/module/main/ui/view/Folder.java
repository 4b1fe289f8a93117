/*
 * Shows a folder overlay holding a title and an EntryGroupView of entries, with optional animators
 * for opening and closing. updateViews fills the content and skips the rebuild when it gets the
 * same list object and folder id again. showFolder and hideFolder keep the animators they were
 * given, and the click and touch handlers use them so a new hide starts only when neither
 * animation is running. Hiding without an animator sets the view INVISIBLE at once.
 */
package com.velrono.android.module.main.ui.view;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrono.android.basicarc.model.bean.EntryList;
import com.velrono.android.basicarc.ui.view.EntryGroupView;
import com.velrono.android.lib.R;
import com.velrono.android.module.main.ui.animator.AnimatorUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class Folder extends RelativeLayout {

    private View mRootView;
    private EntryGroupView mContentView;
    private TextView mTitleView;

    /**
     * Together with mEntryList, lets updateViews skip rebuilding for a repeated call.
     */
    private int mLastFolderId = -1;

    private EntryList mEntryList;

    /**
     * Kept so later hide requests can check whether either animation is still running.
     */
    private Animator mShowAnimator, mHideAnimator;

    public Folder(Context context) {
        super(context);
        initLayout(context);
    }

    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    private void initLayout(Context context) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.folder_layout, this);
        mTitleView = (TextView) mRootView.findViewById(R.id.folder_title);
        mContentView = (EntryGroupView) mRootView.findViewById(R.id.folder_content);
        // Tapping the content area hides the folder with the standard hide animation, unless an
        // animation is running.
        mContentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                hideFolderByClick();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Item clicks inside the content do nothing here.
        mContentView.setItemOnClickListener(new com.velrono.android.basicarc.interfaces.OnClickListener() {
            @Override
            public void onClick() {

            }
        });

        // Tapping the root hides the folder at once without animation, unless a hide animation is
        // running. This also clears the stored hide animator.
        mRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                hideFolder(null);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            title = "";
        }

        mTitleView.setText(title);
    }

    /**
     * The list is compared by identity, not equality: the same object with the same id returns
     * true without a rebuild. Otherwise the content is cleared and rebuilt for that folder id.
     */
    public boolean updateViews(EntryList entryList, int id) {
        if (entryList == null) {
            return false;
        }

        if (mEntryList == entryList && mLastFolderId == id) {
            return true;
        }

        mLastFolderId = id;
        mEntryList = entryList;

        mContentView.removeAllViews();
        mContentView.updateViewByFolderId(entryList, id);
        return true;
    }

    public boolean updateViews(String title, EntryList entryList, int id) {
        setTitle(title);
        return updateViews(entryList, id);
    }

    /**
     * With an animator, its start is posted to run later and the visibility is left to the
     * animator. Without one, the folder is just made visible.
     */
    public void showFolder(final Animator showAnimator) {
        mShowAnimator = showAnimator;

        if (showAnimator != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    showAnimator.start();
                }
            });
            return;
        }
        
        if (getVisibility() != View.VISIBLE) {
            setVisibility(VISIBLE);
        }
    }

    /**
     * Ignored while an earlier hide animation is running. INVISIBLE keeps the folder's layout
     * space, unlike GONE.
     */
    public void hideFolder(Animator hideAnimator) {
        if (mHideAnimator != null && mHideAnimator.isRunning()) {
            return;
        }
        mHideAnimator = hideAnimator;
        if (hideAnimator != null) {
            hideAnimator.start();
            return;
        }

        if (View.INVISIBLE != getVisibility()) {
            setVisibility(INVISIBLE);
        }
    }

    /**
     * Consumes every touch event, so touches never pass through the overlay. Each event requests a
     * hide, and the running-animation check stops repeats.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hideFolderByClick();
        return true;
    }

    /**
     * Starts the hide only when neither the show nor the hide animation is running.
     */
    private void hideFolderByClick() {
        if ((mShowAnimator == null || !mShowAnimator.isRunning()) && (mHideAnimator == null || !mHideAnimator.isRunning())) {
            hideFolder(AnimatorUtil.getHideFolderAnimator(this));
        }
    }
}
