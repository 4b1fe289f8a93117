/*
 * Base fragment that tracks whether it is visible, records page-property tags once per visible
 * period, and wires optional event, status-bar, tracing and task hooks for subclasses. Visibility
 * comes from two sources, setUserVisibleHint (pager style) and onHiddenChanged (show/hide style),
 * and both write the shared isVisible flag. Tagging runs through tagCreateProperty and
 * tagDestoryProperty, with isTaged keeping the create call to once until a destroy call resets it.
 * onCreate registers an event receiver only when getEventFilter returns a filter, reads arguments
 * into mComInfo and mNeedBackIcon, then calls the initProperty hook. onDestroy and
 * detachAllAsyncTask both unregister that receiver and call cancelTask.
 */
package com.velrono.android.basicarc.ui.activity.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.velrono.android.basicarc.controller.AbstractController;
import com.velrono.android.basicarc.general.support.scrollable.CanScrollVerticallyDelegate;
import com.velrono.android.basicarc.general.support.scrollable.HeaderCanScrollVerticallyDelegate;
import com.velrono.android.basicarc.general.support.scrollable.OnFlingOverListener;
import com.velrono.android.basicarc.general.support.scrollable.OnScrollChangedListener;
import com.velrono.android.basicarc.interfaces.IScrollableCallBack;
import com.velrono.android.basicarc.interfaces.NewWorkAccessPolicy;
import com.velrono.android.basicarc.manager.EventBusManager;
import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.model.bean.PageProperty;
import com.velrono.android.basicarc.model.bean.event.BaseEvent;
import com.velrono.android.basicarc.model.bean.event.HolderEvent;
import com.velrono.android.basicarc.ui.activity.task.FLGenericTask;
import com.velrono.android.basicarc.ui.fragment.IFragmentListener;
import com.velrono.android.basicarc.util.ComInfoHelper;
import com.velrono.android.basicarc.util.DataUtils;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.statusbar.ImmersionBar;
import com.velrono.android.lib.R;
import com.velrono.android.module.receiver.BaseBroadCastReceiver;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.Serializable;
import java.util.UUID;

@NBSInstrumented
public class BaseFragment extends Fragment implements CanScrollVerticallyDelegate, HeaderCanScrollVerticallyDelegate, OnFlingOverListener, OnScrollChangedListener {
    /**
     * 1000 * 60 * 5 = 300000 ms, five minutes; the field is static and not final, so any code can
     * reassign it for every instance.
     */
    public static int REFRESH_TIME_INTERNAL = 1000 * 60 * 5;
    public NBSTraceUnit _nbs_trace;
    /**
     * The constructor gives each instance a fresh random UUID, so two fragments of the same class
     * still pass distinct properties to the DataUtils tag calls.
     */
    public PageProperty pageProperty = new PageProperty();
    protected ComInfoHelper.ComInfo mComInfo;
    protected boolean mNeedBackIcon;
    protected IFragmentListener mIFragmentListener;
    protected AbstractController controller;
    /**
     * Starts false and is written only by setUserVisibleHint and onHiddenChanged; a fragment that
     * receives neither callback is never tagged from onResume.
     */
    protected boolean isVisible;
    protected IScrollableCallBack mIScrollableCallBack;
    protected ImmersionBar mImmersionBar;
    private boolean needTag; // whether this fragment needs tag property
    /**
     * Guard that keeps tagCreateProperty to once per visible period; onPause and a false
     * user-visible hint clear it so the next visible period tags again.
     */
    private boolean isTaged;
    /**
     * Set in onActivityCreated; setUserVisibleHint can arrive before that, so
     * checkFragmentVisisble needs both this and isVisible.
     */
    private boolean isPrepared;
    private float mLastY;
    private float mHideSlop;
    private boolean mIsUpSlide;

    public BaseFragment() {
        super();
        String uuid = UUID.randomUUID().toString();
        this.pageProperty.setUuid(uuid);
    }

    public void setIScrollableCallBack(IScrollableCallBack callBack) {
        mIScrollableCallBack = callBack;
    }

    private BroadcastReceiver eventReceiver;

    public ComInfoHelper.ComInfo obtainComInfo() {
        return mComInfo;
    }

    /**
     * Creates mComInfo lazily, so this is safe to call before initIntentExtra has run.
     */
    public void onUpdateComInfo(String rf, String ci) {
        if (mComInfo == null) {
            mComInfo = new ComInfoHelper.ComInfo();
        }
        mComInfo.update(rf, ci);
    }

    public boolean isNeedTag() {
        return needTag;
    }

    public void setNeedTag(boolean needTag) {
        this.needTag = needTag;
    }

    /**
     * Hook reached only for intents that pass the filter from getEventFilter and carry a BaseEvent
     * under "extra_event".
     */
    protected void onReceiveEvent(String action, BaseEvent event) {
    }

    protected IntentFilter getEventFilter() {
        return null;
    }

    /**
     * Order matters: the receiver is registered first, then mHideSlop is read from resources, and
     * initProperty runs last so subclass overrides already see mComInfo and mNeedBackIcon.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());

        super.onCreate(savedInstanceState);

        registereEventReceiver();

        mHideSlop = getResources().getDimension(R.dimen.sf_hide_slop);

        initIntentExtra();

        initProperty();
    }

    protected void initProperty() {

    }

    /**
     * Does nothing unless setNeedTag(true) was called and the host activity is a
     * BaseSherlockActivity.
     */
    protected void tagCreateProperty() {
        if (needTag) {
            Activity mHost = getActivity();
            if (mHost instanceof BaseSherlockActivity) {
                DataUtils.tagCreatePropertyImpl(mHost, pageProperty);
            }
        }
    }

    protected void tagDestoryProperty() {
        if (needTag) {
            Activity mHost = getActivity();
            if (mHost instanceof BaseSherlockActivity) {
                DataUtils.tagDestoryPropertyImpl(mHost, pageProperty);
            }
        }
    }

    /**
     * register listener for event from EventBus
     */
    private void registereEventReceiver() {
        // A null filter leaves eventReceiver null and registers nothing; onDestroy still passes
        // that field to unregister.
        IntentFilter intentFilter = getEventFilter();
        if (intentFilter != null) {
            eventReceiver = new BaseBroadCastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {

                    String action = intent.getAction();
                    Serializable eventObj = intent
                            .getSerializableExtra("extra_event");
                    // Intents with an empty action, or an extra that is missing or not a BaseEvent
                    // (instanceof is false for null), are dropped.
                    if (!TextUtils.isEmpty(action) && eventObj instanceof BaseEvent) {
                        onReceiveEvent(action, (BaseEvent) eventObj);
                    }
                }
            };
            // Registration is bound to the activity attached during onCreate; onDestroy
            // unregisters against getActivity() in the same way.
            EventBusManager.getInstance().register(getActivity(),
                    eventReceiver, intentFilter);

        }
    }

    /**
     * initialize the intent extra
     */
    protected void initIntentExtra() {
        Bundle bundle = getArguments();
        Intent intent = BaseSherlockActivity.fragmentArgumentsToIntent(bundle);
        // A missing "title_need_back_icon" argument defaults to true.
        mNeedBackIcon = intent.getBooleanExtra("title_need_back_icon", true);
        // Any ComInfo created earlier is replaced here, so only the "rf" and "ci" from the current
        // arguments remain.
        mComInfo = new ComInfoHelper.ComInfo();
        String rf = intent.getStringExtra("rf");
        String ci = intent.getStringExtra("ci");
        onUpdateComInfo(rf, ci);
    }

    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.info_lowtaobao));
        builder.setTitle(getString(R.string.remind));
        builder.setPositiveButton(getString(R.string.update_now), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                UserActLogCenter.onEvent(getActivity(), "lowtaobao_up");
                // The URL comes from Utils.spCheck under the "TB_DOWNLOAD_URL" key, with the
                // download-url string resource as its third argument.
                Intent notificationIntent = new Intent("android.intent.action.VIEW",
                        Uri.parse(Utils.spCheck("TB_DOWNLOAD_URL", getActivity(), getActivity().getResources().getString(R.string.taobao_download_url))));
                getActivity().startActivity(notificationIntent);
            }
        });
        builder.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                UserActLogCenter.onEvent(getActivity(), "lowtaobao_cancel");
            }
        });

        builder.create().show();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isImmersionBarEnabled()) {
            // Errors while setting up the status bar are printed and swallowed so view creation
            // still completes.
            try {
                initImmersionBar();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        // Keeps isVisible in step for fragments that are shown and hidden instead of paged; the
        // bar's settings are applied again on each show.
        isVisible = !isHidden;
        if (!isHidden && mImmersionBar != null) {
            mImmersionBar.init();
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered and tasks are cancelled before super.onDestroy; the bar is
        // destroyed after it.
        EventBusManager.getInstance().unregister(getActivity(), eventReceiver);
        cancelTask();
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * cancle all async task if needed
     */
    protected void cancelTask() {

    }

    /**
     * cancle all the task linked with the activity
     */
    public void detachAllAsyncTask() {
        // Same first two steps as onDestroy, for callers that need them before destruction;
        // onDestroy will still run them again later.
        EventBusManager.getInstance().unregister(getActivity(), eventReceiver);
        cancelTask();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisible) {
            // Tag first, then set the flag; runAfterFragmentVisible does the same pair in the
            // opposite order, with the same result.
            if (!isTaged) {
                tagCreateProperty();
                isTaged = true;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a visible fragment records the destroy tag here, and clearing isTaged lets the next
        // onResume tag again.
        if (isVisible) {
            tagDestoryProperty();
            isTaged = false;
        }
    }

    @Override
    public void onStop() {
        // This uses Fragment.isVisible(), not the isVisible field used for tagging in onPause. The
        // session stops before super.onStop.
        NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), isVisible());
        super.onStop();
    }

    public void setIFragmentListener(IFragmentListener listener) {
        mIFragmentListener = listener;
    }

    public void onEvent(final HolderEvent event) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back through getUserVisibleHint instead of the parameter; a true hint
        // tags only once onActivityCreated has set isPrepared.
        if (getUserVisibleHint()) {
            isVisible = true;
            // can load data at here
            checkFragmentVisisble();
        } else {
            isVisible = false;
            // Called whether or not a create tag was recorded, since tagDestoryProperty checks
            // only needTag and the host type.
            tagDestoryProperty();
            isTaged = false;
        }

    }

    // lazy load fragment data
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers the case where the visible hint arrived before the activity was ready: the
        // deferred check runs now.
        isPrepared = true;
        checkFragmentVisisble();
    }

    private void checkFragmentVisisble() {
        if (isPrepared && isVisible) {
            runAfterFragmentVisible();
        }
    }

    /**
     * called after the fragment is visible
     */
    public void runAfterFragmentVisible() {
        if (!isTaged) {
            isTaged = true;
            this.tagCreateProperty();
        }
    }

    public boolean shouldShowInterstitialPopUp() {
        // Default is to allow the pop-up; subclasses return false to block it.
        return true;
    }

    public void onSplashCanceled() {

    }

    @Override
    public void onStart() {
        // The session starts before super.onStart, mirroring onStop, which stops it before
        // super.onStop.
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return false;
    }

    @Override
    public void onScrollChanged(int y, int oldY, int maxY) {
    }

    @Override
    public void onFlingOver(int y, long duration) {
    }

    protected boolean isImmersionBarEnabled() {
        // Off by default, so onViewCreated never builds an immersion bar unless a subclass returns
        // true.
        return false;
    }

    protected void initImmersionBar() {
        initDarkFontImmersionBar(R.color.status_bar_light_bg_color);
    }

    protected final void initDarkFontImmersionBar(@ColorRes int statusBarColor) {

        // white bg color
        if (ImmersionBar.isSupportStatusBarDarkFont() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mImmersionBar = ImmersionBar.with(this);
            mImmersionBar.statusBarColor(statusBarColor)
                    .statusBarDarkFont(true)
                    .fitsSystemWindows(true)
                    .keyboardEnable(true)
                    .navigationBarWithKitkatEnable(false)
                    .init();
        } else {
            // white font bg color
            initWhiteFontImmersionBar(R.color.black);
        }
    }

    protected final void initWhiteFontImmersionBar(@ColorRes int statusBarColor) {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarColor(statusBarColor)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .navigationBarWithKitkatEnable(false)
                .init();
    }

    @Override
    public boolean canHeaderScrollVertically(int direction) {
        return false;
    }

    protected void executeNewWork(@NonNull FLGenericTask task) {
        Activity activity = getActivity();
        // A host implementing NewWorkAccessPolicy decides how the task runs; otherwise, or when
        // detached (getActivity() null fails instanceof), execute2 runs it directly.
        if (activity instanceof NewWorkAccessPolicy) {
            ((NewWorkAccessPolicy) activity).executeNewWork(task);
        } else {
            task.execute2();
        }
    }
}
