/*
 * Shows Taobao search results in a list and adds three overlays: a hit-count prompt that hides
 * itself after two seconds, a bottom tip offering an accurate search, and an empty-result view
 * whose button opens a configured web search. The scroll listener drives the overlays: any
 * scroll-state change hides the count prompt, and the scroll position and list size decide when
 * checkStartH5SearchTip shows the tip, either directly or with a slide-in.
 * mIsStartH5SearchTipShowing is shared by the check, show and hide paths and keeps the tip from
 * being shown twice. A web view is inflated from a stub only when first requested and is destroyed
 * with the view. Display records are written in onStop.
 */
package com.velrono.android.module.mainsearch.result.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.interfaces.UUIDInfoCallback;
import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.VelronoToast;
import com.velrono.android.basicarc.util.LcGroup;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.ifanli.IfanliUtils;
import com.velrono.android.lib.R;
import com.velrono.android.module.mainsearch.record.SearchDisplayRecordEvent;
import com.velrono.android.module.mainsearch.result.TaobaoMainSearchResultContract;
import com.velrono.android.module.mainsearch.result.bean.MainSearchProductBean;
import com.velrono.android.module.mainsearch.result.bean.MainSearchResultItemEntity;
import com.velrono.android.module.webview.convert.SystemCompactWebView;
import com.velrono.browsercore.CompactWebView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.List;

public class TaobaoSearchResultFragment extends MainSearchResultFragment implements TaobaoMainSearchResultContract.View{
    /**
     * Sub-event id passed to mDisplayEvent.recordEvent when the fragment stops.
     */
    private static final String DISPLAY_SUB_EVENT_ID = "search_result";

    /**
     * Set by casting the host in onAttach, so a host that is not a BaseSherlockActivity fails
     * there with ClassCastException; used for event logging and for inflating the empty view.
     */
    private BaseSherlockActivity mContext;

    /**
     * Set by showStartH5SearchTip, or when the slide-in animation starts, and cleared by
     * hideStartH5SearchTip; while true, checkStartH5SearchTip does nothing.
     */
    private boolean mIsStartH5SearchTipShowing;

    /**
     * Furthest 1-based last-visible position reached by scrolling; onScrolled only ever raises it.
     */
    private int mPosition;

    /**
     * Delay in milliseconds before the hit-count prompt is hidden: 2 * 1000 = 2000.
     */
    private final int HIDE_TIME = 2*1000;
    /**
     * Also makes onScrolled run the tip check on any scroll, because a list this short may never
     * pass the scroll threshold.
     */
    private static final int LIST_STATE_TIP_MIN_THRESHOLD = 4;//结果数少于该值时直接展示提示，不带动画
    /**
     * For example, with 30 items the check first runs when lastVisibleItem reaches 16, that is,
     * when the item at index 15 becomes visible.
     */
    private static final int LIST_STATE_TIP_SCROLL_THRESHOLD = 15;//滑动阈值，如果滑到指定位置则展示提示

    public static final int HIDE_SEARCH_RESULT_PROMPT = 1;

    private View mRootView;

    private View mSearchResultPrompt;//提示

    private Button mBtnStartH5Search;

    private View mLlStartH5SearchTip;

    private ViewStub mWebViewStub;

    private CompactWebView mWebView;

    private TaobaoMainSearchResultContract.Presenter mTaobaoPresenter;

    private SearchDisplayRecordEvent mDisplayEvent = new SearchDisplayRecordEvent();

    /**
     * Stores the source URL under "source_id" and the tab position under "fragment_position" in
     * the fragment arguments.
     */
    public static TaobaoSearchResultFragment newInstance(String jsonUrl, int position) {

        Bundle args = new Bundle();
        args.putString("source_id", jsonUrl);
        args.putInt("fragment_position", position);
        TaobaoSearchResultFragment fragment = new TaobaoSearchResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void hideSearchResultPromptDelayed() {
        // Removing the pending message first restarts the countdown, so a prompt shown again stays
        // up for the full two seconds.
        mHandler.removeMessages(HIDE_SEARCH_RESULT_PROMPT);
        mHandler.sendEmptyMessageDelayed(HIDE_SEARCH_RESULT_PROMPT, HIDE_TIME);
    }

    /**
     * A no-argument Handler binds to the looper of the thread that builds the fragment, normally
     * the main thread, so the hide runs on the UI thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HIDE_SEARCH_RESULT_PROMPT:
                    mSearchResultPrompt.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = (BaseSherlockActivity) activity;
    }

    @Override
    public void showSearchResultPrompt(long hits) {
        if (mSearchResultPrompt != null) {
            TextView countLab = (TextView) mSearchResultPrompt.findViewById(R.id.fragment_home_search_result_tip_value);
            if(hits > 0){
                if (countLab != null) {
                    countLab.setText(String.valueOf(hits));
                }
                mSearchResultPrompt.setVisibility(View.VISIBLE);
                hideSearchResultPromptDelayed();
            } else {
                mSearchResultPrompt.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_main_taobao_search_result, container, false);
        // Resets the display record each time the view is created.
        mDisplayEvent.init();
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initContentView();
        super.onViewCreated(view, savedInstanceState);
        // Throws ClassCastException if the presenter set up by the superclass does not implement
        // the Taobao contract.
        mTaobaoPresenter = (TaobaoMainSearchResultContract.Presenter) mPresenter;
        mRecyclerView.addOnScrollListener(new SearchResultScrollListener());
        if (mIsStartH5SearchTipShowing) {
            mLlStartH5SearchTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showResult(List<? extends MainSearchResultItemEntity> data, String from) {
        // A single result gives total 1, which is below the minimum of 4, so the tip appears
        // directly, without animation.
        super.showResult(data, from);
        if (data != null && data.size() == 1) {
            checkStartH5SearchTip(1);
        }
    }

    /**
     * Finds the prompt, web view stub and tip views in mRootView. The tip button hides the tip,
     * requests an accurate search and logs a click. The method ends by hiding the tip, which also
     * clears the showing flag.
     */
    @SuppressLint("ClickableViewAccessibility") private void initContentView() {
        mSearchResultPrompt = mRootView.findViewById(R.id.fragment_home_search_result_tip);
        mWebViewStub = (ViewStub) mRootView.findViewById(R.id.webview_content);
        mLlStartH5SearchTip = mRootView.findViewById(R.id.start_h5_search_tip_layout);

        mBtnStartH5Search = (Button) mLlStartH5SearchTip.findViewById(R.id.btn_start_h5_search);
        mBtnStartH5Search.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View view) {
                hideStartH5SearchTip();
                if (mTaobaoPresenter != null) {
                    mTaobaoPresenter.doAccurateSearch();
                }
                UserActLogCenter.onEvent(mContext, "app_search_popup_accurate");
            }
        });

        hideStartH5SearchTip();
    }

    /**
     * 检查是否需要展示开启H5搜索的提示
     */
    protected void checkStartH5SearchTip(int total){
        // The tip is shown only when list_state is 1 and it is not already showing. For example,
        // total 3 shows it directly, and total 20 slides it in.
        if (mData != null && mData.getList_state() == 1 && !mIsStartH5SearchTipShowing) {
            if (total < LIST_STATE_TIP_MIN_THRESHOLD) {
                showStartH5SearchTip();
            } else {
                showStartH5SearchTipWAnimation();
            }
        }
    }

    private void showStartH5SearchTipWAnimation(){
        // Visibility is the guard here because the flag is set only when the animation starts, so
        // repeated scroll callbacks in between do not start a second animation.
        if (mLlStartH5SearchTip.getVisibility() != View.VISIBLE) {
            mLlStartH5SearchTip.setVisibility(View.VISIBLE);
            float offset = getResources().getDimension(R.dimen.home_search_start_h5_tip_height);
            // Slides the tip from one tip-height below its place up to 0 over 1000 ms, slowing as
            // it lands.
            ObjectAnimator inIndicator = ObjectAnimator.ofFloat(mLlStartH5SearchTip, "translationY", offset, 0);
            AnimatorSet inSet = new AnimatorSet();
            inSet.playTogether(inIndicator);
            inSet.setDuration(1000);
            inSet.setInterpolator(new DecelerateInterpolator());
            inSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mIsStartH5SearchTipShowing = true;
                }
            });
            inSet.start();
            UserActLogCenter.onEvent(mContext, "app_search_popup_display");
        }
    }

    @Override
    public void hideStartH5SearchTip() {
        // INVISIBLE keeps the tip's layout space, so showing it again causes no relayout of its
        // neighbours.
        mLlStartH5SearchTip.setVisibility(View.INVISIBLE);
        mIsStartH5SearchTipShowing = false;
    }

    private void showStartH5SearchTip() {
        mLlStartH5SearchTip.setVisibility(View.VISIBLE);
        mIsStartH5SearchTipShowing = true;
        UserActLogCenter.onEvent(mContext, "app_search_popup_display_direct");
    }

    @Override
    public void onStop() {
        super.onStop();
        // recordEvent gets a null callback when the host activity does not implement
        // UUIDInfoCallback.
        mDisplayEvent.recordEvent(getUUIDCallback(), DISPLAY_SUB_EVENT_ID);
    }

    private UUIDInfoCallback getUUIDCallback() {
        Activity activity = getActivity();
        UUIDInfoCallback callback = null;
        if (activity instanceof UUIDInfoCallback) {
            callback = ((UUIDInfoCallback) activity);
        }
        return callback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 16, RESULT_OK reads the "type" extra as a URL and opens it with an lc ending
        // in "_search_tao", the Taobao search title and the page uuid. Any other result shows a
        // no-authorisation toast. In both cases the host activity then finishes.
        switch (requestCode) {
            case 16:
                if (resultCode == Activity.RESULT_OK) {
                    String url = data.getStringExtra("type");
                    if (!TextUtils.isEmpty(url)) {
                        Bundle extras = new Bundle();
                        extras.putString("url", url);
                        extras.putString("lc", VelronoConfig.VELRONO_LC
                                + "_search_tao");
                        extras.putString("shop_title", getString(R.string.taobao_search));
                        extras.putString("uuid", ((BaseSherlockActivity) getActivity()).pageProperty.getUuid());
                        ((BaseSherlockActivity) getActivity())
                                .getActivityHelper().goUrl(extras, true);

                    }
                } else {
                    VelronoToast.makeText(getActivity(), getString(R.string.msg_no_auth_error),
                            Toast.LENGTH_SHORT).show();
                }
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void showEmptyView() {
        // No empty view is set when list_state is 2 or the product list has items. A null mData
        // always gets the empty view.
        if (mData != null) {
            if (mData.getList_state() == 2) {
                return;
            }
            List<MainSearchProductBean> productBeen = mData.getProduct_list();
            if (productBeen != null && productBeen.size() > 0) {
                return;
            }
        }
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.main_search_no_result, mRecyclerView, false);
        View buttonView = emptyView.findViewById(R.id.view_main_search_no_result_btn);
        buttonView.setVisibility(View.VISIBLE);
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button runs the configured keyword web search and logs the retry.
                openTbSearchPage();
                UserActLogCenter.onEvent(mContext, "app_search_again");

            }
        });
        mAdapter.setEmptyView(emptyView);
    }

    @Override public void onDestroy() {
        // Clearing every pending message stops a delayed hide from firing after destroy. Setting
        // the handler to null marks it as gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // The web view may already be destroyed in onDestroyView. Nulling it there makes this step
        // a no-op.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }

    private class SearchResultScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Any change in scroll state, including the start of a drag, hides the count prompt at
            // once and cancels its timer.
            if (mSearchResultPrompt != null && mSearchResultPrompt.getVisibility() == View.VISIBLE) {
                mHandler.removeMessages(HIDE_SEARCH_RESULT_PROMPT);
                mSearchResultPrompt.setVisibility(View.GONE);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
            // Adding 1 turns the 0-based position into a count of items seen. When nothing is
            // visible, NO_POSITION (-1) becomes 0.
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition() + 1;
            int total = 0;
            if (mAdapter.getData() != null) {
                total = mAdapter.getData().size();
            }
            if (total > 0) {
                // For example, with 10 items and the last visible index at 9, lastVisibleItem is
                // 10, which equals total, so the end of the list triggers the check.
                if (total < LIST_STATE_TIP_MIN_THRESHOLD || lastVisibleItem > LIST_STATE_TIP_SCROLL_THRESHOLD || lastVisibleItem == total) {
                    checkStartH5SearchTip(total);
                }
            }
            if (lastVisibleItem > mPosition) {
                mPosition = lastVisibleItem;
            }
        }
    }

    private void openTbSearchPage() {
        // Nothing opens when the keyword or the configured search URL is empty.
        if (!TextUtils.isEmpty(mKeyword)) {
            String url = VelronoApplication.configResource.getTaobao().getSearch_url();
            if (!TextUtils.isEmpty(url)) {
                // Every "{?}" placeholder in the configured search URL is replaced with the
                // URL-encoded keyword.
                url = url.replace("{?}", Uri.encode(mKeyword));

                // The filled-in search URL is wrapped by IfanliUtils and then opened through
                // Utils.openVelronoScheme.
                String ifanliUrl = IfanliUtils.buildIfanliShowWeb(url, "712", LcGroup.SEARCH_HOME_H5_AND, null, true);
                Utils.openVelronoScheme(mContext, ifanliUrl);
            }
        }
    }

    @Override
    public CompactWebView getUIWebView() {
        // The stub is inflated only on the first call, because a ViewStub can be inflated only
        // once. Later calls return the cached wrapper until the view is destroyed.
        if (mWebView == null) {
            View viewGroup = mWebViewStub.inflate();
            mWebView = new SystemCompactWebView((WebView) viewGroup.findViewById(R.id.webview));
        }
        return mWebView;
    }
}
