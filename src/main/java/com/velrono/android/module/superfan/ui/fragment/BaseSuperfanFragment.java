/*
 * Serves as the shared base for the superfan screens' fragments: it loads ad data and
 * limited-recommendation data through two providers created in onCreate, and hands the results to
 * empty hooks that subclasses override to draw them. It also starts a user-data request whose
 * result reaches the host activity through OnUpdateSuspendedActivity, turns scroll direction into
 * bottom-bar events on the event bus, and reacts to resource-change events by calling further
 * hooks. cancelTask tears down both providers and the user-data task.
 */
package com.velrono.android.module.superfan.ui.fragment;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.velrono.android.basicarc.controller.AbstractController;
import com.velrono.android.basicarc.interfaces.OnUpdateSuspendedActivity;
import com.velrono.android.basicarc.interfaces.SuperfanFragmentInterface;
import com.velrono.android.basicarc.manager.EntranceSuperfan;
import com.velrono.android.basicarc.manager.EventBusManager;
import com.velrono.android.basicarc.model.bean.SuperfanCategoryList;
import com.velrono.android.basicarc.model.bean.SuperfanProductBean;
import com.velrono.android.basicarc.model.bean.SuspendedActivityBean;
import com.velrono.android.basicarc.model.bean.TabBean;
import com.velrono.android.basicarc.model.bean.UserdataBean;
import com.velrono.android.basicarc.model.bean.event.BaseEvent;
import com.velrono.android.basicarc.model.bean.event.SFRChangedEvent;
import com.velrono.android.basicarc.model.bean.event.SuperfanActivityBottomBarEvent;
import com.velrono.android.basicarc.ui.activity.base.BaseFragment;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.module.ad.model.AdDataProvider;
import com.velrono.android.module.ad.model.bean.AdStruct;
import com.velrono.android.module.asynctask.GetUserdataTask;
import com.velrono.android.module.model.DataProviderCallback;
import com.velrono.android.module.superfan.activity.SuperFanActivity;
import com.velrono.android.module.superfan.model.bean.SfLimitRec;
import com.velrono.android.module.superfan.model.provider.SfLimitRecProvider;

public abstract class BaseSuperfanFragment extends BaseFragment implements SuperfanFragmentInterface{

    /**
     * Values for scrollUpStat, which subclasses set; handleBottomEvent posts nothing for
     * SCROLL_STAT_NONE.
     */
    protected static final int SCROLL_STAT_NONE = 0;
    protected static final int SCROLL_STAT_UP = 1;
    protected static final int SCROLL_STAT_DOWN = 2;


    protected int scrollUpStat;

    public static volatile SuperfanCategoryList categoryList;

    protected SuperfanFragmentInterface.FragmentScollListener mFragmentScollListener;
    protected OnUpdateSuspendedActivity mCallback;

    protected TabBean mUiTabBean;

    protected boolean tabChanged;
    protected AdDataProvider mAdManager;
    protected SfLimitRecProvider mSfLimitRecProvider;
    protected boolean hasLoadAdData;

    /**
     * Static, so the last ad struct loaded is shared by every instance of this class and its
     * subclasses; handleRemoteAdData compares new remote data against it.
     */
    public static AdStruct commonActivityBean2;
    protected SuperfanProductBean mOneDollarProduct;
    protected SuspendedActivityBean mSuspendedActivityBean;

    private boolean hasBottomBar = true;
    private GetUserdataTask mGetOneDollarBuyTask;
    private AbstractController.IAdapter<UserdataBean> yygListener;
    /**
     * Created lazily and reused for every post, with only isEnable changing between posts.
     */
    private SuperfanActivityBottomBarEvent mEvent;



    protected void handleBottomEvent() {
        String styleA = "b";
        // Nothing is posted when the entrance version style equals "b" ignoring case, when the
        // bottom bar is off, or when the host is not a SuperFanActivity.
        if (!styleA.equalsIgnoreCase(EntranceSuperfan.getVersionStyle()) && hasBottomBar) {
            Activity activity = getActivity();
            if (activity instanceof SuperFanActivity) {
                if (mEvent == null) {
                    mEvent = new SuperfanActivityBottomBarEvent();
                    mEvent.type = 241;

                }
                // Scrolling down enables the bar and scrolling up disables it.
                if (scrollUpStat == SCROLL_STAT_DOWN) {
                    mEvent.isEnable = true;
                    EventBusManager.getInstance().post(mEvent);
                } else if (scrollUpStat == SCROLL_STAT_UP) {
                    mEvent.isEnable = false;
                    EventBusManager.getInstance().post(mEvent);
                }
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // cancelTask relies on both providers having been created here.
        mAdManager = new AdDataProvider("sfindex");
        mAdManager.setCallback(new AdDateProviderCallback());
        mSfLimitRecProvider = new SfLimitRecProvider(new SfLimitRecCallback());
    }

    @Override
    public boolean hasBottomBar() {
        return hasBottomBar;
    }

    @Override
    public void setHasBottomBar(boolean hasBottomBar) {
        this.hasBottomBar = hasBottomBar;
    }

    @Override
    public void onShowBottomBar() {

    }

    @Override
    public void onHideBottomBar() {

    }

    /**
     * Estimates the list's vertical scroll from the first child's top and the first visible
     * position. For position 0 the height term is 0, so a first child at top -40 gives 40; for
     * position 2 with top -40 it is 40 + 2*3000*2 + 3000 = 15040.
     */
    public int getScrollY(AbsListView view, int firstVisibleItem) {
        final View c = view.getChildAt(0);
        int scrollY = 0;
        if (c != null) {
            int firstVisiblePosition = view.getFirstVisiblePosition();
            final int top = c.getTop();
            int height = 0;
            if (firstVisiblePosition >= 1) {
                height = 3000;
            }
            // 一行的高度乘上行数再加上顶部的偏移量
            scrollY = -top + 2 * height * firstVisiblePosition + height;
        }
        return scrollY;
    }

    @Override
    public void updateCats() {

    }

    protected void updateActivities(AdStruct mActFragmentBean) {
    }

    protected void updateActivitiesOnlyImage(AdStruct mActFragmentBean) {
    }

    protected void updateSfLimitRecView(SfLimitRec result) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement OnUpdateSuspendedActivity leaves mCallback null, and
        // updateUserdata then does nothing.
        try {
            mCallback = (OnUpdateSuspendedActivity)activity;
        }catch (ClassCastException e) {

        }
    }

    @Override
    protected void cancelTask() {
        // Tears down both providers and the user-data task.
        super.cancelTask();
        mAdManager.destroy();
        mSfLimitRecProvider.destroy();
        Utils.cancelTask(mGetOneDollarBuyTask);
    }

    protected void loadYiyuanGou() {
        // Runs only for a user with a valid login and a tab bean that allows it; mUiTabBean must
        // already have been set through updateTabBean.
        if (Utils.isUserOAuthValid()) {

            // check add one dollar buy
            if (mUiTabBean.isShowYyg()) {
                String yiyuangou_suspended = "yiyuangou,suspended";
                // A request that is still running is left alone, so repeated calls do not stack
                // requests; a finished or never-created task is replaced by a new one.
                if ((mGetOneDollarBuyTask == null || mGetOneDollarBuyTask.getStatus() != AsyncTask.Status.RUNNING)) {
                    yygListener = new AbstractController.IAdapter<UserdataBean>() {
                        @Override
                        public void requestStart() {
                        }

                        @Override
                        public void requestSuccess(UserdataBean data) {
                            // Null results are dropped, and errors are ignored.
                            if (data != null) {
                                updateUserdata(data);
                            }
                        }

                        @Override
                        public void requestError(int errorCode, String errorMsg) {
                        }

                        @Override
                        public void requestEnd() {

                        }
                    };
                    mGetOneDollarBuyTask = new GetUserdataTask(getActivity(), yygListener, yiyuangou_suspended);
                    executeNewWork(mGetOneDollarBuyTask);
                }
            }
        }
    }

    protected void updateUserdata(UserdataBean userData) {
        if(userData != null && mCallback != null) {
            mCallback.updateSuspendedActivity(userData);
        }
    }

    protected void handleRemoteAdData(AdStruct mAdStruct) {
        // When the new struct equals the stored one only the image-only hook runs; otherwise the
        // full update hook runs. Either way the stored struct is replaced by the new object. The
        // provider callback passes only non-null values here.
        if (mAdStruct.equals(commonActivityBean2)) {
            commonActivityBean2 = mAdStruct;
            updateActivitiesOnlyImage(mAdStruct);
        } else {
            commonActivityBean2 = mAdStruct;
            updateActivities(commonActivityBean2);
        }
    }

    @Override
    public void updateTabBean(TabBean tabBean) {
        mUiTabBean = tabBean;
        // Marks that the tab changed; nothing in this class reads or clears the flag.
        tabChanged = true;
    }

    @Override
    public void onTouch() {

    }


    @Override
    protected void onReceiveEvent(String event, BaseEvent baseEvent) {
        // Only SFRChangedEvent is handled, matched by the class name registered in getEventFilter,
        // and the instanceof check guards the cast.
        if (SFRChangedEvent.class.getName().equals(event)) {
            if(baseEvent instanceof SFRChangedEvent){
                onEventMainThread((SFRChangedEvent)baseEvent);
            }
        }
    }

    @Override
    protected IntentFilter getEventFilter() {
        // Extends the parent's filter instead of replacing it, creating one when the parent
        // supplies none.
        IntentFilter intentFilter = super.getEventFilter();
        if(intentFilter == null){
            intentFilter = new IntentFilter();
        }
        intentFilter.addAction(SFRChangedEvent.class.getName());
        return intentFilter;
    }

    public void onEventMainThread(SFRChangedEvent event) {
        // The brand style is refreshed only when the event reports a change, but
        // onReceiveSFResource runs for every event.
        if(event.isChanged()) {
            updateBrandStyle();
        }
        onReceiveSFResource();
    }

    protected void onReceiveSFResource() {

    }

    public void updateBrandStyle() {

    }

    protected void onRawAdDataLoaded(AdStruct adStruct) {

    }

    /**
     * Feeds ad data to the hooks; for non-null results onRawAdDataLoaded runs before the update
     * hook.
     */
    private class AdDateProviderCallback implements DataProviderCallback<AdStruct> {

        @Override
        public void onFeatchDataBegin() {

        }

        @Override
        public void onRemoteDataSuccess(AdStruct result) {
            if (result != null) {
                onRawAdDataLoaded(result);
                handleRemoteAdData(result);
            }
        }

        @Override
        public void onCacheDataSuccess(AdStruct result) {
            // Cached data skips the equality check and triggers the full update, after storing the
            // struct in the shared field.
            if (result != null) {
                commonActivityBean2 = result;
                onRawAdDataLoaded(result);
                updateActivities(commonActivityBean2);
            }
        }

        @Override
        public void onFeatchDataError(int errorCode, String errorMsg) {

        }

        @Override
        public void onFeatchDataFinished() {

        }
    }

    /**
     * Passes both remote and cached results, including null, straight to updateSfLimitRecView.
     */
    private class SfLimitRecCallback implements DataProviderCallback<SfLimitRec> {

        @Override
        public void onFeatchDataBegin() {

        }

        @Override
        public void onRemoteDataSuccess(SfLimitRec result) {
            updateSfLimitRecView(result);
        }

        @Override
        public void onCacheDataSuccess(SfLimitRec result) {
            updateSfLimitRecView(result);
        }

        @Override
        public void onFeatchDataError(int errorCode, String errorMsg) {

        }

        @Override
        public void onFeatchDataFinished() {

        }
    }

    @Override
    public void setFragmentScollListener(SuperfanFragmentInterface.FragmentScollListener listener) {
        this.mFragmentScollListener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdManager != null) {
            mAdManager.destroy();
        }
    }

}
