/*
 * Hosts the mixed feed screen by connecting an SFMixedPresenter to an SFMixedView root view. The
 * magic string comes from arguments, or from saved state after recreation, and is given to the
 * presenter, which is created in onCreate. The presenter is started each time the fragment becomes
 * visible to the user and is bound to the view once the view exists. The view is unbound in
 * onDestroyView, and the presenter is destroyed in onDestroy. Scroll offset and the director
 * view's visibility are kept in fields, so a recreated view gets back its last position and state.
 */
package com.velrono.android.module.superfan.msf;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrono.android.basicarc.manager.EntranceSuperfan;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;
import com.velrono.android.module.superfan.ui.fragment.BaseSuperfanFragment;

/**
 * 混合瀑布流，包括品牌、商品、广告。
 */
public class SFMixedFragment extends BaseSuperfanFragment {

    public static final String TAG = SFMixedFragment.class.getSimpleName();
    public static final String TAG_MAGIC = "magic";

    private String mMagic;

    private SFMixedPresenter mPresenter;
    private SFMixedView mView;
    /**
     * Distance from the current scroll position to the maximum, kept so the director view can be
     * placed again after the view is rebuilt.
     */
    private int mScrollOffset;
    /**
     * Saved from the old view in onDestroyView and applied to the next view in onViewCreated.
     */
    private boolean mDirectorVisible = false;


    public static SFMixedFragment newInstance(String magic) {
        SFMixedFragment fragment = new SFMixedFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SFMixedFragment.TAG_MAGIC, magic);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        VelronoLog.d(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
        initValues(savedInstanceState);
        mPresenter = new SFMixedPresenter(getActivity(), mMagic);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Can run before onCreate, when there is no presenter yet, in which case nothing starts;
        // it may also run many times, starting the presenter on each visible switch.
        if (isVisibleToUser && mPresenter != null) {
            mPresenter.start();
        }
    }

    protected void initValues(Bundle savedInstanceState) {
        // Saved state comes first so a recreated fragment keeps its magic string even if arguments
        // are not read.
        if (savedInstanceState != null) {
            mMagic = savedInstanceState.getString(TAG_MAGIC);
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                mMagic = bundle.getString(TAG_MAGIC);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(TAG_MAGIC, mMagic);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        VelronoLog.d(TAG, "onCreateView: ");
        return inflater.inflate(R.layout.fragment_sf_mixed, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only for the "b" entrance style with a bottom bar is the root given bottom padding for
        // the indicator.
        if ("b".equalsIgnoreCase(EntranceSuperfan.getVersionStyle()) && hasBottomBar()) {
            view.setPadding(0, 0, 0, getViewPaddingBottom());
            ((SFMixedView) view).setDirectorViewBottom(getDirectorViewDiff());
        }
        // The inflated root must be an SFMixedView that also implements the contract's View, or
        // these casts fail.
        mView = (SFMixedView) view;
        mView.setIScrollableCallBack(mIScrollableCallBack);
        if (mPresenter != null) {
            mPresenter.setView((SFMixedContract.View) view);
        }
        mView.setDirectViewVisible(mDirectorVisible);
        // Restores the director view from saved fields, because the new view starts without the
        // last scroll offset and visibility.
        mView.setDirectorViewBottom(mScrollOffset + getDirectorViewDiff());
    }

    @Override
    public void onResume() {
        super.onResume();
        VelronoLog.d(TAG, "onResume: ");
    }

    @Override
    public void onStop() {
        VelronoLog.d(TAG, "onStop: ");
        super.onStop();
        if (mView != null) {
            mView.stop();
        }
        if (mPresenter != null) {
            mPresenter.stop();
        }
    }

    @Override
    public void onDestroyView() {
        VelronoLog.d(TAG, "onDestroyView: ");
        super.onDestroyView();
        // The view is detached from the presenter before it is torn down, so presenter callbacks
        // do not reach a dead view.
        mPresenter.setView(null);
        if (mView != null) {
            mDirectorVisible = mView.isDirectViewVisible();
            mView.destroyView();
            mView = null;
        }
    }

    @Override
    public void onDestroy() {
        VelronoLog.d(TAG, "onDestroy: ");
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
            mPresenter = null;
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return mView != null ? mView.canScrollVertically(direction) : super.canScrollVertically(direction);
    }

    @Override
    public boolean canHeaderScrollVertically(int direction) {
        return mView != null ? mView.canHeaderScrollVertically(direction) : super.canHeaderScrollVertically(direction);
    }

    @Override
    public void onFlingOver(int y, long duration) {
        if (mView != null) {
            mView.onFlingOver(y, duration);
        }
    }

    @Override
    public void onScrollChanged(int y, int oldY, int maxY) {
        super.onScrollChanged(y, oldY, maxY);
        // For example, maxY 300 and y 120 gives offset 180, and the director bottom becomes 180
        // plus the diff. The offset is stored even without a view so onViewCreated can apply it.
        mScrollOffset = maxY - y;
        if (mView != null) {
            mView.setDirectorViewBottom(mScrollOffset + getDirectorViewDiff());
        }
    }

    protected int getViewPaddingBottom() {
        // Equals 10dp in pixels plus the indicator height; with density 2 and an indicator of 50px
        // this is 70px.
        return Utils.dip2px(getActivity(), 10) + getResources().getDimensionPixelSize(R.dimen.sf_indicator_height);
    }

    protected int getDirectorViewDiff() {
        // The large-indicator height minus the bottom padding; with a large indicator of 100px and
        // padding 70px the diff is 30px.
        return getResources().getDimensionPixelSize(R.dimen.sf_indicator_height_big_bitmap) - getViewPaddingBottom();
    }
}
