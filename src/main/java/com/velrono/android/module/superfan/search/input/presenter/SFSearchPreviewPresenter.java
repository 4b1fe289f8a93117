/*
 * Fills the search preview screen with search history and hot words, and starts searches or
 * hot-word actions from them. init reads history synchronously through the business singleton,
 * then loads hot words either from an in-memory cache or from a background request whose success
 * fills that cache, so later init calls on the same presenter skip the network. Searching opens
 * the result screen with a source tag and finishes the current activity; destory cancels a pending
 * hot-word request.
 */
package com.velrono.android.module.superfan.search.input.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.velrono.android.basicarc.model.bean.SearchHotWordsBean;
import com.velrono.android.basicarc.model.bean.SearchResultBean;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.network.business.VelronoBusiness;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.io.VelronoApi;
import com.velrono.android.basicarc.network.requestParam.SimpleJavaRequestParam;
import com.velrono.android.basicarc.ui.activity.task.FLGenericTask;
import com.velrono.android.basicarc.util.ActivityHelper;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.module.superfan.search.input.interfaces.SFSearchPreviewContract;
import com.velrono.android.module.superfan.search.result.SFSearchResultActivity;

import java.util.List;

public class SFSearchPreviewPresenter implements SFSearchPreviewContract.Presenter {

    private static final String FROM_HISTORY = "1";
    private static final String FROM_HOTWORDS = "2";

    private Context mContext;
    private SFSearchPreviewContract.View mPreviewView;

    private SFSearchHotWordsTask mTask;
    private SearchHotWordsBean mCacheHotWords; //热搜数据缓存，已加载过就不再请求

    public SFSearchPreviewPresenter(@NonNull SFSearchPreviewContract.View previewView, @NonNull Context context) {
        mPreviewView = previewView;
        mContext = context;
        mPreviewView.setPresenter(this);
    }

    private void loadHistory() {
        List<SearchResultBean> histories = VelronoBusiness.getInstance(mContext).getSfSearchHistory();
        // The list is passed on exactly as returned, whether null or empty.
        mPreviewView.showHistory(histories);
    }

    private void loadHotWords() {
        if (mCacheHotWords != null) {
            mPreviewView.showHotwords(mCacheHotWords);
        } else {
            // A failed request leaves the cache null, so the next call tries the network again.
            mTask = new SFSearchHotWordsTask(mContext);
            mTask.execute2();
        }
    }

    @Override
    public void clearHistory() {
        VelronoBusiness.getInstance(mContext).clearSfSearchWords();
        // Passing null tells the view the history is now empty.
        mPreviewView.showHistory(null);
    }

    @Override
    public void doSearch(String keyWord, int type) {
        Intent intent = new Intent(mContext, SFSearchResultActivity.class);
        intent.putExtra("keyword", keyWord);
        // type 1 tags the search as from history and type 2 as from hot words; any other type adds
        // no from extra.
        if (type == 1) {
            //历史搜索
            intent.putExtra("from", FROM_HISTORY);
        } else if (type == 2) {
            //热搜
            intent.putExtra("from", FROM_HOTWORDS);
        }
        ActivityHelper.startActivity(((Activity) mContext), intent);
        // 已跳转到搜索结果页，将本Activity销毁
        if (mContext instanceof Activity) {
            ((Activity) mContext).overridePendingTransition(0, 0);
            ((Activity) mContext).finish();
        }
    }

    @Override
    public boolean doRecHotWordsAction(SuperfanActionBean action) {
        boolean jumped = false;
        if (mContext instanceof Activity) {
            // Returns whether the action helper reported a jump; a non-activity context always
            // yields false.
            jumped = Utils.doAction((Activity) mContext, action, "");
        }
        return jumped;
    }

    @Override
    public void init() {
        // History appears at once, while hot words may arrive later from the background request.
        loadHistory();
        loadHotWords();
    }

    @Override
    public void destory() {
        // Only the request started by the latest uncached loadHotWords is referenced; cached loads
        // start none.
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
    }

    /**
     * 超级返热搜task
     */
    private class SFSearchHotWordsTask extends FLGenericTask<SearchHotWordsBean> {

        public SFSearchHotWordsTask(Context ctx) {
            super(ctx);
        }

        @Override
        protected SearchHotWordsBean getContent() throws HttpException {
            SimpleJavaRequestParam param = new SimpleJavaRequestParam(ctx);
            param.setApi("http://m.api.shop.example/app/v1/sf/searchHotWord.htm");
            return VelronoApi.getInstance(ctx).getSFSearchHotWords(param);
        }

        @Override
        protected void onTaskBegin() {
        }

        @Override
        protected void onTaskFinished() {
        }

        @Override
        protected void onSuccess(SearchHotWordsBean data) {
            // Cached even when the view is gone, so a later init can show the words without
            // another request.
            mCacheHotWords = data;
            if (mPreviewView != null) {
                mPreviewView.showHotwords(data);
            }
        }

        /**
         * Errors are ignored: the hot-word area is not updated and the cache stays empty.
         */
        @Override
        protected void onAnyError(int errorCode, String errorMessage) {
        }
    }


}
