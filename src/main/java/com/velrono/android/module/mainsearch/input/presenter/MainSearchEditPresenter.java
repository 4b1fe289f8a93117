/*
 * Drives the search-box screen in two ways: it turns a submitted keyword into either a
 * strategy-handled search or a native search request, and it turns partial input into association
 * rows for the view. Both paths first read the current source from the GetSourceCallBack and stop
 * without one. A native search shows the activity's progress bar, then either runs a
 * server-supplied action or opens the result activity. The association path tracks one task at a
 * time in mAssociationTask, which destroy cancels.
 */
package com.velrono.android.module.mainsearch.input.presenter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.velrono.android.basicarc.controller.AbstractController;
import com.velrono.android.basicarc.model.bean.ConfigCommonSearch;
import com.velrono.android.basicarc.model.bean.SearchResultBean;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.basicarc.util.ActivityHelper;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.ifanli.IfanliUtils;
import com.velrono.android.module.mainsearch.GetAssociationTask;
import com.velrono.android.module.mainsearch.MainSearchResultTask;
import com.velrono.android.module.mainsearch.MainSearchStrategyHelper;
import com.velrono.android.module.mainsearch.input.bean.AssociationBean;
import com.velrono.android.module.mainsearch.input.interfaces.GetSourceCallBack;
import com.velrono.android.module.mainsearch.input.interfaces.MainSearchEditContract;
import com.velrono.android.module.mainsearch.result.MainSearchResultActivity;
import com.velrono.android.module.mainsearch.result.bean.MainSearchParam;
import com.velrono.android.module.mainsearch.result.bean.MainSearchResultBean;

import java.util.ArrayList;
import java.util.List;

public class MainSearchEditPresenter implements MainSearchEditContract.Presenter {

    public static final String TAG = "MainSearchEditPresenter";

    private MainSearchEditContract.View mView;
    private BaseSherlockActivity mActivity;
    private GetAssociationTask mAssociationTask;
    private GetSourceCallBack mGetSourceCallback;

    public MainSearchEditPresenter(@NonNull MainSearchEditContract.View view, @NonNull BaseSherlockActivity activity, GetSourceCallBack getSourceCallBack) {
        mView = view;
        mActivity = activity;
        mGetSourceCallback = getSourceCallBack;
        // The presenter hands itself to the view during construction, so no separate wiring call
        // is needed.
        mView.setPresenter(this);
    }

    @Override
    public void doSearch(String keyword, boolean fromAssociation) {
        ConfigCommonSearch.SourceElement sourceElement = null;
        if (mGetSourceCallback != null) {
            sourceElement = mGetSourceCallback.getCurrentSource();
        }
        // An empty keyword or no selected source ends the call before any history is written.
        if (TextUtils.isEmpty(keyword) || sourceElement == null) {
            return;
        }
        keyword = keyword.trim();
        boolean cmdAction = false;
        String title = sourceElement.getTitle();
        String sourceId = sourceElement.getId();
        // Checked again after trimming, so an all-whitespace keyword such as "   " does nothing.
        if (!TextUtils.isEmpty(keyword)) {
            String url = sourceElement.getUrl();
            int type = sourceElement.getType();
            // doS8Search reports whether it handled the keyword; the native search request is sent
            // only when it returns false.
            cmdAction = MainSearchStrategyHelper.doS8Search(mActivity.getApplicationContext(), keyword, url, type);
            if (!cmdAction) {
                searchKwdNative(keyword, sourceId, title, url);
            }
            // History and the first-search flag are updated whichever path ran, with the history
            // entry filed under the fixed category string given here.
            VelronoPerference.appendSearchHistory(mActivity, "宝贝", keyword);
            VelronoPerference.setFirstSearch(mActivity, false);
        }
    }

    @Override
    public void doSearchAssociation(String keyWord, boolean clearView) {
        // Clearing happens before the source and keyword checks, so an empty keyword still empties
        // the shown list when clearView is true.
        if (clearView) {
            mView.showAssociation(null);
        }
        ConfigCommonSearch.SourceElement sourceElement = null;
        if (mGetSourceCallback != null) {
            sourceElement = mGetSourceCallback.getCurrentSource();
        }
        if (TextUtils.isEmpty(keyWord) || sourceElement == null) {
            return;
        }
        // Only one association request is tracked, and the previous one is cancelled before its
        // field is overwritten.
        if (mAssociationTask != null) {
            mAssociationTask.cancel();
        }
        mAssociationTask = new GetAssociationTask(mActivity.getApplication(), keyWord, sourceElement.getId(), new GetAssociationTask.Listener() {
            @Override
            public void onSuccess(AssociationBean associationBean) {
                mView.showAssociation(generateAssociations(associationBean));
            }

            // Failures leave the shown association list unchanged.
            @Override
            public void onFail(int type, String message) {
            }
        });
        mAssociationTask.execute2();
    }

    @Override
    public void destroy() {
        // Nulling the field means a second destroy call, or the next doSearchAssociation, finds no
        // task to cancel.
        if (mAssociationTask != null) {
            mAssociationTask.cancel(true);
            mAssociationTask = null;
        }
    }

    private void searchKwdNative(final String keyword, final String sourceId, String title, String url) {
        // Always requests page 1 with origin "input"; url, keyword, source id and title come from
        // the source read in doSearch.
        MainSearchParam mainSearchParam = new MainSearchParam(mActivity);
        mainSearchParam.setUrl(url);
        mainSearchParam.setKeyword(keyword);
        mainSearchParam.setSourceId(sourceId);
        mainSearchParam.setTitle(title);
        mainSearchParam.setPage(1);
        mainSearchParam.setOrigin("input");
        MainSearchResultTask searchResultTask = new MainSearchResultTask(mActivity, mainSearchParam, new AbstractController.IAdapter<MainSearchResultBean>() {
            @Override
            public void requestStart() {
                mActivity.showProgressBar();
            }

            @Override
            public void requestEnd() {
                mActivity.hideProgressBar();
            }

            @Override
            public void requestError(int code, String msg) {
                VelronoLog.d(TAG, "requestError()___");
                int activityState = mActivity.getActivityState();
                // only open the result page while the activity is still in the foreground
                if (!(activityState == 1 || activityState == 2 || activityState == 0)) {
                    // Errors still open the result page, with null data plus the keyword and
                    // source id.
                    gotoResultActivity(null, keyword, sourceId);
                }
            }

            @Override
            public void requestSuccess(MainSearchResultBean mainSearchResultBean) {
                VelronoLog.d(TAG, "requestSuccess()___");
                int activityState = mActivity.getActivityState();
                // States 0, 1 and 2 suppress any navigation, matching the check in requestError.
                if (!(activityState == 1 || activityState == 2 || activityState == 0)) {
                    // A null result opens nothing, unlike the error path.
                    if (mainSearchResultBean == null) {
                        return;
                    }
                    // Type 2 results first try their attached action; the result page opens only
                    // if that action is missing or yields an empty link.
                    if (2 == mainSearchResultBean.getType() && doResultAction(mainSearchResultBean, keyword)) {
                        return;
                    }
                    gotoResultActivity(mainSearchResultBean, keyword, sourceId);
                }
            }
        });
        searchResultTask.execute2();
    }

    private void gotoResultActivity(MainSearchResultBean data, String keyword, String sourceId) {
        Intent intent = MainSearchResultActivity.makeIntent(mActivity, data, sourceId, keyword);
        // If a result activity is already in the task, the activities above it are finished, so no
        // second copy stacks up.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 17 is what the activity's onActivityResult receives when the result page
        // returns.
        ActivityHelper.startActivityForResult(mActivity, intent, 17);
    }

    private boolean doResultAction(MainSearchResultBean data, String keyword) {
        boolean actionDone = false;
        SuperfanActionBean action = data.getAction();
        if (action != null) {
            String curUrl = action.getLink();
            // The link, the keyword and the "{?}" token go to IfanliUtils.replacePlaceHolder. An
            // empty outcome counts as no action, so false is returned and the caller opens the
            // result page instead.
            curUrl = IfanliUtils.replacePlaceHolder(curUrl, keyword, "{?}");
            if (!TextUtils.isEmpty(curUrl)) {
                // The rewritten link is stored back into the bean's action before Utils.doAction
                // runs it.
                action.setLink(curUrl);
                Utils.doAction(mActivity, action, null);
                actionDone = true;
            }
        }
        return actionDone;
    }

    private List<SearchResultBean> generateAssociations(AssociationBean associationBean) {
        List<SearchResultBean> list = new ArrayList<>();
        if (associationBean != null && associationBean.getResult() != null) {
            // Each inner list contributes its first string as a row. Null lists, empty lists and
            // empty first strings are skipped, so the row list can be shorter than the server's
            // result.
            for (List<String> dataList : associationBean.getResult()) {
                SearchResultBean resultBean = new SearchResultBean();
                if (dataList != null && dataList.size() > 0) {
                    String content = dataList.get(0);
                    if (!TextUtils.isEmpty(content)) {
                        resultBean.setContent(content);
                        list.add(resultBean);
                    }
                }
            }
            List<AssociationBean.MagicBean> magicBeanList = associationBean.getMagic();
            if (magicBeanList != null) {
                for (AssociationBean.MagicBean magicBean : magicBeanList) {
                    // Magic indexes are 1-based, so index 1 targets row 0, and they count only the
                    // rows kept above. Out-of-range indexes are dropped: index 3 with two rows
                    // gives 2, which is not below 2.
                    int index = magicBean.getIndex() - 1;
                    if (index < list.size() && index > -1) {
                        list.get(index).setMagicData(magicBean.getData());
                    }
                }
            }
        }
        // When the bean or its result is null, the list comes back empty rather than null, so
        // showAssociation never receives null from this path.
        return list;
    }

}
