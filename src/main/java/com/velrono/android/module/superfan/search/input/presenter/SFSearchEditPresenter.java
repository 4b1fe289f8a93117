/*
 * Drives the search input screen: as the user types, it requests keyword suggestions in a
 * background task and pushes each result or failure to the edit view; on submit it opens the
 * search result screen and finishes the current activity. Each new keyword cancels and replaces
 * the previous task, so mTask refers to at most one request, and destory cancels that one. The
 * constructor registers itself with the view, so the view holds its presenter before any other
 * call.
 */
package com.velrono.android.module.superfan.search.input.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.io.VelronoApi;
import com.velrono.android.basicarc.ui.activity.task.FLGenericTask;
import com.velrono.android.basicarc.util.ActivityHelper;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.module.superfan.search.input.interfaces.SFSearchEditContract;
import com.velrono.android.module.superfan.search.input.model.bean.SFSearchAssociationBean;
import com.velrono.android.module.superfan.search.input.model.param.SFSearchAssociationParam;
import com.velrono.android.module.superfan.search.input.ui.bean.SFSearchAssociationUIBean;
import com.velrono.android.module.superfan.search.result.SFSearchResultActivity;

public class SFSearchEditPresenter implements SFSearchEditContract.Presenter {

    /**
     * Sent as the from extra when a search starts from a suggestion; the preview presenter uses 1
     * and 2 for history and hot words.
     */
    public static final String FROM_ASSOCIATION = "3";

    private SFSearchEditContract.View mEditView;
    private Context mContext;
    private SFSearchAssociationTask mTask;

    public SFSearchEditPresenter(@NonNull SFSearchEditContract.View editView, @NonNull Context context) {
        mEditView = editView;
        mContext = context;
        mEditView.setPresenter(this);
    }

    @Override
    public void init() {

    }

    @Override
    public void doSearchAssociation(String keyWords) {
        //不存在关键字或者开关关闭就不用搜联想了
        if (TextUtils.isEmpty(keyWords) || isAssociationDisable()) {
            return;
        }

        // A task still running is told to show no suggestions for the new keyword, then cancelled,
        // so only the request for the latest keyword stays referenced.
        if (mTask != null) {
            if (mTask.getStatus() == AsyncTask.Status.RUNNING && mEditView != null) {
                //正在请求就先清空联想
                mEditView.showAssociation(keyWords, null);
            }
            // 取消之前的联想任务
            mTask.cancel(true);
            mTask = null;
        }

        mTask = new SFSearchAssociationTask(mContext, keyWords);
        mTask.execute2();
    }

    @Override
    public void doSearch(String keyWords, String tag, boolean fromAssociation) {
        // keyword and tag always go to the result screen; the from extra is added only for
        // suggestion searches, so other searches carry none.
        Intent intent = new Intent(mContext, SFSearchResultActivity.class);
        intent.putExtra("keyword", keyWords);
        intent.putExtra("tag", tag);
        if (fromAssociation) {
            intent.putExtra("from", FROM_ASSOCIATION);
        }
        ActivityHelper.startActivity(((Activity) mContext), intent);
        // 已跳转到搜索结果页，将本Activity销毁
        if (mContext instanceof Activity) {
            ((Activity) mContext).overridePendingTransition(0, 0);
            ((Activity) mContext).finish();
        }
    }

    @Override
    public void doADAction(SuperfanActionBean action) {
        // The action runs only when the context is an activity; otherwise the call does nothing.
        if (mContext instanceof Activity) {
            Utils.doAction((Activity) mContext, action, "");
        }
    }

    @Override
    public void destory() {
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
    }


    private boolean isAssociationDisable() {
        // A switch value of 1 in the app configuration turns suggestions off; any other value
        // leaves them on.
        if (VelronoApplication.configResource.getSwitchs().getCloseSfSearchAutomated() == 1) {
            return true;
        }
        return false;
    }


    /**
     * 超级返搜索联想task
     */
    private class SFSearchAssociationTask extends FLGenericTask<SFSearchAssociationBean> {

        private String mKeyWords;

        public SFSearchAssociationTask(Context ctx, String keyWords) {
            super(ctx);
            mKeyWords = keyWords;
        }

        @Override
        protected SFSearchAssociationBean getContent() throws HttpException {
            // Each run sends the keyword captured at construction, not the current input text.
            SFSearchAssociationParam param = new SFSearchAssociationParam(ctx);
            param.setKeyword(mKeyWords);
            param.setApi("http://m.api.shop.example/app/v1/sf/automated.htm");
            return VelronoApi.getInstance(ctx).getSFSearchAssociation(param);
        }

        @Override
        protected void onTaskBegin() {

        }

        @Override
        protected void onTaskFinished() {

        }

        @Override
        protected void onSuccess(SFSearchAssociationBean data) {
            // The keyword this task was created for is passed along with the result.
            if (mEditView != null) {
                mEditView.showAssociation(mKeyWords, new SFSearchAssociationUIBean(data));
            }
        }

        @Override
        protected void onAnyError(int errorCode, String errorMessage) {
            // On any error the view gets a null suggestion bean for this keyword, the same value
            // used to clear suggestions while a request is running.
            if (mEditView != null) {
                mEditView.showAssociation(mKeyWords, null);
            }
        }
    }

}
