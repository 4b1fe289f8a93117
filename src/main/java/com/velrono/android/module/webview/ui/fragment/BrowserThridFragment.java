/*
 * Shows a web page inside a title bar, a swappable bottom area and a page-overlay area, and runs
 * the shopping tips, rule alerts and bars around it. initData sets up scroll listeners, attaches
 * the web view and starts loading through mWebViewManager. The scroll listeners show or hide the
 * bottom area based on its string tag. doGoshopTips parses a goshop URL, adds a GoshopPopupView
 * overlay and hands follow-up work back to the manager. The manager then calls the interface
 * methods here to update tips, bottom bars, favorites and title-bar warnings. Delayed hides,
 * shakes and rotations run on several Handlers plus a Timer, which stopAnimation, hideTips and
 * onDestroy clear. The rule alert dialog shows at most once per fragment, and not at all when its
 * text matches the last confirmed text saved in preferences.
 */
package com.velrono.android.module.webview.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.util.BackgroundWorker;
import com.velrono.android.base.general.util.Parameters;
import com.velrono.android.basicarc.constants.Const;
import com.velrono.android.basicarc.manager.AnimationManager;
import com.velrono.android.basicarc.manager.EventBusManager;
import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.model.bean.AssistantBean;
import com.velrono.android.basicarc.model.bean.GoshopInfoBarInfo;
import com.velrono.android.basicarc.model.bean.GoshopInfoBean;
import com.velrono.android.basicarc.model.bean.GoshopInfoYqg;
import com.velrono.android.basicarc.model.bean.ShopInfoBean;
import com.velrono.android.basicarc.model.bean.ShopUnionBean;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.model.bean.SuperfanShareBean;
import com.velrono.android.basicarc.model.bean.event.BaseEvent;
import com.velrono.android.basicarc.model.bean.event.WebViewEvent;
import com.velrono.android.basicarc.network.business.VelronoBusiness;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.io.VelronoApi;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.network.requestParam.GetCiParam;
import com.velrono.android.basicarc.ui.activity.GoshopPopupWindowActivity;
import com.velrono.android.basicarc.ui.activity.widget.CustomDialog;
import com.velrono.android.basicarc.ui.activity.widget.CustomToast;
import com.velrono.android.basicarc.ui.view.AlertContentView;
import com.velrono.android.basicarc.ui.view.BottomBarView;
import com.velrono.android.basicarc.ui.view.CardPwdPopupView;
import com.velrono.android.basicarc.ui.view.VelronoWebviewContainer;
import com.velrono.android.basicarc.ui.view.FavBubblePopView;
import com.velrono.android.basicarc.ui.view.GoshopPopupView;
import com.velrono.android.basicarc.ui.view.TbbtPopupView;
import com.velrono.android.basicarc.util.ActivityHelper;
import com.velrono.android.basicarc.util.ComInfoHelper;
import com.velrono.android.basicarc.util.VelronoUtils;
import com.velrono.android.basicarc.util.UrlUtils;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.WebUtils;
import com.velrono.android.basicarc.util.statusbar.ImmersionBar;
import com.velrono.android.lib.R;
import com.velrono.android.module.flt.manager.FltManager;
import com.velrono.android.module.receiver.FrogroundBackgroundReceiver;
import com.velrono.android.module.receiver.ReceiverCallback;
import com.velrono.android.module.webview.interfaces.AnimationCallBackListener;
import com.velrono.android.module.webview.interfaces.ICartTipUI;
import com.velrono.android.module.webview.interfaces.IVelronoRuleUI;
import com.velrono.android.module.webview.interfaces.IFavUI;
import com.velrono.android.module.webview.interfaces.IGeneralUI;
import com.velrono.android.module.webview.interfaces.IHaitaoUi;
import com.velrono.android.module.webview.interfaces.ILoadingUI;
import com.velrono.android.module.webview.interfaces.IOuterUI;
import com.velrono.android.module.webview.interfaces.IWebViewEx;
import com.velrono.android.module.webview.interfaces.OnScrollChangedCallback;
import com.velrono.android.module.webview.model.bean.HaitaoBean;
import com.velrono.android.module.webview.model.bean.RuleInfo;
import com.velrono.android.module.webview.plugin.CustomerServicePlugin;
import com.velrono.android.module.webview.plugin.TranslatePlugin;
import com.velrono.android.module.webview.ui.activity.BaseBrowserActivity;
import com.velrono.android.module.webview.ui.activity.BrowserInnerActivity;
import com.velrono.android.module.webview.ui.activity.BrowserThridActivity;
import com.velrono.android.module.webview.ui.view.BrowserThirdTitleBarView;
import com.velrono.android.module.webview.ui.view.CartTipView;
import com.velrono.android.module.webview.ui.view.HaitaoBarView;
import com.velrono.android.module.webview.ui.view.LoadingView;
import com.velrono.browsercore.CompactWebBackForwardList;
import com.velrono.browsercore.CompactWebHistoryItem;
import com.velrono.browsercore.CompactWebView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the UI callback interfaces (cart tip, rule, favorite, general, haitao, loading,
 * outer) so that other components can drive the views this fragment owns. It also receives
 * title-bar clicks and bottom-bar clicks itself.
 */
@NBSInstrumented
public class BrowserThridFragment extends BaseFragmentWebview implements View.OnClickListener,
        BottomBarView.BottomBarClickListener, ICartTipUI, IVelronoRuleUI, IFavUI, IGeneralUI, IHaitaoUi, ILoadingUI,
        IOuterUI {

    /**
     * Looked up in onViewCreated. Most methods below use it without a null check, so they must not
     * run before the view exists.
     */
    protected BrowserThirdTitleBarView mTitleBarView;
    private RelativeLayout rootView;
    /**
     * Receives the web view's layout entity in initData. Its bottom margin or padding is changed
     * whenever a bottom bar appears or disappears, so the page is not covered.
     */
    private VelronoWebviewContainer rootWebView;
    /**
     * Holds either bottomBar or haitaoBarView, because each adder clears the area before adding
     * its own bar. Its tag is read as the show/hide state: this class sets null and "shown", and
     * checks for "showing", "hidden" and "hiding" as well.
     */
    private ViewGroup bottomArea;
    /**
     * Overlay container for the goshop pop, the loading view, the card-password layer, the bottom
     * tb layer and the transparent close button.
     */
    private FrameLayout mPageView;
    private BottomBarView bottomBar;
    private HaitaoBarView haitaoBarView;
    private GoshopPopupView mGoshopPop;
    private LoadingView mLoadingView;
    private View statusBarFakeView;

    /**
     * Result of mWebViewManager.doGoshopTips for the last goshop URL. While it is still null,
     * every bottom-bar method treats the bar as allowed, just as when bottomBarFlag is true.
     */
    private RuleInfo ruleInfo;
    /**
     * Title height in pixels, captured once. Restoring the title, with or without animation, sets
     * it back to this value.
     */
    private int originalTitleHeight;
    private TranslatePlugin translatePlugin;
    private CustomerServicePlugin customerServicePlugin;
    private CartTipView cartTipView;

    private CardPwdPopupView mCardPwdPopupView;
    private TbbtPopupView mTbbtPopupView;
    private ImageView mIvCloseTransparentWebView;

    /**
     * Carries the delayed goshop hide runnables and the pre-pay bar toast hide. stopAnimation and
     * onDestroy remove every message on it, including a pending bar-toast hide.
     */
    private Handler mainThreadHandler = new Handler();
    private Handler favBubbleHandler = new Handler();
    private boolean isGoshopTipsEnable = true;
    /**
     * Scroll allowance in pixels before an upward move may hide the bottom bar again. -1 means no
     * allowance. It is set to the bar height when reaching the page bottom brings the bar back,
     * then each downward scroll step subtracts its delta. Example: with 48 px and steps of 30 px
     * each, it goes 48 to 18 to -12 and then stops changing, so onUpMove may hide the bar again.
     */
    private int tolerantDistance = -1;
    private AnimationManager animationManager = new AnimationManager();

    /**
     * Created fresh for each shake warning in showVelronoWarn. It fires on its own thread, so it
     * only posts to shakeHand.
     */
    private Timer timer;
    private Toast favNegtiveToast;
    private HideGoshopTipsRunnable hideGoshopTipsRunnable;
    private HideFavBubble favBubbleRunnable;
    private Dialog mDialog;

    /**
     * The id parameter of the last goshop URL. It is logged as "ptid" after concatenation with "",
     * so a null id is logged as the text null.
     */
    private String mCurrentShopId;
    private FavBubblePopView mFavBubblePopView;
    private DialogInterface.OnDismissListener mAlertDismissListener;
    private ShopUnionBean shopinfo;
    private SuperfanActionBean shareAction;
    private Map<String, SuperfanShareBean> shareList;
    private FrameLayout mVideoContainer;
    private boolean isReachBottom;
    /**
     * Last warning category passed to showVelronoWarn. A click on the decoration area uses it: 1
     * opens the rule popup, 2 and 3 show toasts, and anything else does nothing.
     */
    private int bottomType;
    /**
     * Query parameters stripped from the goshop URL to build the entry string passed on when the
     * URL has no pid.
     */
    private String[] mUselessEntryParams = new String[]{"id", "uid", "wp", "dn", "sche", "gk", "sn", "devid", "c_aver", "c_src", "c_v"};
    private static final String SHOW_PRE_PAY_BAR_TAOST = "show_pre_pay_bar_toast";
    /**
     * Loaded from preferences in onCreate. It turns false, and stays false across launches, once
     * the user closes the pre-pay bar toast.
     */
    private boolean mCanshowBarToast = true;
    /**
     * Set once the third-app alert path has run. From then on, every alert attempt uses the
     * third-app content and its own preference key.
     */
    private boolean mIsJumpingApp = false;
    /**
     * Checked again inside each rotate or shake message, so messages that are already queued do
     * nothing once these flags are cleared.
     */
    private boolean isRotateEnable = false;
    private boolean isShakeEnable = false;

    public static final int TYPE_FAV_NORMAL = 1;
    public static final int TYPE_FAV_SUPER = 2;

    private FrogroundBackgroundReceiver forbackReceiver;
    /**
     * Preference keys that store the last confirmed alert text, one key for third-app jumps and
     * one for normal pages. Matching text suppresses the alert.
     */
    private static final String PERFERENCE_KEY_NATIVE_ALERT = "perference_jump3app_alert";
    private static final String PERFERENCE_KEY_CONTENT = "perference_shopInfo_content";
    /**
     * Ten seconds in milliseconds. Each new tip restarts this countdown, and when it runs out
     * timoutHandler removes the goshop overlay.
     */
    private static final int GOSHOP_TIMEOUT = 10 * 1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The receiver is registered on mContext and unregistered in onDestroy. Both foreground
        // and background actions are subscribed, but only going to the background triggers any
        // work.
        super.onCreate(savedInstanceState);

        forbackReceiver = new FrogroundBackgroundReceiver(new ReceiverCallback() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Stops the warning animations and removes the goshop tips as soon as the app goes
                // to the background, so they do not continue unseen.
                if (Const.BACK_TO_BACKGROUND.equals(action)) {
                    stopAnimation();
                    hideTips();
                }
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction(Const.BACK_TO_FORGROUND);
        filter.addAction(Const.BACK_TO_BACKGROUND);
        mContext.registerReceiver(forbackReceiver, filter);

        // Reads whether the user has already closed the pre-pay bar toast permanently. The default
        // of true means the toast may show until then.
        mCanshowBarToast = VelronoPerference.getBoolean(mContext, SHOW_PRE_PAY_BAR_TAOST, true);
    }

    @Override
    protected int getBrowserType() {
        return 3;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root gets its parameters only when the fragment
        // container adds it. The shared hide runnable is created here, before any hideGoshop call
        // can use it.
        rootView = (RelativeLayout) inflater.inflate(R.layout.webview_style2, null);
        rootWebView = rootView.findViewById(R.id.webviewContainer);
        bottomArea = rootView.findViewById(R.id.bottom_bar_area);
        mPageView = rootView.findViewById(R.id.page_area);
        statusBarFakeView = rootView.findViewById(R.id.status_bar_fake_view);
        hideGoshopTipsRunnable = new HideGoshopTipsRunnable();
        mVideoContainer = rootView.findViewById(R.id.video_player_container);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getView() returns the rootView built in onCreateView. Opening the title bar's menu logs
        // a menu click and hides any favorite bubble so the two do not overlap.
        mTitleBarView = getView().findViewById(R.id.lyTitleBar);
        mTitleBarView.setClickable(true);
        mTitleBarView.setOnViewClickListener(this);
        mTitleBarView.setOnMenuPopShowListener(new BrowserThirdTitleBarView.OnMenuPopShowListener() {
            @Override
            public void onShow() {
                sendUserMenuClick("更多");
                hideFavBubble();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Read from the layout params before super runs. setTitleAndBottomBarVisible and
        // setTitleAndBottomBarVisibleNoAnimation use this value to restore the title.
        originalTitleHeight = mTitleBarView.getLayoutParams().height;
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        // Stores the pause time in seconds, which onDestroy removes again. The goshop overlay is
        // removed rather than paused, so no half-finished tip remains after resume.
        VelronoPerference.saveLong(mContext, "webview_pause_time",
                VelronoUtils.getCurrentTimeSeconds());
        stopAnimation();
        removeGoshopPop();
        mTitleBarView.dismissTipsPop();
        hideFavBubble();

        super.onPause();
    }

    @Override
    public ViewGroup getVideoContainer() {
        return mVideoContainer;
    }

    @Override
    public void onClick(View view) {
        // Every click path reaches onClickEventExit exactly once, including the early return
        // below, so the trace calls stay balanced.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        int viewId = view.getId();
        if (viewId == R.id.velrono_dec_area) {
            // While the goshop overlay is present, clicks on the decoration area are ignored so
            // the tip animation is not disturbed.
            if (isGoshopShow()) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            // Clears the stored shake key and stops rotation and shake before acting, so the
            // warning icon is still once the user has responded to it.
            VelronoPerference.remove(mContext, "browser_bottom_shake");
            stopAnimation();
            if (mTitleBarView.flDecArea != null) {
                mTitleBarView.flDecArea.clearAnimation();
            }
            mTitleBarView.dismissTipsPop();
            HashMap<String, String> eventData = new HashMap<>();
            eventData.put("ptid", mCurrentShopId + "");
            UserActLogCenter.onEvent(mContext, "flrule_show", eventData);
            // The branch depends on the category last passed to showVelronoWarn. For example,
            // category 1 asks the manager to open the goshop rule popup.
            if (bottomType == 2) {
                CustomToast.createToast(mContext.getString(R.string.goshop_tb_outof_velrono_tips), mContext).show();
            } else if (bottomType == 3) {
                CustomToast.createToast(mContext.getString(R.string.goshop_hasno_velrono_tips), mContext).show();
            } else if (bottomType == 1) {
                showGoshopPopUp();
            }
        } else if (viewId == R.id.iv_left) {
            onBackPressed();
        } else if (viewId == R.id.iv_close) {
            finishFragment();
        } else if (viewId == R.id.iv_right_area) {
            // The right-hand area refreshes only when the more-menu is unavailable. Otherwise the
            // title bar handles that area itself.
            if (!mTitleBarView.isMoreAvailable()) {
                refresh();
            }
        } else if (viewId == R.id.row_refresh) {
            refresh();
            sendUserMenuClick("刷新");
        } else if (viewId == R.id.iv_favorite
                || viewId == R.id.row_fav) {
            // When the super favorite is open, the common-favorites flow with add and del requests
            // runs. Otherwise the rebate favorite flow with requestFav(1) and requestFav(0) runs.
            if (mTitleBarView.isSuperFavOpened()) {
                // 普通收藏夹
                handleCommonFavClick();
            } else {
                // 普通返利
                handleFavClick();
            }
        } else if (viewId == R.id.row_share) {
            // A share action from the last successful request takes priority over the share list.
            // The list is used only when no action was supplied.
            if (shareAction != null) {
                showLinkAction(shareAction);
            } else {
                WebUtils.processSfShareScheme(mContext, shareList);
            }
            sendUserMenuClick("分享");
        } else if (viewId == R.id.row_favorite) {
            sendUserMenuClick("收藏夹");
        } else if (viewId == R.id.row_flt) {
        } else if (viewId == R.id.iv_pop_close) {
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Logs a title-menu click with the current shop id and the menu label, using the application
     * context.
     */
    private void sendUserMenuClick(String name) {
        HashMap<String, String> eventData = new HashMap<>();
        eventData.put("ptid", mCurrentShopId + "");
        eventData.put("name", name);
        UserActLogCenter.onEvent(VelronoApplication.instance, "shop_detail_menu_click", eventData);
    }

    @Override
    public boolean initData(Intent intent) {
        // When the base class returns true, this returns true at once. Listener setup, web view
        // attachment and loading are then skipped.
        if (super.initData(intent)) {
            return true;
        }
        rootWebView.setOnRightMoveListener(new VelronoWebviewContainer.OnRightMoveListener() {
            @Override
            public void onRightMove() {
            }

            @Override
            public void onUpMove() {
                Object tag = bottomArea.getTag();

                // Hides the bar only when the page is not at its bottom, the area is visible and
                // the bar is shown or showing. An already hidden bar is left alone.
                if (!isReachBottom && bottomArea.getVisibility() == View.VISIBLE
                        && ("shown".equals(tag) || "showing".equals(tag))) {
                    // A positive allowance left from reaching the page bottom blocks hiding until
                    // the user has scrolled at least one bar height further down.
                    if (tolerantDistance <= 0) {
                        // In the mode where bars must not be hidden, the bar stays and only the
                        // container's padding is matched to a haitao bar.
                        if (ComInfoHelper.notHideNavAndBottomBar(getContext())) {
                            if (isShowingHaitaoBar()) {
                                adjustBottomArea();
                            }
                        } else {
                            // A rule bar animates away only while its animation is enabled, which
                            // is not the case for the continue-buy style. A haitao bar always
                            // animates.
                            if (isShowingVelronoRuleBar()
                                    && bottomBar.getAnimationEnable()) {
                                animationManager.toggleBottomBar(bottomArea,
                                        rootWebView, false, BrowserThridFragment.this);
                            } else {
                                if (isShowingHaitaoBar()) {
                                    animationManager.toggleBottomBar(bottomArea,
                                            rootWebView, false, BrowserThridFragment.this);
                                }
                            }
                        }
                    }
                }

                // Once a warning or bottom bar has set flagBarAndTitle, scrolling up also
                // collapses the title. Downward moves below restore it without checking the
                // no-hide mode.
                if (flagBarAndTitle && !ComInfoHelper.notHideNavAndBottomBar(getContext())) {
                    setTitleAndBottomBarVisible(false);
                }
                mTitleBarView.dismissTipsPop();
                mTitleBarView.dismissYqgPop();
            }

            @Override
            public void onDownMove() {
                Object tag = bottomArea.getTag();
                // This mirrors onUpMove: it brings back a hidden or hiding bar, using padding in
                // no-hide mode and the animation otherwise.
                if (bottomArea.getVisibility() == View.VISIBLE
                        && ("hidden".equals(tag) || "hiding".equals(tag))) {
                    if (ComInfoHelper.notHideNavAndBottomBar(getContext())) {
                        if (isShowingHaitaoBar()) {
                            adjustBottomArea();
                        }
                    } else {
                        if (isShowingVelronoRuleBar()
                                && bottomBar.getAnimationEnable()) {
                            animationManager.toggleBottomBar(bottomArea,
                                    rootWebView, true, BrowserThridFragment.this);
                        } else {
                            if (isShowingHaitaoBar()) {
                                animationManager.toggleBottomBar(bottomArea,
                                        rootWebView, true, BrowserThridFragment.this);
                            }

                        }
                    }

                }

                if (flagBarAndTitle) {
                    setTitleAndBottomBarVisible(true);
                }
                mTitleBarView.dismissYqgPop();
            }
        });
        webViewBean.setLoadFunFlag(false);
        // For a page flagged as non-wap, the user agent is replaced with a desktop Safari string,
        // so the site receives a desktop browser's request.
        if (webViewBean.getIsWap() == 0) {
            mCommonWebView
                    .getSettings()
                    .setUserAgentString(
                            "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_7_4) AppleWebKit/534.56.5 (KHTML, like Gecko) Version/5.1.6 Safari/534.56.5)");
        } else {
            mCommonWebView.getSettings().setUserAgentString(
                    mCommonWebView.getSettings().getUserAgentString());
        }

        // The bottom-of-page check works only when the layout entity implements IWebViewEx. Other
        // web view cores get no scroll callback.
        if (mCommonWebView != null && mCommonWebView.getLayoutEntity() instanceof IWebViewEx) {
            ((IWebViewEx) mCommonWebView.getLayoutEntity()).setOnScrollChangedCallback(new OnScrollChangedCallback() {
                @Override
                public void onScroll(int l, int t, int oldl, int oldt) {
                    //webview是否滚动到底部
                    int contentHeight = (int) Math.floor(mCommonWebView.getContentHeight()
                            * mCommonWebView.getScale());
                    int webViewHeight = mCommonWebView.getMeasuredHeight();
                    if ((mCommonWebView.getScrollY() + webViewHeight) >= contentHeight) {
                        isReachBottom = true;
                        Object tag = bottomArea.getTag();
                        //到底部时显示被隐藏的底部bar
                        if (bottomArea.getVisibility() == View.VISIBLE && ("hidden".equals(tag) || "hiding".equals(tag))) {
                            animationManager.toggleBottomBar(bottomArea, rootWebView,
                                    true, BrowserThridFragment.this);
                            tolerantDistance = (int) getResources().getDimension(
                                    R.dimen.bottom_bar_height);
                        }
                    } else {
                        isReachBottom = false;
                    }
                    // 如果隐藏了容忍一些
                    if (tolerantDistance >= 0 && t > oldt) {
                        tolerantDistance -= t - oldt;
                    }
                }
            });
        }
        // The web view fills the container, and bottom bars shrink it through the container's own
        // margin or padding.
        rootWebView.addView(mCommonWebView.getLayoutEntity(),
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
        // The start time is recorded, and the close button and continue-buy bar are set up before
        // loading starts, so they are present from the first frame of the page.
        webViewBean.setTime(VelronoUtils.getCurrentTimeMillis());
        showCloseTransparentWv();
        showBottomBarContinueBuy();
        mWebViewManager.loadUrl();
        return false;
    }

    /**
     * @description:底部bar显示，调整页面高度
     */
    private void adjustBottomArea() {
        // Pads the container by the bottom area's current height. Before the first layout that
        // height is 0, so no padding is added.
        rootWebView.setPadding(0, 0, 0, bottomArea.getHeight());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bottomBar != null) {
            // Stops the bottom bar's running animation together with the view, so the animation
            // does not outlive it.
            bottomBar.removeAnimation();
        }
    }

    @Override
    public void onDestroy() {
        VelronoPerference.remove(mContext, "webview_pause_time");
        // The web view is detached before its history is cleared.
        rootWebView.removeAllViews();
        if (webViewBean.getWebView() != null) {
            webViewBean.getWebView().clearHistory();
        }
        // Every handler is emptied so that no delayed hide, shake, rotation or timeout runs
        // against a destroyed fragment.
        mainThreadHandler.removeCallbacksAndMessages(null);
        shakeHand.removeCallbacksAndMessages(null);
        rotateHand.removeCallbacksAndMessages(null);
        timoutHandler.removeCallbacksAndMessages(null);
        favBubbleHandler.removeCallbacksAndMessages(null);
        // The dismiss listener is cleared before dismissing, so teardown does not run the caller's
        // dismiss callback.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.setOnDismissListener(null);
            mDialog.dismiss();
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the failure is swallowed here.
        try {
            mContext.unregisterReceiver(forbackReceiver);
        } catch (Exception e) {
        }
        animationManager.clean();
        mTitleBarView.dismissYqgPop();
        super.onDestroy();
    }

    @Override
    protected void setActionBarTitle(String title, String subTitle) {
        super.setActionBarTitle(title, subTitle);
        // The title is copied into the title bar only while the fragment is attached and the title
        // is not null.
        if (isAdded() && title != null) {
            mTitleBarView.titleTxt.setText(title);
        }
    }

    @Override
    protected CompactWebView getBareWebViewForThisFragment(int coreType) {
        return WebUtils.getObservableWebView(mContext, coreType);
    }

    @Override
    public boolean refresh() {
        // Returns false only when no web view exists. Every other path reloads in some way and
        // returns true.
        if (webViewBean.getWebView() != null) {
            UserActLogCenter.onEvent(getActivity(), "webview_refreshstop");
            CompactWebBackForwardList backForwardList = webViewBean.getWebView().copyBackForwardList();
            if (backForwardList != null) {
                // With no history there is nothing to reload, so the initial URL is loaded through
                // the manager.
                if (backForwardList.getSize() == 0) {
                    mWebViewManager.loadUrl();
                    return true;
                }
                // When the only history entry is a goshop URL, loading it through the manager runs
                // the goshop handling again instead of a plain reload.
                if (backForwardList.getSize() == 1) {
                    CompactWebHistoryItem webHistoryItem = backForwardList.getCurrentItem();
                    if (webHistoryItem != null) {
                        String url = webHistoryItem.getUrl();
                        if (WebUtils.isGoshop(url)) {
                            mWebViewManager.loadUrl();
                            return true;
                        }
                    }
                }
            }
            webViewBean.getWebView().reload();
            return true;
        }
        return false;
    }

    @Override
    public boolean goBack() {
        if (super.goBack()) {
            // After a successful step back, the stored taobao id is reset to 0 so it does not
            // carry over to the previous page.
            if (webViewBean.getTaobaoId() != 0L) {
                webViewBean.setTaobaoId(0L);
            }
            return true;
        }
        return false;
    }

    @Override
    public void uiOnPageStart() {
        super.uiOnPageStart();
        // Each new page brings back the transparent close button, and uiOnPageFinish hides it
        // again, both only in style 5.
        showCloseTransparentWv();
    }

    @Override
    public void finishPage() {
        UserActLogCenter.onEvent(getActivity(), "webview_close");
        // A standalone third-party browser activity is finished with a slide-out animation, while
        // an inner browser closes its outer browser. Any other host context is left open.
        if (mContext instanceof BrowserThridActivity) {
            ((Activity) mContext).finish();
            ((Activity) mContext).overridePendingTransition(-1, R.anim.browser_out_from_top);
        } else if (mContext instanceof BrowserInnerActivity) {
            ((BrowserInnerActivity) mContext).closeOutBrowser();
        }
    }

    @Override
    public void doGoshopTips(String url) {
        // Reads id, pid and seller_nick from the goshop URL. The manager is told about the goshop
        // before any tip is considered.
        Parameters parameters = UrlUtils.getParamsFromUrl(url);
        final String shopid = parameters.getParameter("id");
        final String pid = parameters.getParameter("pid");
        final String sellerNick = parameters.getParameter("seller_nick");
        mCurrentShopId = shopid;
        onAfterGoshop(url, shopid);
        shopinfo = VelronoBusiness.getInstance(mContext).getShopById(shopid);
        // When the shop qualifies for the flt entrance, the more-menu is set with position 4 and
        // menu 4.
        if (FltManager.needShowFltEntrance(shopinfo)) {
            setMoreMenu(4, 4);
        }
        // Tips are skipped when they are disabled or when the shop id is empty or "0".
        if (isGoshopTipsEnable && !TextUtils.isEmpty(shopid) && !"0".equals(shopid)) {
            ruleInfo = mWebViewManager.doGoshopTips(url);
            if (ruleInfo != null && ruleInfo.doGoshopTips) {
                final int action = FltManager.getGoshopAction(getContext(), shopid);
                // If the flt login pop is shown, the goshop overlay is suppressed, and
                // addGoshopPop then goes straight to the rule alert.
                if (FltManager.showFltLoginPop(getActivity(), shopinfo, rootView, action)) {
                    ruleInfo.needShowGoShop = false;
                }
                // The view work is moved onto the UI thread and happens only while the fragment is
                // attached.
                if (isAdded()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            addGoshopPop();
                            showDefaultGoshop(shopid, ruleInfo);
                            String entry = null;
                            // The entry string is built only when pid is empty. It is the goshop
                            // URL without the parameters listed in mUselessEntryParams, so
                            // "?id=5&uid=9&x=1" keeps only x=1. With a pid, entry stays null.
                            if (TextUtils.isEmpty(pid)) {
                                entry = url;
                                for (String param : mUselessEntryParams) {
                                    entry = UrlUtils.removeParameter(entry, param);
                                }
                            }
                            onAfterGoshopTips(pid, shopid, sellerNick, entry);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void setGoshopTipsEnable(boolean enable) {
        isGoshopTipsEnable = enable;
    }

    private void finishFragment() {
        // noBack and noNav come from the base class. Either one equal to 0 closes the page in the
        // same way, and when both are non-zero the close request is ignored.
        if (noBack == 0) {
            if (mContext instanceof BrowserThridActivity) {
                ((Activity) mContext).setResult(Activity.RESULT_OK);
                ((BrowserThridActivity) mContext).onBackBtnClick();
                ((Activity) mContext).overridePendingTransition(-1, R.anim.browser_out_from_top);
            } else if (mContext instanceof BrowserInnerActivity) {
                ((BrowserInnerActivity) mContext).closeOutBrowser();
            }
        } else if (noNav == 0) {
            if (mContext instanceof BrowserThridActivity) {
                ((Activity) mContext).setResult(Activity.RESULT_OK);
                ((BrowserThridActivity) mContext).onBackBtnClick();
                ((Activity) mContext).overridePendingTransition(-1, R.anim.browser_out_from_top);
            } else if (mContext instanceof BrowserInnerActivity) {
                ((BrowserInnerActivity) mContext).closeOutBrowser();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the web view has history, going back also shows the title's close button, so the
        // user can leave in one tap. Without history the page closes.
        if (!goBack()) {
            finishFragment();
        } else {
            mTitleBarView.titleCloseView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showAlertDialog(DialogInterface.OnDismissListener listener) {
        // Opens the alert gate and tries the third-app content first. The listener is stored
        // afterwards, but the dismiss wrapper reads mAlertDismissListener only at dismiss time, so
        // it still reaches this listener.
        canShowAlert = true;
        tryShowAlertAfterOpenThirdApp(mWebViewManager.getShopId(), listener);
    }

    @Override
    public void onShowDataUpdated(HashMap<String, ShopInfoBean> shopinfosInServerMap) {
        // Called once shop info has arrived, so an alert that was waiting for the shop cache can
        // now be shown.
        tryShowAlert(mWebViewManager.getShopId());
    }

    @Override
    public boolean isAlertShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    @Override
    public void showCartTip(int marginLeft, int marginBottom, String luaPath) {
        // The view is created once and then reused until hideCartTip destroys it.
        if (cartTipView == null) {
            cartTipView = new CartTipView(getContext());
            cartTipView.addLuaView(luaPath);
            rootView.addView(cartTipView);
        }
        // 放在底部bar的左上方
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) cartTipView.getLayoutParams();

        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The bottom margin is the requested dp offset plus the visible part of the bottom area.
        // Example: 10 dp at density 2 is 20 px; with an area of 96 px moved down by 40 px, the
        // margin is 20 + 96 - 40 = 76 px.
        layoutParams.setMargins(
                Utils.dip2px(marginLeft), 0, 0,
                Utils.dip2px(marginBottom) + bottomArea.getHeight() - (int) bottomArea.getTranslationY()
        );
        cartTipView.setLayoutParams(layoutParams);
        cartTipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCartTip() {
        if (cartTipView != null) {
            // The tip is removed, destroyed and dropped, so the next showCartTip builds a new one
            // with its lua view.
            rootView.removeView(cartTipView);
            cartTipView.destroy();
            cartTipView = null;
        }
    }

    @Override
    public void moveCartTip(Float value) {
        if (cartTipView != null) {
            cartTipView.setTranslationY(value);
        }
    }

    /**
     * Posted on favBubbleHandler to take the bubble down three seconds after it appears.
     */
    private class HideFavBubble implements Runnable {
        @Override
        public void run() {
            hideFavBubble();
        }
    }

    @SuppressLint("InflateParams")
    private void showTipsPop(String tips) {
        // Only attached fragments show the tips pop, because the title bar's pop needs a live
        // window.
        if (isAdded()) {
            mTitleBarView.showTipsPop(tips);
        }
    }

    @Override
    public void showFavBubble(boolean isCommon) {
        // The title's favorite icon is updated first, the common one when isCommon is true. The
        // bubble itself is built only if none is on screen.
        if (isCommon) {
            mTitleBarView.showCommonFav(true, true);
        } else {
            mTitleBarView.showFav(true, true);
        }
        if (mFavBubblePopView == null) {
            // A 113 by 70 dp bubble sits under the title bar at the right edge, raised 12 dp so it
            // overlaps the title slightly.
            mFavBubblePopView = new FavBubblePopView(getContext().getApplicationContext(), mCurrentShopId,
                    mTitleBarView.getFavType());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    Utils.dip2px(getContext(), 113), Utils.dip2px(getContext(), 70));
            lp.addRule(RelativeLayout.BELOW, R.id.lyTitleBar);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.setMargins(
                    0, Utils.dip2px(getContext(), -12), Utils.dip2px(getContext(), 5), 0);
            rootView.addView(mFavBubblePopView, lp);
            if (favBubbleRunnable == null) {
                favBubbleRunnable = new HideFavBubble();
            }
            // The hide is posted only when a new bubble is built. A second call while the bubble
            // is visible does not extend its time.
            favBubbleHandler.postDelayed(favBubbleRunnable, 3000);
        }
    }

    private void hideFavBubble() {
        if (mFavBubblePopView != null) {
            rootView.removeView(mFavBubblePopView);
            mFavBubblePopView = null;
            // Removes every pending post of the runnable, so a later timed hide cannot remove a
            // bubble created after this one.
            favBubbleHandler.removeCallbacks(favBubbleRunnable);
        }
    }

    /**
     * @description: 处理普通返利收藏夹状态
     */
    private void handleFavClick() {
        // If the page is already a favorite, this click removes it: the fav bubble and bar toast
        // are closed, a centered cancel toast is shown and requestFav(0) is sent. Otherwise
        // requestFav(1) is sent and the bubble appears.
        if (mTitleBarView.getFavStatus()) {
            hideFavBubble();
            if (bottomBar != null && bottomBar.getToast() != null) {
                bottomBar.getToast().cancel();
            }
            // One cancel toast is built lazily and reused, so repeated clicks replace it instead
            // of stacking toasts.
            if (favNegtiveToast == null) {
                favNegtiveToast = Toast.makeText(mContext, R.string.collect_cancel, Toast.LENGTH_SHORT);
            }
            mTitleBarView.titleFavView.setSelected(false);
            mWebViewManager.requestFav(0);
            favNegtiveToast.setGravity(Gravity.CENTER, 0, 0);// 收藏成功&取消收藏toast定位 居中
            favNegtiveToast.show();
        } else {
            // A remaining cancel toast is dismissed so it does not overlap the bubble for the new
            // favorite.
            if (favNegtiveToast != null) {
                favNegtiveToast.cancel();
            }
            mTitleBarView.titleFavView.setSelected(true);
            mWebViewManager.requestFav(1);
            showFavBubble(false);
        }
    }

    /**
     * @description: 处理普通收藏夹状态
     */
    private void handleCommonFavClick() {
        // This mirrors handleFavClick for common favorites, sending "del" or "add". The title icon
        // is switched off directly, while adding relies on showFavBubble(true) to switch it on.
        if (mTitleBarView.getFavStatus()) {
            favBubbleHandler.removeCallbacks(favBubbleRunnable);
            hideFavBubble();
            if (bottomBar != null && bottomBar.getToast() != null) {
                bottomBar.getToast().cancel();
            }
            if (favNegtiveToast == null) {
                favNegtiveToast = Toast.makeText(mContext, R.string.collect_cancel, Toast.LENGTH_SHORT);
            }
            mTitleBarView.showCommonFav(true, false);
            mWebViewManager.requestCommonFav("del");
            // 收藏成功&取消收藏toast定位 居中
            favNegtiveToast.setGravity(Gravity.CENTER, 0, 0);
            favNegtiveToast.show();
        } else {
            if (favNegtiveToast != null) {
                favNegtiveToast.cancel();
            }
            mWebViewManager.requestCommonFav("add");
            showFavBubble(true);
            // The same runnable is posted again on top of the one from showFavBubble.
            // hideFavBubble drops every pending copy.
            if (favBubbleRunnable == null) {
                favBubbleRunnable = new HideFavBubble();
            }
            favBubbleHandler.postDelayed(favBubbleRunnable, 3000);
        }
    }

    /**
     * True from addGoshopPop until removeGoshopPop. Bottom-bar data updates, bottom toasts and
     * decoration clicks wait while it holds.
     */
    private boolean isGoshopShow() {
        return mGoshopPop != null;
    }

    @Override
    public void bottomItemDataUpdate(int type, int bid, String infoTxt, int iconType) {
        // goshop提示显示期间不更新底部bar
        if (mWebViewManager != null && !isGoshopShow()) {
            mWebViewManager.bottomItemDataUpdate(type, bid, infoTxt, iconType);
        }
    }

    /**
     * Any message hides the goshop tips. setGoshopTimeout is the only code here that sends one.
     */
    private Handler timoutHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            hideTips();
            return false;
        }
    });


    private void setGoshopTimeout() {
        // The old timeout is dropped before a new one is armed, so only one is pending. A tip at 0
        // s and another at 4 s therefore hide at 14 s.
        timoutHandler.removeCallbacksAndMessages(null);
        timoutHandler.sendEmptyMessageDelayed(1, GOSHOP_TIMEOUT);
    }

    private void showGoshopPopUp() {
        mWebViewManager.showGoshopPopUp();
    }

    @Override
    public void showGoshopPopUp(GoshopInfoBean infoBean, int bottomType, int uiType) {
        // The soft keyboard is hidden before the popup activity opens. The info bean, UI type and
        // bottom type are passed as extras, and mContext must be an Activity.
        InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(((Activity)mContext).getWindow().getDecorView().getWindowToken(), 0);
        Intent intent = new Intent(mContext, GoshopPopupWindowActivity.class);
        intent.putExtra("goshop_pop_data", infoBean);
        intent.putExtra("goshop_pop_ui_type", uiType);
        intent.putExtra("goshop_pop_type", bottomType);
        ActivityHelper.startActivity((Activity) mContext, intent);
    }

    @Override
    public void onAfterGoshopTips(String pid, String shopId,
                                  String sellerNick, String goshop) {
        mWebViewManager.onAfterGoshopTips(pid, shopId, sellerNick, goshop);
    }

    @Override
    public void onAfterGoshop(String goshopUrl, String shopId) {
        mWebViewManager.onAfterGoshop(goshopUrl, shopId);
    }


    @Override
    public void stopAnimation() {
        // Cancels the queued rotations, shakes, the goshop timeout and all main-handler posts.
        // Animations already running inside animationManager continue; resetVelronoWarn stops
        // those.
        rotateHand.removeCallbacksAndMessages(null);
        shakeHand.removeCallbacksAndMessages(null);
        timoutHandler.removeCallbacksAndMessages(null);
        mainThreadHandler.removeCallbacksAndMessages(null);
        // The cancelled Timer cannot be reused. showVelronoWarn always creates a new one.
        if (timer != null) {
            timer.cancel();
        }
        // Clearing the flags also stops rotate and shake messages that are already queued.
        isRotateEnable = false;
        isShakeEnable = false;
    }

    private void addGoshopPop() {
        // When no goshop overlay is wanted, the alert gate opens at once, because no hide
        // animation will come later to open it.
        if (ruleInfo.needShowGoShop) {
            // Only one overlay exists at a time. A repeated goshop reuses the existing one.
            if (mGoshopPop == null) {
                mGoshopPop = new GoshopPopupView(this, animationManager);
                mPageView.addView(mGoshopPop);
            }
        } else {// 不展示goshop提示时直接尝试弹出返利规则提示
            canShowAlert = true;
            tryShowAlert(mWebViewManager.getShopId());
        }
    }

    private void removeGoshopPop() {
        if (mGoshopPop != null) {
            // The overlay's animation is stopped before it is removed, and the field is nulled,
            // which ends isGoshopShow.
            mGoshopPop.stopAnimation();
            mPageView.removeView(mGoshopPop);
            mGoshopPop = null;
        }
    }

    private void showDefaultGoshop(String shopid, RuleInfo ruleInfo) {
        // The default tip needs an existing overlay. Showing it starts the ten-second timeout.
        if (mGoshopPop != null) {
            mGoshopPop.showDefaultTip(shopid, ruleInfo, shopinfo);
            setGoshopTimeout();
        }
    }

    @Override
    public void tryToHideDefaultTips() {
        // Any pending hide is cancelled first, so only this 500 ms hide remains scheduled.
        clearHandlerRunnable();
        if (mGoshopPop != null) {
            mainThreadHandler.postDelayed(hideDefaultRunnable, 500);
        }
    }

    private Runnable hideDefaultRunnable = new Runnable() {

        @Override
        public void run() {
            removeGoshopPop();
        }
    };

    private void hideTips() {
        // Removes the overlay at once, without animation, after cancelling the pending delayed
        // hides.
        clearHandlerRunnable();
        removeGoshopPop();
    }

    @Override
    public void disableTbVelronoRule() {
        mTitleBarView.disableTbVelronoRule();
    }

    public void hideGoshop(View animationView, View animationTopView,
                           AnimationCallBackListener listener) {
        // The views are set on the shared runnable for this run. A null listener leaves the
        // previous listener in place, so an earlier caller may still be notified.
        hideGoshopTipsRunnable.setBackView(animationView);
        hideGoshopTipsRunnable.setSubContent(animationTopView);
        if (listener != null) {
            hideGoshopTipsRunnable.setListener(listener);
        }
        mainThreadHandler.postDelayed(hideGoshopTipsRunnable, 500);
    }
    /**
     * Only one instance exists, created in onCreateView. Its views and listener persist between
     * posts until they are overwritten.
     */
    private class HideGoshopTipsRunnable implements Runnable {
        private View mBackView;
        private View mSubContent;
        private AnimationCallBackListener listener;


        public void setBackView(View backView) {
            this.mBackView = backView;
        }

        public void setSubContent(View mSubContent) {
            this.mSubContent = mSubContent;
        }

        public void setListener(AnimationCallBackListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            if (mSubContent != null && mBackView != null) {
                // The hide animation uses the horizontal centre of the root and a vertical target
                // that depends on ruleInfo. With switchOn24119 the target is the bottom area's
                // top, otherwise the negative top of the sub content, for example -200 for a top
                // of 200. Without ruleInfo it is 0.
                float toucherX = rootView.getWidth() / 2;
                float toucherY = 0;
                if (ruleInfo != null) {
                    if (ruleInfo.switchOn24119) {
                        if (bottomArea != null) {
                            toucherY = bottomArea.getY();
                        }
                    } else {
                        toucherY = -mSubContent.getTop();
                    }
                }
                animationManager.hideGoshop(mBackView,
                        mSubContent, toucherX, toucherY,
                        new AnimationManager.AnimationEventListener() {
                            @Override
                            public void onAnimationEnd() {
                                // When the animation ends, the overlay is removed and the listener
                                // is notified. The alert attempt is posted so that it runs after
                                // this callback returns.
                                removeGoshopPop();
                                if (listener != null) {
                                    listener.onAnimationEnd();
                                }
                                mainThreadHandler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        canShowAlert = true;
                                        tryShowAlert(mWebViewManager.getShopId());
                                    }
                                });
                                // A bottom-bar toast held back while the overlay was up is shown
                                // now.
                                if (isShowingVelronoRuleBar() && bottomBar.getToast() != null) {
                                    bottomBar.getToast().show();
                                }
                            }
                        });
            } else {
                // Without both views there is nothing to animate, so the overlay is removed and
                // the listener is called at once.
                removeGoshopPop();
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }

        }
    }

    @Override
    public void startToshowInvalidTips(GoshopInfoBean infoBean, int category, AnimationCallBackListener listener) {
        // The shared pattern of the tip starters: cancel pending hides, then show the tip and
        // restart the timeout. With no overlay the listener is called at once so the caller's
        // chain continues.
        clearHandlerRunnable();
        if (mGoshopPop != null) {
            // Invalid-shop tips always use bottom type 3.
            mGoshopPop.showNormalVelronoTip(infoBean, 3, listener);
            setGoshopTimeout();
        } else {
            if (listener != null) {
                listener.onAnimationEnd();
            }
        }
    }

    @Override
    public void startToshowMallTips(GoshopInfoBean infoBean, int bottomType, AnimationCallBackListener listener) {
        clearHandlerRunnable();
        // Unlike the invalid-tip case, a null bean returns without calling the listener.
        if (infoBean != null) {
            if (mGoshopPop != null) {
                mGoshopPop.showNormalVelronoTip(infoBean, bottomType, listener);
                setGoshopTimeout();
            } else {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        }
    }

    @Override
    public void startToshowCustomTips(GoshopInfoBean infoBean, AnimationCallBackListener listener) {
        clearHandlerRunnable();
        if (infoBean != null) {
            if (mGoshopPop != null) {
                mGoshopPop.startToshowCustomTips(infoBean, listener);
                setGoshopTimeout();
            } else {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        }
    }

    @Override
    public void startToshowSfTips(GoshopInfoBean infoBean, int bottomType, AnimationCallBackListener listener) {
        clearHandlerRunnable();
        if (infoBean != null) {
            if (mGoshopPop != null) {
                mGoshopPop.startToshowSfTips(infoBean, bottomType, listener);
                setGoshopTimeout();
            } else {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        }
    }

    @Override
    public void startToshowSfDmdfTips(GoshopInfoBean infoBean, AnimationCallBackListener listener) {
        clearHandlerRunnable();
        if (infoBean != null) {
            if (mGoshopPop != null) {
                if (listener != null) {
                    hideGoshopTipsRunnable.setListener(listener);
                }
                // Instead of a callback, the overlay gets the main handler and the shared hide
                // runnable, so it can schedule its own hide. The listener is stored on that
                // runnable first.
                mGoshopPop.startToshowSfDmdfTips(infoBean, mainThreadHandler, hideGoshopTipsRunnable);
                setGoshopTimeout();
            } else {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void initVelronoWarn(GoshopInfoBean infoBean, int category, int type) {
        mTitleBarView.initVelronoWarn(infoBean, category, type);

    }

    @SuppressLint("NewApi")
    private void resetVelronoWarnAlpha() {
        mTitleBarView.resetVelronoWarnAlpha();
    }

    /**
     * Each message runs one shake of the warning icon if shaking is still enabled. In
     * showVelronoWarn the Timer sends one message every two seconds.
     */
    private Handler shakeHand = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (isShakeEnable) {
                animationManager.runVelronoWarnShakeAnimation(mTitleBarView.warnIconImg);
            }
            return false;
        }
    });
    /**
     * Each message runs one rotation of the decoration area. If rotation is still enabled when it
     * ends, the title becomes scroll-collapsible and exactly one next rotation is queued 15
     * seconds later.
     */
    private Handler rotateHand = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (isRotateEnable) {
                if (mTitleBarView.flDecArea == null) {
                    return false;
                }
                animationManager.applyRotation(mTitleBarView.flDecArea, new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if (isRotateEnable) {
                                    flagBarAndTitle = true;
                                    rotateHand.removeCallbacksAndMessages(null);
                                    rotateHand.sendEmptyMessageDelayed(0, 15000);
                                }
                            }
                        });
                return false;
            } else {
                return false;
            }
        }
    });
    /**
     * Once true, scrolling collapses and restores the title. It is set by a finished rotation, by
     * shake categories 2 and 3, and by the bottom-bar methods.
     */
    private boolean flagBarAndTitle;

    @Override
    public void showVelronoWarn(GoshopInfoBean infoBean, int category, int type) {
        // The warning is drawn and all earlier animations are reset before a new one starts, so
        // rotation and shake never run together.
        mTitleBarView.updateVelronoWarn(infoBean, category, type);
        resetVelronoWarn();
        // Category 1 rotates the decoration area after one second and then every 15 seconds.
        // Categories 2 and 3 shake the icon starting at 100 ms and then every 2 seconds. Other
        // categories show the warning without animation.
        if (category == 1) {
            isRotateEnable = true;
            rotateHand.sendEmptyMessageDelayed(0, 1000);
        } else if (category == 2
                || category == 3) {
            flagBarAndTitle = true;
            timer = new Timer();
            isShakeEnable = true;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The Timer thread only posts a message, so the shake itself runs on
                    // shakeHand's thread.
                    shakeHand.sendEmptyMessage(0);
                }
            }, 100, 2000);
        }
        bottomType = category;
    }

    @Override
    public void setTitleAndBottomBarVisibleNoAnimation(boolean isVisible) {
        if (isVisible) {
            // Sets the title height on the existing params directly, either to the saved height or
            // to 0, with no animation.
            ViewGroup.LayoutParams layoutParamTitle = mTitleBarView.getLayoutParams();
            layoutParamTitle.height = originalTitleHeight;
        } else {
            ViewGroup.LayoutParams layoutParamTitle = mTitleBarView.getLayoutParams();
            layoutParamTitle.height = 0;
        }
    }

    @Override
    public boolean showWebProgress() {
        // Progress is shown unless the bean asks for no loading indicator. A missing bean counts
        // as showing it.
        return webViewBean == null || webViewBean.getNoloading() == 0;
    }

    private void resetVelronoWarn() {
        // Unlike stopAnimation, this also stops rotation and shake animations that are already
        // running and resets the icon's alpha.
        resetVelronoWarnAlpha();
        rotateHand.removeCallbacksAndMessages(null);
        shakeHand.removeCallbacksAndMessages(null);
        isRotateEnable = false;
        isShakeEnable = false;
        if (timer != null) {
            timer.cancel();
        }
        animationManager.stopRotation();
        animationManager.stopShake();
    }

    /**
     * Removes only the two goshop hide runnables. The pre-pay bar toast hide stays scheduled.
     */
    private void clearHandlerRunnable() {
        mainThreadHandler.removeCallbacks(hideDefaultRunnable);
        mainThreadHandler.removeCallbacks(hideGoshopTipsRunnable);
    }

    @Override
    public void showLoading(LoadingView.Params params) {
        // The loading view is built once and added full size, since -1 means MATCH_PARENT. If the
        // page area is missing, the method returns before showing it.
        if (mLoadingView == null) {
            mLoadingView = new LoadingView(mContext);
            if (mPageView == null) {
                return;
            }
            mPageView.addView(mLoadingView, -1, -1);
        }
        mLoadingView.setParams(params);
        mLoadingView.show();
    }

    @Override
    public void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.hide();
        }
    }

    /**
     * The alert gate opens after the goshop overlay's hide animation, when no overlay is needed,
     * or through showAlertDialog. alertShowed closes it for good once an alert passes all checks.
     */
    private boolean canShowAlert;
    private boolean alertShowed = false;

    private void tryShowAlertAfterOpenThirdApp(String shopId, DialogInterface.OnDismissListener listener) {
        // The third-app content is forced here. The flag set afterwards makes later plain attempts
        // use the same content.
        tryShowAlert(shopId, true);
        setAlertDialogDismissListener(listener);
        mIsJumpingApp = true;
    }

    private void tryShowAlert(String shopId) {
        tryShowAlert(shopId, mIsJumpingApp);
    }

    private void tryShowAlert(String shopId, boolean isJumpThirdApp) {
        // Requires an open gate, no earlier alert and a shop id.
        if (alertShowed || !canShowAlert || TextUtils.isEmpty(shopId)) {
            return;
        }

        // Shop info comes from the app-wide cache. Until the cache has this shop, the attempt does
        // nothing, and onShowDataUpdated retries it.
        ShopInfoBean shop = VelronoApplication.shoptitleCatch.get(shopId);
        if (shop == null) {
            return;
        }

        // The wrapper reads mAlertDismissListener when the dialog is dismissed, not when it is
        // created, so a listener stored later is still called.
        DialogInterface.OnDismissListener alertDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mAlertDismissListener != null) {
                    mAlertDismissListener.onDismiss(dialog);
                }
            }
        };
        if (showVelronoRuleAlert(shop, isJumpThirdApp, alertDismissListener)) {
            alertShowed = true;
        }
    }

    private void setAlertDialogDismissListener(DialogInterface.OnDismissListener listener) {
        mAlertDismissListener = listener;
    }

    private boolean showVelronoRuleAlert(final ShopInfoBean info, final boolean isJumpThirdAPp,
                                    final DialogInterface.OnDismissListener dismissListener) {

        if (info == null) {
            return false;
        }

        String content;
        // Third-app jumps use their own alert text and preference key, so confirming one kind does
        // not silence the other.
        if (isJumpThirdAPp) {
            content = info.getM_info_jump_3rdApp();
        } else {
            content = info.getM_info();
        }

        if (TextUtils.isEmpty(content)) {
            return false;
        }

        String key;
        final String savedContent = content;
        if (isJumpThirdAPp) {
            key = PERFERENCE_KEY_NATIVE_ALERT;
        } else {
            key = PERFERENCE_KEY_CONTENT;
        }

        // An alert whose text equals the last confirmed text is not shown. Only the right button
        // saves the text, so closing with the left button lets the alert return on a later page.
        String lastShowContent = VelronoPerference.getString(mContext, key, null);
        if (content.equals(lastShowContent)) {
            return false;
        }

        String titleLocal = mContext.getString(R.string.velrono_rule_tips_title);
        String conform = mContext.getString(R.string.ok_);
        String closeTips = mContext.getString(R.string.velrono_rule_tips_close);
        AlertContentView.Builder alertBuilder = new AlertContentView.Builder(mContext);
        final AlertContentView contentView = alertBuilder.setContent(content).setTitle(titleLocal).builder();
        // If the content view cannot be built, no alert is shown and false lets a later attempt
        // try again.
        if (contentView == null) {
            return false;
        }

        CustomDialog.Builder builder = CustomDialog.Builder.createDialog(mContext, new CustomDialog.OnDialogClickListener() {
            @Override
            public void onClick(boolean left, boolean middle, boolean right) {
                String ent;
                ent = info.getM_id();
                if (ent == null) {
                    ent = "";
                }
                // The left button cancels the dialog and logs the close. The right button saves
                // the shown text under the matching key and logs the confirm.
                if (left) {
                    mDialog.cancel();
                    HashMap<String, String> eventData = new HashMap<>();
                    eventData.put("sid", ent);
                    UserActLogCenter.onEvent(mContext, "velrono_rule_close", eventData);
                } else if (right) {
                    if (isJumpThirdAPp) {
                        VelronoPerference.saveString(mContext, PERFERENCE_KEY_NATIVE_ALERT, savedContent);
                    } else {
                        VelronoPerference.saveString(mContext, PERFERENCE_KEY_CONTENT, savedContent);
                    }
                    HashMap<String, String> eventData = new HashMap<>();
                    eventData.put("sid", ent);
                    UserActLogCenter.onEvent(mContext, "velrono_rule_confirm", eventData);
                }
            }
        });
        // The builder is made non-cancelable, with button 1 for confirm and button 2 for close.
        builder.setCancelable(false);
        builder.setButton1Text(conform);
        builder.setButton2Text(closeTips);
        builder.setContentView(contentView);

        // The dialog is built only once and then reused. Each call replaces its dismiss and key
        // listeners.
        if (mDialog == null) {
            mDialog = builder.build();
        }
        mDialog.setOnDismissListener(dismissListener);
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Releasing the back key forwards to the dismiss listener without dismissing.
                // Returning false leaves the key event unconsumed.
                if (dismissListener != null && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dismissListener.onDismiss(dialog);
                }
                return false;
            }
        });

        BaseBrowserActivity activity = null;
        if (mContext instanceof BaseBrowserActivity) {
            activity = (BaseBrowserActivity) mContext;
        }
        // The dialog is shown only in a BaseBrowserActivity that is not finishing, and the display
        // is logged with the shop's m_id, or "" if that is null.
        if (activity != null && !activity.isFinishing() && !mDialog.isShowing()) {
            mDialog.show();
            String ent;
            ent = info.getM_id();
            if (ent == null) {
                ent = "";
            }
            HashMap<String, String> eventData = new HashMap<>();
            eventData.put("sid", ent);
            UserActLogCenter.onEvent(mContext, "velrono_rule_display", eventData);
        }
        // Returns true once the content passes every check, even if the activity check above
        // skipped showing. The caller then marks the alert as shown.
        return true;
    }

    @Override
    protected ProgressBar getProgressBar() {
        // The page progress bar lives in the title bar, so hiding the title also hides progress.
        return mTitleBarView.mProgress;
    }

    @Override
    public void setProgressBarVisible(boolean visible) {
        if (visible) {
            mTitleBarView.mProgress.setVisibility(View.VISIBLE);
        } else {
            mTitleBarView.mProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitlebarVisible(boolean visable) {
        // GONE rather than INVISIBLE, so the page takes up the title's space while it is hidden.
        if (mTitleBarView != null) {
            if (visable) {
                mTitleBarView.setVisibility(View.VISIBLE);
            } else {
                mTitleBarView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRequestError(int code, String errorMessage) {
        // 请求失败,隐藏标题栏的内容区域,把标题居中(已默认居中)
        tryToHideDefaultTips();
        // The decoration area is hidden and the title reset and centered vertically, so it does
        // not sit off to one side.
        if (mTitleBarView.flDecArea != null) {
            mTitleBarView.flDecArea.setVisibility(View.GONE);
        }
        mTitleBarView.setTitleTxt2Normal();
        RelativeLayout.LayoutParams layoutpare = (android.widget.RelativeLayout.LayoutParams) mTitleBarView.titleTxtView
                .getLayoutParams();
        layoutpare.addRule(RelativeLayout.CENTER_VERTICAL);
        mTitleBarView.titleTxtView.setLayoutParams(layoutpare);
    }

    @Override
    public void onRequestSuccess(final GoshopInfoBean results) {
        if (results != null && !TextUtils.isEmpty(results.superProductDiscountTip)) {
            // A failure in the discount tips pop is swallowed, so the share data below is still
            // stored.
            try {
                showTipsPop(results.superProductDiscountTip);
            } catch (Exception ex) {
            }
        }
        // A null or empty list keeps the previous share list. The share action, by contrast, is
        // replaced even when the new value is null.
        if (results != null && results.shareList != null && !results.shareList.isEmpty()) {
            shareList = results.shareList;
        }
        if (results != null) {
            shareAction = results.shareAction;
        }
    }

    private void setTitleAndBottomBarVisible(boolean isVisible) {
        // Both directions animate the title between 0 and the saved original height, together with
        // the web container.
        if (isVisible) {
            animationManager.showBrowserTitleAndBottom(
                    mTitleBarView, rootWebView, originalTitleHeight);
        } else {
            animationManager.hideBrowserTitleAndBottom(
                    mTitleBarView, rootWebView, originalTitleHeight);
        }
    }




    @Override
    public void showAssistantLayer() {
        // A new card-password layer is added at the top of the page area on each call. Event type
        // 242 fills it later.
        mCardPwdPopupView = new CardPwdPopupView(getContext().getApplicationContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP;
        mPageView.addView(mCardPwdPopupView, lp);
    }

    private void updateAssistantLayer(AssistantBean assistantBean) {
        // Ignored until both the fetched card data and the layer exist.
        if (assistantBean != null && mCardPwdPopupView != null) {
            mCardPwdPopupView.update(assistantBean.getCardid(), assistantBean.getCardpwd());
        }
    }

    @Override
    public void showTbBtLayer(boolean isShow, String url) {
        // The tb layer is a 40 dp strip at the bottom of the page area, created once. Hiding
        // removes it and nulls it, so the next show builds a new one.
        if (isShow) {
            if (mTbbtPopupView == null) {
                mTbbtPopupView = new TbbtPopupView(getContext().getApplicationContext(), url, this);

                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(getContext(), 40));
                lp.gravity = Gravity.BOTTOM;
                mPageView.addView(mTbbtPopupView, lp);
            }
        } else {
            mPageView.removeView(mTbbtPopupView);
            mTbbtPopupView = null;
        }
    }

    @Override
    public void showCloseTransparentWv() {
        // The transparent close button exists only in style 5. It is created once, 32 dp square
        // with 5 dp padding at the top right, and then only made visible again.
        if (style == 5) {
            if (mIvCloseTransparentWebView == null) {
                mIvCloseTransparentWebView = new ImageView(getContext());
                mIvCloseTransparentWebView.setImageResource(R.drawable.btn_close_transparent_webview);
                int padding = Utils.dip2px(getContext(), 5);
                mIvCloseTransparentWebView.setPadding(padding, padding, padding, padding);
                int widthAndHeight = Utils.dip2px(getContext(), 32);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(widthAndHeight, widthAndHeight);
                lp.gravity = Gravity.RIGHT;
                lp.setMargins(0, Utils.dip2px(getContext(), 5), Utils.dip2px(getContext(), 8), 0);
                mPageView.addView(mIvCloseTransparentWebView, lp);
                mIvCloseTransparentWebView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        finishFragment();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            } else {
                mIvCloseTransparentWebView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void hideCloseTransparentWv() {
        // INVISIBLE keeps the button's space, so showing it again needs no new layout.
        if (style == 5) {
            if (mIvCloseTransparentWebView != null) {
                mIvCloseTransparentWebView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void setMoreMenu(int pos, int showMenu) {
        mTitleBarView.setMoreMenu(pos, showMenu);
    }

    @Override
    public void showYiqigou(GoshopInfoYqg infoYqg) {
        mTitleBarView.showYqg(infoYqg);
    }

    @Override
    public void uiOnPageFinish() {
        super.uiOnPageFinish();
        hideCloseTransparentWv();
    }

    private void onEventAsync(WebViewEvent event) {
        // Type 241 with alt "tmallCoupons" and a valid login fetches card data on a background
        // thread. The result is posted back as a type-242 event, and a failed request is printed
        // and dropped.
        switch (event.type) {
            case 241:
                BackgroundWorker.runBackground(new Runnable() {
                    @Override
                    public void run() {
                        if ("tmallCoupons".equals(alt)) {
                            if (Utils.isUserOAuthValid()) {
                                GetCiParam params = new GetCiParam(VelronoApplication.instance);
                                params.setUserid(VelronoApplication.userAuthdata.id + "");
                                params.setVerify_code(VelronoApplication.userAuthdata.verifyCode);
                                params.setApi("https://passport.shop.example/mobileapi/v1/payaccount/gtci");
                                try {
                                    AssistantBean result =
                                            VelronoApi.getInstance(VelronoApplication.instance).getCi(params);
                                    WebViewEvent updateEvent = new WebViewEvent();
                                    updateEvent.data = result;
                                    updateEvent.type = 242;
                                    EventBusManager.getInstance().post(updateEvent);
                                } catch (HttpException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void onReceiveEvent(String action, BaseEvent event) {
        super.onReceiveEvent(action, event);
        // Each WebViewEvent goes to both handlers on the delivering thread. The first updates
        // views for 242, the second starts the fetch for 241.
        if (WebViewEvent.class.getName().equals(action) && event instanceof WebViewEvent) {
            onEventMainThread((WebViewEvent) event);
            onEventAsync(((WebViewEvent) event));
        }
    }

    @Override
    protected IntentFilter getEventFilter() {
        // Adds the WebViewEvent action to whatever filter the base class provides, creating one if
        // it returned null, so these events are delivered here.
        IntentFilter intentFilter = super.getEventFilter();
        if (intentFilter == null) {
            intentFilter = new IntentFilter();
        }
        intentFilter.addAction(WebViewEvent.class.getName());
        return intentFilter;
    }

    private void onEventMainThread(WebViewEvent event) {
        // Only type 242, whose data holds the fetched AssistantBean, changes anything here.
        switch (event.type) {
            case 242:
                updateAssistantLayer(event.data);
                break;
        }
    }

    @Override
    public void hideGoshopTip() {
        // The flt guide is shown and the visit time saved only when an overlay was actually
        // present and the shop is known. The overlay is removed in every case.
        stopAnimation();
        if (mGoshopPop != null && shopinfo != null) {
            FltManager.showFltGuide(getActivity(), shopinfo, rootView);
            FltManager.getInstance().saveVisitTime(shopinfo.getId());
        }
        removeGoshopPop();
    }

    @Override
    public void showBottomBarWithoutAnimation() {
        // Snaps the bar into view without animation. The container gets a bottom margin of one bar
        // height, the area's offset is reset and its tag set to "shown", and a rule bar's
        // animation is switched back on.
        if ((ruleInfo == null || ruleInfo.bottomBarFlag)
                && bottomArea.getVisibility() == View.VISIBLE) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootWebView.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, (int) getResources().getDimension(R.dimen.bottom_bar_height));
            rootWebView.setLayoutParams(layoutParams);
            bottomArea.setTranslationY(0.0F);
            bottomArea.setTag("shown");
            if (isShowingVelronoRuleBar()) {
                bottomBar.setAnimationEnable(true);
            }
        }
    }

    @Override
    public void showBottomBar() {
        // Only an attached fragment can read the dimension resource for the bar height.
        if (ruleInfo == null || ruleInfo.bottomBarFlag) {
            if (isAdded()) {
                ajustWebViewAndBarPos((int) getResources().getDimension(R.dimen.bottom_bar_height));
            }
        }
    }

    //点击继续购买关闭webview
    private void showBottomBarContinueBuy() {
        // Only in style 6. The close button is shown and a rule bar's hide animation is disabled
        // so the continue-buy bar stays fixed. A ViewStub inflates only once, and initData is the
        // only caller of this method.
        if ((ruleInfo == null || ruleInfo.bottomBarFlag) && style == 6) {
            mTitleBarView.titleCloseView.setVisibility(View.VISIBLE);
            if (isShowingVelronoRuleBar()) {
                bottomBar.setAnimationEnable(false);
            }
            ViewStub stub = (ViewStub) rootView.findViewById(R.id.bottom_bar_continue_buy);
            stub.setLayoutResource(R.layout.bottom_bar_continue_buy);
            View bar = stub.inflate();
            bar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Tapping the continue-buy bar closes the whole page, not just one history
                    // step.
                    finishPage();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootWebView
                    .getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin,
                    layoutParams.rightMargin,
                    (int) getResources().getDimension(R.dimen.bottom_bar_height));
            rootWebView.setLayoutParams(layoutParams);
        }
    }

    private void ajustWebViewAndBarPos(int ajustHeight) {
        final Object state = bottomArea.getTag();
        // A hidden or hiding bar is animated back in. With no tag yet, the margin is set to the
        // given height and the tag to "shown". A bar that is already shown or showing is left
        // unchanged, and the height is unused.
        if ("hidden".equals(state) || "hiding".equals(state)) {
            animationManager.toggleBottomBar(bottomArea, rootWebView, true, this);
        } else if (state == null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootWebView.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, ajustHeight);
            rootWebView.setLayoutParams(layoutParams);
            bottomArea.setTag("shown");
        }
    }

    @Override
    public void showSpecBottomBar(int style, String link) {
        // An invalid style removes the rule bar. Styles 101 and 102 also show a toast asking the
        // user to confirm rebate info.
        if (ruleInfo == null || ruleInfo.bottomBarFlag) {
            mTitleBarView.setTitleTxt2Normal();
            flagBarAndTitle = true;
            if (!isStyleValid(style)) {
                destroyBottomBar();
            } else {
                if (101 == style ||
                        102 == style) {
                    CustomToast.createToast(mContext.getString(R.string.make_sure_velrono_info), mContext).show();
                }
                // The bar is built once. If it is not already in the bottom area, that area's
                // contents, such as a haitao bar, are replaced and the area is sized to one bar
                // height.
                if (bottomBar == null) {
                    bottomBar = new BottomBarView(mContext);
                    bottomBar.setVisibility(View.VISIBLE);
                    bottomBar.setListener(this);
                }
                if (!isShowingVelronoRuleBar()) {
                    bottomArea.removeAllViews();
                    bottomArea.addView(bottomBar);
                    ViewGroup.LayoutParams vg = bottomArea.getLayoutParams();
                    vg.height = mContext.getResources().getDimensionPixelOffset(
                            R.dimen.bottom_bar_height);
                    bottomArea.setLayoutParams(vg);
                    bottomArea.setVisibility(View.VISIBLE);
                }
                if (isAdded()) {
                    ajustWebViewAndBarPos((int) getResources().getDimension(R.dimen.bottom_bar_height));
                }
                if (6 != style) {
                    bottomBar.setAnimationEnable(true);
                }
                bottomBar.updateViewByStyle(style, link);
            }
        }
    }

    @Override
    public void showBottomBar(GoshopInfoBarInfo barInfos, String shopId) {
        // This mirrors showSpecBottomBar, but checks the bar info's type instead of a style. A
        // null bar info removes the bar.
        if (ruleInfo == null || ruleInfo.bottomBarFlag) {
            mTitleBarView.setTitleTxt2Normal();
            flagBarAndTitle = true;
            if (barInfos == null || !isTypeValid(barInfos.getType())) {
                destroyBottomBar();
            } else {
                if (bottomBar == null) {
                    bottomBar = new BottomBarView(mContext);
                    bottomBar.setVisibility(View.VISIBLE);
                    bottomBar.setListener(this);
                }
                if (!isShowingVelronoRuleBar()) {
                    bottomArea.removeAllViews();
                    bottomArea.addView(bottomBar);
                    ViewGroup.LayoutParams vg = bottomArea.getLayoutParams();
                    vg.height = mContext.getResources().getDimensionPixelOffset(
                            R.dimen.bottom_bar_height);
                    bottomArea.setLayoutParams(vg);
                    bottomArea.setVisibility(View.VISIBLE);
                }
                if (isAdded()) {
                    ajustWebViewAndBarPos((int) getResources().getDimension(R.dimen.bottom_bar_height));
                }
                // Here style is the fragment's field. Style 6, the continue-buy layout, keeps the
                // bar from hiding on scroll.
                if (6 != style) {
                    bottomBar.setAnimationEnable(true);
                }
                bottomBar.updateViewByType(barInfos, shopId);
            }
        }
    }

    private void destroyBottomBar() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootWebView.getLayoutParams();
        // The container's bottom margin is reset even when no rule bar is present. The area is
        // hidden only if nothing else is left in it.
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, 0);
        rootWebView.setLayoutParams(layoutParams);
        if (isShowingVelronoRuleBar()) {
            bottomBar.removeAnimation();
            bottomBar.setVisibility(View.GONE);
            bottomArea.setTag(null);
            bottomArea.removeView(bottomBar);
            bottomBar = null;
            if (bottomArea.getChildCount() == 0) {
                bottomArea.setVisibility(View.GONE);
            }
        }
    }

    private boolean isTypeValid(int type) {
        // Accepts bar types 1 to 6.
        return type == 1
                || type == 2
                || type == 3
                || type == 4
                || type == 5
                || type == 6;
    }

    private boolean isStyleValid(int style) {
        // Accepts styles 101, 102 and 104 to 107.
        return style == 101
                || style == 102
                || style == 105
                || style == 104
                || style == 106
                || style == 107;
    }

    @Override
    public void showVelronoRuleDialog() {
        // Opens the same rule popup as the decoration area, but logs it as opened from the bottom
        // bar.
        showGoshopPopUp();
        HashMap<String, String> eventData = new HashMap<>();
        eventData.put("ptid", mCurrentShopId + "");
        UserActLogCenter.onEvent(mContext, "flrule_show_bottom", eventData);
    }

    @Override
    public void showLinkAction(SuperfanActionBean actionBean) {
        Utils.doAction((Activity) mContext, actionBean, null);
    }

    @Override
    public void showToast(String msg) {
        CustomToast.createToast(msg, mContext).show();
    }

    @Override
    public void showLinkScheme(String scheme) {
        Utils.openVelronoScheme(mContext, scheme);
    }

    @Override
    public void showBottomToast(Toast toast) {
        // Bottom toasts are dropped while the goshop overlay is up, and the end of the overlay's
        // hide shows the bar's own stored toast instead. After showing, that stored toast is
        // cleared so it does not appear twice.
        if (toast != null && !isGoshopShow()) {
            toast.show();
            if (isShowingVelronoRuleBar()) {
                bottomBar.setToast(null);
            }
        }
    }

    @Override
    public void showFav(boolean visible, boolean status) {
        mTitleBarView.showFav(visible, status);
    }

    @Override
    public void showCommonFav(int visiable, boolean status) {
        mTitleBarView.showCommonFav(visiable == View.VISIBLE, status);
    }

    @Override
    public void refreshCommonFav(boolean positive) {
        mTitleBarView.refReshCommonFav(positive);
    }

    @Override
    public void setFavType(int type) {
        mTitleBarView.setFavType(type);
    }

    @Override
    public void showRequestSuccess() {

    }

    @Override
    public void showRequestError(String error) {

    }

    private void tryAddHaitaoBarView() {
        // The haitao bar is built once. It replaces any rule bar in the bottom area and reserves
        // the haitao bar height.
        if (haitaoBarView == null) {
            haitaoBarView = new HaitaoBarView(mContext);
            haitaoBarView.setVisibility(View.VISIBLE);
        }
        if (!isShowingHaitaoBar()) {
            bottomArea.removeAllViews();
            bottomArea.addView(haitaoBarView);
            bottomArea.setVisibility(View.VISIBLE);
        }
        if (isAdded()) {
            ajustWebViewAndBarPos((int) getResources().getDimension(R.dimen.ht_bottom_bar_height));
        }
    }

    @Override
    public void updateHaitaoBottom(HaitaoBean haitaoItemBean) {
        tryAddHaitaoBarView();
        if (haitaoBarView != null) {
            haitaoBarView.updateHaitaoBottom(haitaoItemBean);
        }
    }

    @Override
    public void showLoadingBottom() {
        tryAddHaitaoBarView();
        if (haitaoBarView != null) {
            haitaoBarView.showLoadingBottom();
        }
    }

    @Override
    public void hideHaitaoBottom() {
        // This mirrors destroyBottomBar for the haitao bar, clearing its content before dropping
        // it.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootWebView.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, 0);
        rootWebView.setLayoutParams(layoutParams);
        if (haitaoBarView != null && bottomArea.indexOfChild(haitaoBarView) >= 0) {
            haitaoBarView.setVisibility(View.GONE);
            haitaoBarView.clear();
            bottomArea.removeView(haitaoBarView);
            haitaoBarView = null;
            if (bottomArea.getChildCount() == 0) {
                bottomArea.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void updateTlIconVisible(boolean isShow, boolean isEnable) {
        // The plugin is created on first use and then keeps control of its icon inside rootView.
        if (translatePlugin == null) {
            translatePlugin = new TranslatePlugin(mContext);
        }
        translatePlugin.updateIconVisible(this, rootView, isShow, isEnable);
    }

    @Override
    public void updateCSIconVisible(boolean isShow, boolean isEnable, HaitaoBean haitaoBean) {
        if (customerServicePlugin == null) {
            customerServicePlugin = new CustomerServicePlugin(mContext);
        }
        customerServicePlugin.updateIconVisible(rootView, isShow, isEnable, haitaoBean);
    }

    private boolean isShowingVelronoRuleBar() {
        // True only while the rule bar is actually a child of the bottom area, not merely built.
        return bottomBar != null && bottomArea.indexOfChild(bottomBar) > -1;
    }

    private boolean isShowingHaitaoBar() {
        return haitaoBarView != null && bottomArea.indexOfChild(haitaoBarView) > -1;
    }

    private View barToastLayout;
    private View barToastCloseView;
    private TextView barToastTv;
    /**
     * Hides the pre-pay toast. It runs only as a post from showPrePayBarToast, after the layout
     * has been looked up.
     */
    private final Runnable hideBarToastRunnable = new Runnable() {
        @Override
        public void run() {
            barToastLayout.setVisibility(View.GONE);
        }
    };

    @Override
    public void showPrePayBarToast(String text) {
        // The toast layout is inflated from its stub on first use. Its close button turns the
        // toast off for good, both in memory and in preferences.
        if (barToastLayout == null) {
            ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.pre_pay_bar_toast);
            viewStub.inflate();
            barToastLayout = rootView.findViewById(R.id.bar_toast_layout);
            barToastCloseView = rootView.findViewById(R.id.iv_close_toast);
            barToastTv = (TextView) rootView.findViewById(R.id.bar_toast_tv);
            barToastCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    mCanshowBarToast = false;
                    VelronoPerference.saveBoolean(mContext, SHOW_PRE_PAY_BAR_TAOST, false);
                    barToastLayout.setVisibility(View.GONE);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        barToastTv.setText(text);
        barToastLayout.setVisibility(View.VISIBLE);

        // Restarts the three-second hide, so repeated calls keep the toast up three seconds after
        // the latest text.
        mainThreadHandler.removeCallbacks(hideBarToastRunnable);
        mainThreadHandler.postDelayed(hideBarToastRunnable, 3000);
    }

    @Override
    public boolean canShowPrePayBarToast() {
        return mCanshowBarToast;
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected void initImmersionBar() {
        // The fake view stands in for the status bar. Keyboard handling is enabled and KitKat
        // navigation-bar tinting is turned off.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarView(statusBarFakeView).keyboardEnable(true)
                .navigationBarWithKitkatEnable(false)
                .init();
    }
}
