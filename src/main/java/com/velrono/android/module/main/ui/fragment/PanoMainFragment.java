/*
 * Runs the home feed screen: a pull-to-refresh RecyclerView with a title bar that fades over a
 * banner, a lazily inflated back-to-top button, a new-user guide overlay and red-packet popup
 * focus. The presenter passed to fillPresenter supplies the adapter, layout manager, item
 * decoration and footer, and this fragment forwards lifecycle calls to that adapter and presenter.
 * fillPresenter must run before onActivityCreated, and initRecyclerView must run before
 * initContentView, because each dereferences what the earlier step set. The scroll listener keeps
 * the first and last visible indexes that page preloading, title fading, back-to-top visibility
 * and depth logging all read.
 */
package com.velrono.android.module.main.ui.fragment;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.interfaces.OnWindowAttachedListener;
import com.velrono.android.basicarc.interfaces.RecycleItemContract;
import com.velrono.android.basicarc.interfaces.UserGuiderInterface;
import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.model.bean.EntryCoupleBean;
import com.velrono.android.basicarc.model.bean.EntryList;
import com.velrono.android.basicarc.model.bean.SuperInfoBean;
import com.velrono.android.basicarc.model.bean.actionlog.BtnEventParam;
import com.velrono.android.basicarc.model.bean.event.AbtestChangeEvent;
import com.velrono.android.basicarc.model.bean.event.BaseEvent;
import com.velrono.android.basicarc.model.bean.event.MainFocusEvent;
import com.velrono.android.basicarc.network.requestParam.GetCommonActivityParam;
import com.velrono.android.basicarc.ui.activity.base.BaseActivity;
import com.velrono.android.basicarc.ui.activity.base.BaseFragment;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.basicarc.ui.view.EasyMultiItemRecyclerView;
import com.velrono.android.basicarc.ui.view.EntryGroupView;
import com.velrono.android.basicarc.ui.view.PullDownView;
import com.velrono.android.basicarc.util.VelronoUtils;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.statusbar.ImmersionBar;
import com.velrono.android.lib.R;
import com.velrono.android.module.abtest.manager.AbTestManager;
import com.velrono.android.module.ad.AdGroupViewCallback;
import com.velrono.android.module.ad.model.bean.AdFrame;
import com.velrono.android.module.ad.model.bean.AdGroup;
import com.velrono.android.module.main.interfaces.RefreshCallback;
import com.velrono.android.module.main.presenter.PanoMainContract;
import com.velrono.android.module.main.presenter.RecycleModelContract;
import com.velrono.android.module.main.support.BackToFrontManager;
import com.velrono.android.module.main.ui.adapter.HomeBaseRecyclerAdpter;
import com.velrono.android.module.main.ui.helper.MainAdapterHelper;
import com.velrono.android.module.main.ui.view.CampaignView;
import com.velrono.android.module.main.ui.view.PanoTitleView;
import com.velrono.android.module.main.ui.view.PanoUserGuideView;
import com.velrono.android.module.main.ui.view.RecycleFooterView;
import com.velrono.android.module.redpacket.RedPacketManager;
import com.velrono.android.module.redpacket.RedPacketObserver;
import com.velrono.android.module.superfan.search.result.ui.view.CustomItemAnimator;

import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

public class PanoMainFragment extends BaseFragment implements UserGuiderInterface, PanoMainContract.View, PanoMainContract.ViewAdpterListener, RedPacketObserver {



    /**
     * Added to the helper's area-and-quick-entry count in moveDown; for example, with a count of 3
     * the button reappears once the last visible index reaches 8.
     */
    private static final int SHOW_BACK_TO_TOP_BTN_NUMBER = 5;

    /**
     * Distance from the end that triggers the next page: with 40 items, 1 footer and last visible
     * index 37, 40 - 1 - 37 = 2, which is within this limit, so a load starts.
     */
    private static final int COUNT_PRELOAD_NEXTPAGE = 2;
    /**
     * 中间的背景切换距离，为定值
     */
    private int mTitleBgChangeDistance;
    /**
     * Injected through fillPresenter and set to null in onDestroy; initRecyclerView uses it
     * without a null check.
     */
    private PanoMainContract.Presenter mPresenter;
    /**
     * 引导目标view的上个位置，用以在计算引导蒙层的时候使用
     */
    private int[] mLastLoc = new int[2];
    /**
     * Set to true by dealBeforeUpdateView while the guide is being shown; needUpdateEntryImmediate
     * then defers entry updates and records them in mHasDataToUpdate, and userGuideAnimEnd hands
     * both flags to the helper and clears them.
     */
    private boolean mNeedDelayedUpdateView = false;
    private boolean mHasDataToUpdate = false;
    private RecyclerView.LayoutManager mLayoutManager;
    private View.OnLayoutChangeListener mLayoutListener;
    /**
     * Deepest last-visible index seen while scrolling; it stays -1 until the first scroll, and
     * onStop writes the visited range only when it is above 0.
     */
    private int mMaxDepth = -1;
    /**
     * Message code that retries the guide target's attach callback through mHandler.
     */
    private static final int MESSAGE_DEAL_USER_GUIDE = 0;
    private static final int MAX_TRY_TIMES = 3;// 寻找target时，最大的尝试次数，超过这个次数的话，直接出一个假的wrap_content的蒙层
    private static final int DELAYED_TIME = 32;// 每次搜寻target的延迟时间
    /**
     * Counts handler retries for the guide target; the attach callback resets it to 0 once it
     * accepts the view.
     */
    private int mUserGuideTryTimes = 0;
    private RecyclerView.ItemDecoration mItemDecoration;
    private PanoTitleView mTitleView;    //顶部的title栏
    private EasyMultiItemRecyclerView mRecyclerView;
    private RecycleFooterView mRecycleFooterView;
    private PullDownView mPullDownView;
    //是否需要预加载预加载下一页
    private boolean mNeedPreloadNextPage = true;
    private View mBackToTopLayout;
    private View mBackToTopBtn;
    private ViewStub mBackToTopViewStub;
    /**
     * Refreshed on every scroll step; onUpdateFrogData compares it with the frog header position.
     */
    private int mFirstVisibleIndex;
    /**
     * Refreshed on every scroll step; read by onUpdateFrogData, moveDown and the preload check.
     */
    private int mLastVisibleIndex;
    /**
     * Baseline passed to BackToFrontManager to decide whether the feed must refresh; it is set in
     * onActivityCreated and again whenever a refresh is triggered.
     */
    private long mLastUpdateTime = -1;
    private Activity mContext;
    /**
     * Set by onUpdateAdData; with a banner, the title fades while pulling and scrolling, and
     * without one it stays opaque.
     */
    private boolean mHasBanner;
    private String mHostSchemeName;
    //是否显示过红包
    private boolean mIsRedPackageShown;

    /**
     * recyclerview的主页面适配器
     */
    private HomeBaseRecyclerAdpter mHomeBaseRecyclerAdpter = null;
    private boolean mFirstUpdateSearchSuggestion = true;//第一次到主页需要直接更新，其他情况需要稍微降低一些更新的优先级
    private View mTopFakeView;
    /**
     * Added to the heights of the top fake view and the title bar on KitKat and above.
     */
    private int mStatusBarHeight = 0;

    /**
     * Real ad callback behind the proxy built in initRecyclerView; the proxy reads this field on
     * every call, so it can be set or replaced at any time, and events are dropped while it is
     * null.
     */
    private AdGroupViewCallback mGroupViewCallback = null;
    private boolean mHasUpdateMessageNews = false;
    /**
     * Created on the thread that builds the fragment; it carries retry messages for the guide
     * target and the delayed runnables posted below.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_DEAL_USER_GUIDE) {
                EntryGroupView rootView = mMainAdapterHelper.getGuideTargetViewGroup();
                if (rootView != null) {
                    // 超过最大尝试次数后，以状态2回调，走wrap_content的路径
                    int state = 1;
                    // Post-increment compares the old value: counts 0, 1 and 2 give state 1, and
                    // the fourth retry (count 3) sends state 2, so the guide stops waiting for a
                    // laid-out target.
                    if (mUserGuideTryTimes++ >= MAX_TRY_TIMES) {
                        state = 2;
                    }
                    rootView.tryCallbackAttachedListener(state);
                }
            }
        }
    };
    private MainAdapterHelper mMainAdapterHelper;

    /**
     * The bundle is attached only when it is non-null; otherwise the fragment has no arguments.
     */
    public static PanoMainFragment newInstance(Bundle bundle) {
        PanoMainFragment fragment = new PanoMainFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 200 dip in pixels: the scroll distance over which updateTitleBg moves the title from
        // progress 0 to 1.
        mTitleBgChangeDistance = Utils.dip2px(getContext(), 200);
        Activity host = getActivity();
        if (host != null && host instanceof BaseSherlockActivity) {
            // Scheme name later passed to RedPacketManager.requestFocus.
            mHostSchemeName = ((BaseSherlockActivity) host).loadSchemeName(null);
        }
        mStatusBarHeight = Utils.getStatusBarHeight(getContext());
    }

    /**
     * When shown, messages reload and the adapter resumes; when hidden, the message flag is
     * cleared so the next show reloads, the adapter pauses and red-packet focus is released.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateMessageNews();
            if (this.mHomeBaseRecyclerAdpter != null) {
                this.mHomeBaseRecyclerAdpter.onResume();
            }
        } else {
            this.mHasUpdateMessageNews = false;
            if (this.mPresenter != null) {
                this.mPresenter.getRecyclerContract().onHiddenChanged();
            }

            if (this.mHomeBaseRecyclerAdpter != null) {
                this.mHomeBaseRecyclerAdpter.onPause();
            }
            RedPacketManager.getInstance().releaseFocus(getActivity());
            mIsRedPackageShown = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.mHomeBaseRecyclerAdpter != null) {
            this.mHomeBaseRecyclerAdpter.onPause();
        }
    }

    @Override
    protected void initProperty() {
        // Copies the host activity's last uuid and scheme name into this fragment's page property,
        // only when the host is a BaseSherlockActivity.
        Activity mHost = getActivity();
        if (mHost instanceof BaseSherlockActivity) {
            pageProperty.setLastUuid(((BaseSherlockActivity) mHost).pageProperty.getLastUuid());
            pageProperty.setPageName(((BaseSherlockActivity) mHost).mSchemeName);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // isVisible is false while the fragment is hidden, so the foreground check runs only for
        // the page on screen.
        if (isVisible()) {
            dealBackToForeground();
        }
        if (this.mHomeBaseRecyclerAdpter != null) {
            this.mHomeBaseRecyclerAdpter.onResume();
        }
        updateSearchSuggestion();

    }

    @Override
    public void onStart() {
        super.onStart();
        if (isVisible()) {
            updateMessageNews();
        }
    }

    /**
     * The flag limits message loading to once per visible period; onStop and onHiddenChanged(true)
     * clear it.
     */
    private void updateMessageNews() {
        if (!mHasUpdateMessageNews && mPresenter != null) {
            mHasUpdateMessageNews = true;
            updateNews();
            mPresenter.loadMessageNews();
        }
    }

    private void updateSearchSuggestion() {
        // The first call after creation runs immediately; every later resume waits 300 ms before
        // asking the presenter.
        long delay = 300;
        if (mFirstUpdateSearchSuggestion) {
            delay = 0;
            mFirstUpdateSearchSuggestion = false;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPresenter != null) {
                    mPresenter.updateSearchSuggestion();
                }
            }
        }, delay);

    }

    /**
     * Refreshes only when BackToFrontManager reports a change since mLastUpdateTime, then stores
     * the new time so the same change does not trigger twice. Red-packet focus is skipped while
     * the splash is up; onSplashCanceled requests it afterwards.
     */
    private void dealBackToForeground() {
        //判断主页面是否需要重新更新
        if (BackToFrontManager.getInstance().hasChangeDateTime(mLastUpdateTime)) {
            //保存返回的时间
            mLastUpdateTime = BackToFrontManager.getInstance().getUpdateTime();
            if (mTitleView != null) {
                mTitleView.updateActionImageOnly();
            }
            if (mPresenter != null) {
                mPresenter.getRecyclerContract().dealBackToForeground();
            }
        }
        if (!isSplashShowing()) {
            RedPacketManager.getInstance().requestFocus(getActivity(), mHostSchemeName, this);
        }
    }

    /**
     * While true, the next scroll step starts a new visited range from the current window; onStop
     * logs the range and sets this back to true.
     */
    private boolean mDptRecordStart = true;
    private int mDptMinIndex = 0;
    private int mDptMaxIndex = 0;


    @Override
    public void onStop() {
        // Logs the smallest and largest visible indexes reached since the last stop, only if some
        // scroll reached a last-visible index above 0.
        if (mMaxDepth > 0 && this.mHomeBaseRecyclerAdpter != null) {
            this.mHomeBaseRecyclerAdpter.recordActionLog(mDptMinIndex, mDptMaxIndex);
        }
        mDptRecordStart = true;

        super.onStop();
        RedPacketManager.getInstance().releaseFocus(getActivity());
        mIsRedPackageShown = false;
        if (this.mHomeBaseRecyclerAdpter != null) {
            this.mHomeBaseRecyclerAdpter.onStop();
        }

        // Cleared so that onStart can load message news again.
        mHasUpdateMessageNews = false;
    }

    @Override
    public void onDestroy() {
        // Tears down in this order: adapter, then presenter (destroyed and nulled), then every
        // pending handler message and runnable, before the base class.
        if (this.mHomeBaseRecyclerAdpter != null) {
            this.mHomeBaseRecyclerAdpter.onDestroy();
        }
        if (mPresenter != null) {
            mPresenter.destroy();
            mPresenter = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for presenter calls and progress-bar delegation.
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; child views are looked up in onActivityCreated once getView
        // returns the root.
        return inflater.inflate(R.layout.fragment_main_pano, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initRecyclerView creates mMainAdapterHelper, which initContentView uses, and
        // presenter.create runs only after both views exist.
        super.onActivityCreated(savedInstanceState);
        initRecyclerView();
        initContentView();
        if (mPresenter != null) {
            mPresenter.create();
            // Starts the baseline for the back-to-foreground refresh check.
            mLastUpdateTime = System.currentTimeMillis();
        }
    }

    /**
     * 初始化recyclerview
     */
    protected void initRecyclerView() {

        // Does nothing if the view is missing; otherwise mPresenter must already be set by
        // fillPresenter.
        View rootView = getView();
        if (rootView != null) {

            mRecyclerView = (EasyMultiItemRecyclerView) rootView.findViewById(R.id.recycler_view);
            mRecyclerView.setPreLoadItemCount(mPresenter.getRecyclerContract().getPreloadCount());
            mPullDownView = (PullDownView) rootView.findViewById(R.id.pull_down_view);

            mHomeBaseRecyclerAdpter = mPresenter.getRecyclerContract().getRecyclerAdpter();
            // The adapter keeps this single proxy for good, while setAdGroupViewCallback can swap
            // the real target underneath it.
            AdGroupViewCallback callbackProxy = new AdGroupViewCallback() {
                @Override
                public void onAdFrameDisplay(AdGroup adGroup, AdFrame adFrame) {
                    if (mGroupViewCallback != null) {
                        mGroupViewCallback.onAdFrameDisplay(adGroup, adFrame);
                    }
                }

                @Override
                public void onRequestDrawable(AdGroup adGroup, AdFrame adFrame, String url, DrawableRequestCallback callback) {
                    if (mGroupViewCallback != null) {
                        mGroupViewCallback.onRequestDrawable(adGroup, adFrame, url, callback);
                    }
                }

                @Override
                public void onAdFrameClicked(AdGroup adGroup, AdFrame adFrame) {
                    if (mGroupViewCallback != null) {
                        mGroupViewCallback.onAdFrameClicked(adGroup, adFrame);
                    }
                }

                @Override
                public void onAdGroupDisplay(AdGroup adGroup) {
                    if (mGroupViewCallback != null) {
                        mGroupViewCallback.onAdGroupDisplay(adGroup);
                    }
                }
            };
            mHomeBaseRecyclerAdpter.setGroupViewCallback(callbackProxy);
            mMainAdapterHelper = new MainAdapterHelper(mHomeBaseRecyclerAdpter, this);
            mMainAdapterHelper.initRecyclerView(mContext);

            mLayoutManager = mPresenter.getRecyclerContract().getLayoutManager();
            mRecyclerView.setLayoutManager(mLayoutManager);

            mItemDecoration = mPresenter.getRecyclerContract().getItemDecoration();
            mRecyclerView.addItemDecoration(mItemDecoration);

            CustomItemAnimator itemAnimator = new CustomItemAnimator();
            // Turns off change animations so item updates rebind in place without a cross-fade.
            itemAnimator.setSupportsChangeAnimations(false);

            mRecyclerView.setItemAnimator(itemAnimator);
            mRecyclerView.setAdapter(mHomeBaseRecyclerAdpter);

            mHomeBaseRecyclerAdpter.bindToRecyclerView(mRecyclerView);

            mRecyclerView.addOnScrollListener(new OnScrollListener());

            mPullDownView.setUpdateHandle(new PullDownView.UpdateHandle() {
                @Override
                public void onUpdate() {
                    // A host that implements RefreshCallback handles the pull first; the presenter
                    // refreshes only if the host is not a RefreshCallback or its refreshContent
                    // returns false.
                    if (!(getActivity() instanceof RefreshCallback) || !((RefreshCallback) getActivity()).refreshContent()) {
                        mPresenter.pullToRefresh();
                    }
                    // The title action image is refreshed on every pull, whoever handles it.
                    mTitleView.updateActionImageOnly();
                }
            });

            mPullDownView.setPaddingChangeListener(new PullDownView.OnPaddingChangeListener() {
                @Override
                public void onPaddingChange(int padding) {
                    // With a banner, the title fades over the first 50 px of pull: padding -20
                    // gives distY 30 and alpha 0.6, and padding -60 gives distY -10 and alpha 0.
                    if (!mHasBanner) {
                        mTitleView.setAlpha(1);
                    } else {
                        int distY = 50 - Math.abs(padding);
                        if (distY < 0) {
                            mTitleView.setAlpha(0);
                        } else {
                            float alpha = distY / 50f;
                            mTitleView.setAlpha(alpha);
                        }
                    }
                }
            });


        }
    }

    private void initContentView() {
        View rootView = getView();
        if (rootView != null) {

            // The fake view and the title bar both grow by the status-bar height so the content
            // clears the status bar that ImmersionBar makes see-through.
            mTopFakeView = rootView.findViewById(R.id.fragment_main_pano_top_fake_view);
            addStatusBarHeight(mTopFakeView);
            mTitleView = (PanoTitleView) rootView.findViewById(R.id.fragment_main_pano_title_bar);
            addStatusBarHeight(mTitleView);
            mBackToTopViewStub = (ViewStub) rootView.findViewById(R.id.viewstub_back_to_top_layout);
            // Initial header from the application's "entry_header" group; updateHeader replaces it
            // later.
            mTitleView.updateViews(VelronoApplication.panoEntryGroup.get("entry_header"));
            mTitleView.setButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks are ignored after the fragment is detached, or when they come from
                    // anything other than a CampaignView.
                    if (!isAdded() || !(view instanceof CampaignView)) {
                        return;
                    }
                    EntryCoupleBean entryCoupleBean = ((CampaignView) view).getData();
                    ((CampaignView) view).updateRedPoint(null);

                    if (mPresenter != null && entryCoupleBean != null) {
                        mPresenter.newButtonClicked(mContext, entryCoupleBean);
                        // The "message" entry logs app_top_news; every other entry logs app_top_hd
                        // along with its id.
                        if (Utils.isStringEqual(entryCoupleBean.getUniqueName(), "message")) {
                            UserActLogCenter.onEvent(VelronoApplication.instance, "app_top_news");
                        } else {
                            BtnEventParam btnEventParam = new BtnEventParam();
                            btnEventParam.setBtnName("app_top_hd");
                            btnEventParam.put("id", "" + entryCoupleBean.getId());
                            UserActLogCenter.onEvent(getContext(), btnEventParam);
                        }
                    }
                }
            });

            mTitleView.setSearchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isAdded()) {
                        return;
                    }
                    if (mPresenter != null) {
                        mPresenter.searchButtonClick(mContext);
                    }
                }
            });

            mMainAdapterHelper.initContentView();

        }
    }

    /**
     * The view's layout params must be RelativeLayout.LayoutParams or the cast throws; each call
     * adds the height again, so it must run once per view.
     */
    private void addStatusBarHeight(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.height += mStatusBarHeight;
            view.setLayoutParams(params);
        }

    }

    @Override
    public void setHint(String mHint) {
        String text = Utils.nullToBlank(mHint).trim();
        mTitleView.setSearchHintText(text);
    }


    /**
     * The index argument is not used; this only makes sure the back-to-top layout is inflated.
     */
    private void dealBackToTopLayout(int lastVisibleIndex) {
        checkoutBackToFront();
    }

    @Override
    protected IntentFilter getEventFilter() {
        // Extends the parent's filter, or a new one if the parent has none, so onReceiveEvent also
        // gets focus and A/B-change events.
        IntentFilter intentFilter = super.getEventFilter();
        if (intentFilter == null) {
            intentFilter = new IntentFilter();
        }
        intentFilter.addAction(MainFocusEvent.class.getName());
        intentFilter.addAction(AbtestChangeEvent.class.getName());
        return intentFilter;
    }


    /**
     * 给recyclerview添加监听
     */
    private void addLayoutListener(final PanoUserGuideView userGuideView) {
        // Installed once; each layout change of the list moves the overlay to follow the guide
        // target, and userGuideAnimEnd removes it.
        if (mLayoutListener == null) {
            mLayoutListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    ViewGroup mViewGroup = mMainAdapterHelper.getGuideTargetViewGroup();
                    if (mViewGroup != null) {
                        updateUserGuide(mViewGroup, userGuideView);
                    }
                }
            };
            mRecyclerView.addOnLayoutChangeListener(mLayoutListener);
        }
    }

    /**
     * Inflates the stub on the first call only, since a ViewStub can be inflated just once; the
     * button scrolls to item 0 and hides itself.
     */
    private void checkoutBackToFront() {
        if (mBackToTopLayout == null) {
            mBackToTopLayout = mBackToTopViewStub.inflate();
            mBackToTopBtn = mBackToTopLayout.findViewById(R.id.back_to_top_btn);
            mBackToTopBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mRecyclerView.scrollToPosition(0);
                    mBackToTopBtn.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 新手引导更新其界面
     *
     * @param targetView   定位点
     * @param userGuideView 新手引导的界面
     */
    private void updateUserGuide(@NonNull View targetView, @NonNull PanoUserGuideView userGuideView) {
        // Moves the overlay by the target's window offset since the last call: last (0,400) and
        // now (0,380) give moveContainer(0,-20). The new location then becomes the baseline.
        int[] loc = new int[2];
        targetView.getLocationInWindow(loc);
        if (loc[0] != mLastLoc[0] || loc[1] != mLastLoc[1]) {
            int changeX = loc[0] - mLastLoc[0];
            int changeY = loc[1] - mLastLoc[1];
            userGuideView.moveContainer(changeX, changeY);
        }
        mLastLoc = loc;
    }

    /**
     * 当recyclerview滑动的时候，更新title背景透明度，更新startbar颜色
     */
    protected void updateTitleBg(int offset, boolean needSetStatusbarMode) {
        // Clamps the offset to the range 0 to mTitleBgChangeDistance and passes a fraction: with a
        // 600 px distance, 150 gives 0.25, 900 gives 1 and -40 gives 0.
        if (offset > mTitleBgChangeDistance) {
            offset = mTitleBgChangeDistance;
        }

        if (offset < 0) {
            offset = 0;
        }

        mTitleView.updateTileStyleByProgress(offset * 1.f / mTitleBgChangeDistance, needSetStatusbarMode);
    }

    /**
     * Same as the two-argument form, with the status-bar mode always updated.
     */
    protected void updateTitleBg(int offset) {
        updateTitleBg(offset, true);
    }

    @Override
    public void fillPresenter(PanoMainContract.Presenter presenter) {
        // Must be called before onActivityCreated, which builds the list from this presenter.
        mPresenter = presenter;
    }

    @Override
    public void pullDownEndUpdate() {

    }

    @Override
    public void showErrorToast(int what, String errorMessage) {

    }

    @Override
    public void showProgressBar() {
        // Delegated only when the host is a BaseSherlockActivity; otherwise nothing happens.
        if (mContext != null && mContext instanceof BaseSherlockActivity) {
            ((BaseSherlockActivity) mContext).showProgressBar();
        }
    }

    @Override
    public void hideProgressBar() {
        if (mContext != null && mContext instanceof BaseSherlockActivity) {
            ((BaseSherlockActivity) mContext).hideProgressBar();
        }
    }

    @Override
    public void updateRecycleView(SparseArray<RecycleItemContract> data) {
        mMainAdapterHelper.updateRecycleView(data);
    }


    /**
     * While the guide is pending, entry updates are deferred and remembered; userGuideAnimEnd
     * passes them to the helper.
     */
    @Override
    public boolean needUpdateEntryImmediate(boolean remoteData) {

        boolean result = true;
        if (mNeedDelayedUpdateView) {
            mHasDataToUpdate = true;
            result = false;
        }
        return result;
    }


    @Override
    public void onUpdateAdData(boolean requestSuccess) {
        // On success, the fake spacer is GONE and takes no space, so the banner reaches the top;
        // on failure it is INVISIBLE and keeps its height below the title.
        if (requestSuccess) {
            mHasBanner = true;
            mTitleView.setHasBanner(mHasBanner);
            mTopFakeView.setVisibility(View.GONE);

        } else {
            mHasBanner = false;
            mTitleView.setHasBanner(mHasBanner);
            mTopFakeView.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void updateTitleNewMessage(SuperInfoBean superInfoBean, EntryCoupleBean sourceData) {
        mTitleView.updateMessage(superInfoBean, sourceData);
    }


    @Override
    public void updateHeader(EntryList entryHeader) {
        mTitleView.updateViews(entryHeader);
    }

    @Override
    public void updateNews() {

    }


    /**
     * Undoes the guide setup: detaches the layout listener, hides the overlay, shows the target
     * again (it was made INVISIBLE before binding), then lets the helper apply any deferred
     * update.
     */
    @Override
    public void userGuideAnimEnd(@NonNull PanoUserGuideView userGuideView) {
        if (mLayoutListener != null) {
            mRecyclerView.removeOnLayoutChangeListener(mLayoutListener);
            mLayoutListener = null;
        }
        userGuideView.hideAndClearView();
        ViewGroup rootView = mMainAdapterHelper.getGuideTargetViewGroup();
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
        mMainAdapterHelper.userGuideAnimEnd(mNeedDelayedUpdateView, mHasDataToUpdate);
        mNeedDelayedUpdateView = false;
        mHasDataToUpdate = false;
    }


    @Override
    public boolean isCurrentVisible() {
        // Fragment.isVisible: added, not hidden, and its view attached and visible.
        return super.isVisible();
    }


    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    /**
     * Retries itself every DELAYED_TIME ms, with no limit, until the helper has a target group.
     * Then it hides the target and scrolls to the top, and shows the guide at once if the target
     * is attached, or otherwise waits for the attach callback.
     */
    @Override
    public void bindView(@NonNull final PanoUserGuideView userGuideView, @NonNull final List<GifDrawable> resources) {

        final EntryGroupView rootView = mMainAdapterHelper.getGuideTargetViewGroup();
        if (rootView == null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bindView(userGuideView, resources);
                }
            }, DELAYED_TIME);
            return;
        }

        dealBeforeUpdateView(rootView);

        if (rootView.hasAttachedWindow()) {
            userGuideView.updateView(rootView, resources);
            dealAfterUpdateView(rootView, userGuideView);
        } else {
            // The callback can come from a real window attach or from mHandler's retries. Children
            // all at (0,0) with a state other than 2 mean layout is not done yet, so another retry
            // is queued; state 2 is accepted regardless.
            rootView.addOnAttachedOnWindowListener(new OnWindowAttachedListener() {
                @Override
                public void attchedOnWindow(int state) {
                    // 只有非2时，才循环;2的时候，走wrap_content的路径
                    if (!isValidView(rootView) && state != 2) {
                        mHandler.sendEmptyMessageDelayed(MESSAGE_DEAL_USER_GUIDE, DELAYED_TIME);
                        return;
                    } else {
                        mUserGuideTryTimes = 0;
                    }
                    // Removed before binding so that later callbacks do not rebuild the guide.
                    rootView.removeAttachedOnWindowListener();
                    userGuideView.updateView(rootView, resources);
                    dealAfterUpdateView(rootView, userGuideView);
                }
            });
        }
    }

    /**
     * 判断目标view的坐标是否合法
     * 如果rootView容器中的所有子view的坐标都是0，0；那么就返回false；
     * 否则返回true
     *
     * @param rootView 定位最上层
     * @return true 合法，false 不合法
     */
    private boolean isValidView(@NonNull ViewGroup rootView) {
        // Returns true at the first non-null child with a non-zero window location, and false for
        // a group with no children or with every child at the origin.
        int[] location = new int[2];
        int size = rootView.getChildCount();
        boolean valid = true;
        for (int i = 0; i < size; i++) {
            View targetView = rootView.getChildAt(i);
            if (targetView == null) {
                continue;
            }
            targetView.getLocationInWindow(location);
            if (location[0] != 0 || location[1] != 0) {
                return valid;
            }
        }
        return false;
    }

    /**
     * 处理更新界面之前的问题
     *
     * @param rootView
     */
    private void dealBeforeUpdateView(View rootView) {
        // Defers entry updates until userGuideAnimEnd, then hides the target so only the overlay
        // shows it.
        mNeedDelayedUpdateView = true;

        rootView.setVisibility(View.INVISIBLE);

        mRecyclerView.scrollToPosition(0);
    }

    /**
     * 更新界面之后的操作
     *
     * @param rootView
     * @param userGuideView
     */
    private void dealAfterUpdateView(View rootView, PanoUserGuideView userGuideView) {
        // Records the baseline location that updateUserGuide measures movement from.
        rootView.getLocationInWindow(mLastLoc);
        addLayoutListener(userGuideView);
    }

    @Override
    public boolean canShowGuider() {
        // 可以展示新手引导，需要满足rootView不为空
        return mMainAdapterHelper.getGuideTargetViewGroup() != null;
    }


    @Override
    public void removeRecycleFooterView() {
        // Does nothing when no footer is present; clearing the field lets updateFooterView create
        // a fresh one later.
        if (this.mRecycleFooterView != null) {
            mHomeBaseRecyclerAdpter.removeFooterView(this.mRecycleFooterView);
            this.mRecycleFooterView = null;
        }
    }

    @Override
    public void onUpdateFrogData(RecycleModelContract recycleModelContract) {
        // New data re-arms next-page preloading.
        mNeedPreloadNextPage = true;

        if (recycleModelContract.isFirstPage()) {
            // On a first-page reload, an out-of-range last index is clamped: 30 items with 2
            // headers and 1 footer give 27, so 28 becomes 25. If the list was scrolled past the
            // frog header, the position is restored to that index and nudged up by one pixel.
            int count = mLayoutManager.getItemCount();
            int header = mHomeBaseRecyclerAdpter.getHeaderLayoutCount();
            int footer = mHomeBaseRecyclerAdpter.getFooterLayoutCount();


            if (mLastVisibleIndex >= (count - footer - header)) {
                mLastVisibleIndex = count - footer - header - 2;
            }
            int frogHeaderIndex = mMainAdapterHelper.getFrogHeaderPos();
            if (mFirstVisibleIndex > frogHeaderIndex) {
                mRecyclerView.scrollToPosition(mLastVisibleIndex);
                mRecyclerView.scrollBy(0, -1);
            }
        } else {
            if (recycleModelContract.getCurrentProductsList() != null) {

                // After a later page arrives, item decorations are recomputed.
                mRecyclerView.invalidateItemDecorations();
            }
        }

    }

    @Override
    public void updateFooterView(boolean showFooterView, RecycleModelContract recycleModelContract) {

        // The footer is created lazily from the recycler contract on first show and updated in
        // place after that; hiding it removes it and drops the reference.
        if (!showFooterView) {
            if (this.mRecycleFooterView != null) {
                mHomeBaseRecyclerAdpter.removeFooterView(this.mRecycleFooterView);
                this.mRecycleFooterView = null;
            }
        } else {
            if (this.mRecycleFooterView == null) {
                this.mRecycleFooterView = mPresenter.getRecyclerContract().getFooterView();
                this.mRecycleFooterView.updateView(recycleModelContract);
                mHomeBaseRecyclerAdpter.addFooterView(this.mRecycleFooterView);
            } else {
                this.mRecycleFooterView.updateView(recycleModelContract);
            }
        }

    }

    @Override
    public void loadPageEnd(boolean loadAllPageFinish, boolean load) {
        Activity host = getActivity();
        // Preloading is re-armed only when load is true and the host is a BaseSherlockActivity.
        if (host != null && host instanceof BaseSherlockActivity && load) {
            mNeedPreloadNextPage = true;
        }
    }


    @Override
    public void notifyAreaUpdate() {
        // The pull-down view's end is posted to run on a later handler pass; ad groups are told at
        // once.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mPullDownView.endUpdate(VelronoUtils.getNowDate());
            }
        });
        if (this.mHomeBaseRecyclerAdpter != null) {
            this.mHomeBaseRecyclerAdpter.notifyAdGroupReady();
        }

    }



    @Override
    public void runAfterFragmentVisible() {
        // Runs the same refresh and red-packet check as onResume whenever the fragment becomes
        // visible.
        super.runAfterFragmentVisible();
        dealBackToForeground();
    }


    @Override
    public boolean shouldRedPacketShow() {
        // Refuses while an interstitial or the splash is showing, and records the outcome;
        // shouldShowInterstitialPopUp returns the opposite, so the red packet and the interstitial
        // are not both allowed.
        if (isInterstitialPopUpShowing() || isSplashShowing()) {
            mIsRedPackageShown = false;
            return false;
        }
        mIsRedPackageShown = true;
        return true;
    }

    private boolean isInterstitialPopUpShowing() {
        Activity host = getActivity();
        if (host != null && host instanceof BaseSherlockActivity) {
            return ((BaseSherlockActivity) host).isInterstitialPopUpShowing();
        }
        return false;
    }

    @Override
    public boolean shouldShowInterstitialPopUp() {
        return !mIsRedPackageShown;
    }

    private boolean isSplashShowing() {
        Activity host = getActivity();
        if (host != null && host instanceof BaseSherlockActivity) {
            return ((BaseSherlockActivity) host).isSplashShowing();
        }
        return false;
    }


    /**
     * Repeats the red-packet request that dealBackToForeground skipped while the splash was up,
     * but only for a BaseActivity host in the checked activity state.
     */
    @Override
    public void onSplashCanceled() {
        Activity host = getActivity();
        if (host != null && host instanceof BaseActivity && ((BaseActivity) host).getActivityState() == 9) {
            RedPacketManager.getInstance().requestFocus(getActivity(), mHostSchemeName, this);
        }
    }

    /**
     * On each scroll step, updates the visible indexes, the logged range and the maximum depth,
     * then the title fade, back-to-top inflation, next-page preload and button visibility.
     */
    private class OnScrollListener extends RecyclerView.OnScrollListener {


        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (mHomeBaseRecyclerAdpter != null) {


                // The first step after a reset seeds the range from the current window; later
                // steps only widen it.
                if (mDptRecordStart) {
                    mDptMinIndex = getFirstVisibleIndex();
                }
                mFirstVisibleIndex = getFirstVisibleIndex();
                if (mDptMinIndex > mFirstVisibleIndex) {
                    mDptMinIndex = mFirstVisibleIndex;
                }

                if (mDptRecordStart) {
                    mDptMaxIndex = getLastVisibleIndex();
                }
                mLastVisibleIndex = getLastVisibleIndex();
                if (mDptMaxIndex < mLastVisibleIndex) {
                    mDptMaxIndex = mLastVisibleIndex;
                }

                mDptRecordStart = false;
                if (mMaxDepth < mLastVisibleIndex) {
                    mMaxDepth = mLastVisibleIndex;
                }


                // With a banner, the title follows the top of the first child while item 0 is
                // visible (top -120 gives offset 120); past item 0 the offset equals the full
                // distance, so the title is opaque.
                if (mHasBanner) {
                    int top;
                    if (mFirstVisibleIndex == 0) {
                        top = mLayoutManager.getChildAt(0).getTop();
                    } else {
                        top = -mTitleBgChangeDistance;
                    }
                    updateTitleBg(-top);//排除其他因素干扰
                }
                dealBackToTopLayout(mLastVisibleIndex);


                int count = mHomeBaseRecyclerAdpter.getItemCount();
                int headerCount = mHomeBaseRecyclerAdpter.getHeaderLayoutCount();
                int footerCount = mHomeBaseRecyclerAdpter.getFooterLayoutCount();
                
                // The flag blocks repeat requests until new data arrives or the user scrolls back
                // out of the threshold; count > header + footer requires real content before any
                // load.
                if (count - footerCount - mLastVisibleIndex <= COUNT_PRELOAD_NEXTPAGE) {
                    if (mNeedPreloadNextPage && count > headerCount + footerCount) {
                        mNeedPreloadNextPage = false;

                        if (mHomeBaseRecyclerAdpter.canLoadNextPage()) {
                            mPresenter.getRecyclerContract().onNextPage();
                        }
                    }
                } else {
                    mNeedPreloadNextPage = true;
                }

                // Moves of 3 px or less are ignored; positive dy hides the button, and negative dy
                // can show it once the list is deep enough.
                if (Math.abs(dy) > 3) {
                    if (dy > 0) {
                        moveUp(dy);
                    } else {
                        moveDown(dy);
                    }
                }
            }
        }


        /**
         * Staggered grids give the smallest first position over all spans; linear managers return
         * theirs directly, and any other manager, or an empty array, gives 0.
         */
        private int getFirstVisibleIndex() {
            int firstVisibleIndex = 0;
            int[] firstVisibleIndexs = null;
            if (mLayoutManager instanceof StaggeredGridLayoutManager) {
                firstVisibleIndexs = ((StaggeredGridLayoutManager) mLayoutManager).findFirstVisibleItemPositions(null);
            } else if (mLayoutManager instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
            }

            if (firstVisibleIndexs != null && firstVisibleIndexs.length > 0) {
                firstVisibleIndex = firstVisibleIndexs[0];
                for (int i = 1; i < firstVisibleIndexs.length; i++) {
                    if (firstVisibleIndex > firstVisibleIndexs[i]) {
                        firstVisibleIndex = firstVisibleIndexs[i];
                    }

                }
            }
            return firstVisibleIndex;
        }

        /**
         * Takes the largest last position over all spans; starting at 0 means negative values are
         * never chosen.
         */
        private int getLastVisibleIndex() {
            int lastVisibleIndex = 0;
            int[] lastVisibleIndexs = null;
            if (mLayoutManager instanceof StaggeredGridLayoutManager) {
                lastVisibleIndexs = ((StaggeredGridLayoutManager) mLayoutManager).findLastVisibleItemPositions(null);
            } else if (mLayoutManager instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
            }

            if (lastVisibleIndexs != null) {
                for (int i = 0; i < lastVisibleIndexs.length; i++) {

                    if (lastVisibleIndex < lastVisibleIndexs[i]) {
                        lastVisibleIndex = lastVisibleIndexs[i];
                    }
                }
            }
            return lastVisibleIndex;
        }


        /**
         * Called for negative dy: shows the button from the helper's count plus 5 onward and hides
         * it above that, acting only once the layout is inflated and visible.
         */
        public void moveDown(int dy) {
            if (mLastVisibleIndex >= mMainAdapterHelper.getAreaAndQuickEntryCount()+SHOW_BACK_TO_TOP_BTN_NUMBER) {
                if (mBackToTopLayout != null && mBackToTopLayout.getVisibility() == View.VISIBLE && mBackToTopBtn.getVisibility() != View.VISIBLE) {
                    mBackToTopBtn.setVisibility(View.VISIBLE);
                }

            } else {
                if (mBackToTopLayout != null && mBackToTopLayout.getVisibility() == View.VISIBLE && mBackToTopBtn.getVisibility() != View.GONE) {
                    mBackToTopBtn.setVisibility(View.GONE);
                }
            }


        }

        /**
         * Called for positive dy: hides the button whenever the back-to-top layout is inflated and
         * visible.
         */
        public void moveUp(int dy) {
            if (mBackToTopLayout != null && mBackToTopLayout.getVisibility() == View.VISIBLE && mBackToTopBtn.getVisibility() != View.GONE) {
                mBackToTopBtn.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void setAdGroupViewCallback(AdGroupViewCallback groupViewCallback) {
        // Sets the target that the adapter's proxy forwards ad events to; null silences them.
        this.mGroupViewCallback = groupViewCallback;
    }

    @Override
    public void removeQuickEntry() {
        mMainAdapterHelper.removeQucikEntry();
    }


    @Override
    protected void onReceiveEvent(String name, BaseEvent event) {
        super.onReceiveEvent(name, event);
        // On an A/B change, the current test value for the home activity endpoint is compared with
        // the last one the activity request used, and the area refreshes only when they differ.
        if (AbtestChangeEvent.class.getName().equals(name) && event instanceof AbtestChangeEvent) {
            String tempAbtest = AbTestManager.getsInstance().getAbtest("http://m.api.velrono.com/app/v1/home/activity.htm");
            if (!tempAbtest.equals(Utils.nullToBlank(GetCommonActivityParam.lastAbtest))
                    && mPresenter != null) {
                mPresenter.refreshArea();
            }
        }

    }
}
