/*
 * Intercepts item-page navigations in whitelisted shops and routes each new item id through a
 * goshop request before loading it. onPageStarted must run once to fill the per-shop regex table
 * that shouldOverrideUrlLoading uses to extract an item id. For an id not yet resolved, that
 * method blocks the load and starts a GoshopTask; on success the returned sdk URL is loaded, or
 * the interrupted URL when it is empty, and the id is recorded in mPids so the next navigation to
 * it passes through. A failure or the 10-second timeout reloads the interrupted URL and stores the
 * id in mErrorPid, which is not intercepted again until another id is.
 */
package com.velrono.android.module.webview.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.util.VelronoUrl;
import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.network.business.VelronoBusiness;
import com.velrono.android.basicarc.util.ComInfoHelper;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.WebUtils;
import com.velrono.android.module.webview.interfaces.UrlHttpListener;
import com.velrono.android.module.webview.model.bean.GoshopResponse;
import com.velrono.android.module.webview.model.bean.UrlBean;
import com.velrono.android.module.webview.model.bean.WebViewBean;
import com.velrono.android.module.webview.task.GoshopTask;
import com.velrono.android.module.webview.util.UrlBusiness;
import com.velrono.browsercore.CompactWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HighCommissionModule extends BaseModule {

    /**
     * A navigation without an item id that arrives within 200 ms of a goshop request is swallowed
     * as a parallel sub-request.
     */
    private static final int GOSHOP_DEFAULT_INTERVAL = 200;
    /**
     * Timeout in milliseconds, after which a still-running goshop task is handled as a failure.
     */
    private static final int GOSHOP_TASK_TIMEOUT = 10 * 1000;

    private static final String TAG = "HighCommissionModule";
    private GoshopTask mGoshopTask;
    private Context mContext;
    private UrlBean mUrlBean;
    private List<String> mShopWhiteList;
    private WebViewBean mWebViewBean;
    private String mShopId;
    private String mLc;
    private boolean mIsInitialized;
    /**
     * Ids already resolved or taken from an entry goshop URL; they are only ever added, so each id
     * is intercepted at most once after success.
     */
    private List<String> mPids = new ArrayList<>();
    private Long mTimestamp;
    private Handler mHandler;
    private SparseArray<Map<String, List<String>>> mPidRegexMap = new SparseArray<>();
    /**
     * Id of the request in flight, read by the timeout runnable.
     */
    private String mCurrentGoshopPid;
    private String mInterruptedUrl;
    private String mErrorPid;
    /**
     * Acts only if the task is still running when the timeout fires, and then handles it like an
     * exception for the current id.
     */
    private Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (mGoshopTask != null && mGoshopTask.getStatus() == android.os.AsyncTask.Status.RUNNING) {
                handleGoshopException(mCurrentGoshopPid);
            }
        }
    };

    public HighCommissionModule(Context context, UrlBean urlBean, WebViewBean webViewBean) {
        mContext = context;
        mUrlBean = urlBean;
        mWebViewBean = webViewBean;
        // Whitelist of shop ids as strings, compared against mUrlBean.getId().
        mShopWhiteList = VelronoApplication.configResource.getGeneral().overrideItemGoshopShops;
        mHandler = new Handler();
    }

    @Override
    public boolean onPageStarted(CompactWebView view, VelronoUrl url, Bitmap favicon) {
        // The shop id is reread from mUrlBean on every call.
        mShopId = mUrlBean.getId();
        if (!isShopInWhiteList(mShopId)) {
            return false;
        }

        // Init once
        if (!mIsInitialized) {
            initShopPidRegex(mShopId);
            mIsInitialized = true;
        }

        String originUrl = url.getUrl();
        // For the entry goshop URL, its item id is recorded up front so the product page it leads
        // to is not intercepted, and mLc is kept for building later goshop URLs.
        if (WebUtils.isGoshop(originUrl)) {
            String pidInGoshop = getPidFromGoshop(url, mShopId);
            mLc = mUrlBean.getLc();
            if (!TextUtils.isEmpty(pidInGoshop)) {
                mPids.add(pidInGoshop);
                VelronoLog.d(TAG, "Save entry goshop pid: " + pidInGoshop);
            }
        }

        return super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(CompactWebView view, VelronoUrl url) {
        mShopId = mUrlBean.getId();
        if (!isShopInWhiteList(mShopId)) {
            return false;
        }

        String urlStr = url.getUrl();
        String pid = getPid(urlStr, mShopId);
        // While a request runs, a non-item navigation within 200 ms is swallowed; anything else
        // cancels the running request first. Example: with a request started at 0 ms, a no-id
        // navigation at 150 ms returns true, while one at 300 ms cancels the request and falls
        // through to return false.
        if (mGoshopTask != null && mGoshopTask.getStatus() == AsyncTask.Status.RUNNING) {
            if (!isExceedGoshopInterval() && TextUtils.isEmpty(pid)) { // pid为空说明不是详情页请求
                VelronoLog.d(TAG, "200毫秒内发起非详情页请求，认为是页面并行发起的非主要内容请求，忽略之！");
                return true;
            }
            if (isExceedGoshopInterval()) {
                VelronoLog.d(TAG, "Cancel goshop http request!");
            } else {
                VelronoLog.d(TAG, "200毫秒内Cancel goshop http request! and load new product page! pid: " + pid);
            }
            cleanGoshopTask();
        }

        // Intercepts only an id that has not been resolved and did not just fail. Returning true
        // stops the web view loading urlStr itself, so urlStr is kept in mInterruptedUrl for the
        // fallback reload.
        if (!TextUtils.isEmpty(pid) && !mPids.contains(pid) && !pid.equals(mErrorPid)) {
            mErrorPid = null;
            mInterruptedUrl = urlStr;
            goShopHttp(urlStr, pid);
            return true;
        }

        return false;
    }

    private void goShopHttp(final String url, final String pid) {
        VelronoLog.d(TAG, "Goshop http start! pid: " + pid);

        // A null header map is replaced by an empty one.
        Map<String, String> header = ComInfoHelper.completeGoShop(mContext);
        if (header == null) {
            header = new HashMap<>();
        }
        String goshop = buildGoshopUrl(url, pid);

        // Cancels any earlier task and its timeout before replacing it, so only the newest
        // listener is attached.
        cleanGoshopTask();

        // UrlBean保存goshop后的目标地址
        mUrlBean.setTargetUrl(goshop);

        mCurrentGoshopPid = pid;
        mGoshopTask = new GoshopTask(mContext, goshop, header);
        mGoshopTask.setListener(new UrlHttpListener<GoshopResponse>() {

            @Override
            public void onSuccess(GoshopResponse result) {
                // Clears the pending timeout so it cannot reload the interrupted URL after
                // success.
                mHandler.removeCallbacks(mTimeoutRunnable);

                VelronoLog.d(TAG, "Goshop http success! pid: " + pid);

                // Recorded before loading, so if the target URL yields the same id,
                // shouldOverrideUrlLoading lets it through.
                mPids.add(pid);

                // Get real product address
                String targetUrl = result.getSdk();
                if(!TextUtils.isEmpty(targetUrl)) {
                    VelronoLog.d(TAG, "s_u: " + targetUrl + "   pid: " + pid);

                    mWebViewBean.getWebView().loadUrl(targetUrl);

                    HashMap eventData = new HashMap();
                    eventData.put("pid", "" + pid);
                    UserActLogCenter.onEvent(VelronoApplication.instance, "jd_gaoyong_replace", eventData);
                } else {
                    VelronoLog.d(TAG, "s_u is empty, reload last url! url: " + mInterruptedUrl);

                    mWebViewBean.getWebView().loadUrl(mInterruptedUrl);
                }
            }

            @Override
            public void onException(int code, String msg) {
                handleGoshopException(pid);
            }
        });
        mGoshopTask.execute2();
        // The timeout and timestamp are set right after starting; isExceedGoshopInterval measures
        // from mTimestamp.
        mHandler.postDelayed(mTimeoutRunnable, GOSHOP_TASK_TIMEOUT);
        mTimestamp = System.currentTimeMillis();
    }

    /**
     * Shared by onException and the timeout. It cancels the task and remembers pid so that the
     * reload below is not intercepted for the same id.
     */
    private void handleGoshopException(String pid) {
        cleanGoshopTask();
        mErrorPid = pid;

        VelronoLog.d(TAG, "Goshop exception! reload last url! url: " + mInterruptedUrl);
        mWebViewBean.getWebView().loadUrl(mInterruptedUrl);
    }

    @NonNull
    private String buildGoshopUrl(String url, String pid) {
        // Uses a temporary bean so mUrlBean's own url and lc stay unchanged; uid is set only for a
        // valid login, and source=override plus the pid are appended afterwards.
        UrlBean tmpUrlBean = new UrlBean();
        tmpUrlBean.setId(mShopId);
        tmpUrlBean.setUrl(url);
        tmpUrlBean.setLcOutside(mLc);
        if (Utils.isUserOAuthValid()) {
            tmpUrlBean.setUid("" + VelronoApplication.userAuthdata.id);
        }

        String goshop = UrlBusiness.buildGoshop(tmpUrlBean);
        goshop += "&source=override";
        goshop += "&pid=" + pid;
        return goshop;
    }

    private void initShopPidRegex(String shopId) {
        int shopidInt = 0;
        try {
            shopidInt = Integer.parseInt(shopId);
        } catch (NumberFormatException e) {
        }

        // Shop 712 takes its regex map from raw resource 1, shop 544 from the jd config list, and
        // any other id, including 0 from a non-numeric id, from the shop regex table; nothing is
        // stored when the source is null.
        if (712 == shopidInt) {
            Map<String, List<String>> taobaoMapRegexs = VelronoBusiness
                    .getInstance(mContext).preferRegexs(Utils.getFromRaw(mContext, 1), 1);
            if (taobaoMapRegexs != null) {
                mPidRegexMap.put(712, taobaoMapRegexs);
            }
        } else if (544 == shopidInt){
            if(VelronoApplication.configResource.getJd().jdRegList != null) {
                Map<String, List<String>> jdMapRegexs = new HashMap<>();
                jdMapRegexs.put(String.valueOf(544),
                        VelronoApplication.configResource.getJd().jdRegList);
                mPidRegexMap.put(544, jdMapRegexs);
            }
        } else {
            List<String> regexList = VelronoApplication.configResource.getShop()
                    .getRegexAll().get(shopidInt);
            if (regexList != null) {
                Map<String, List<String>> mallRegexs = new HashMap<>();
                mallRegexs.put(shopId, regexList);
                mPidRegexMap.put(shopidInt, mallRegexs);
            }
        }
    }

    private String getPidFromGoshop(VelronoUrl url, String shopid) {
        // 从goshop链接中取pid
        String pid = url.getQueryParameter("pid");
        // The pid query parameter wins; when it is empty, the id is extracted from the URL in the
        // go parameter using the shop regexes.
        if (TextUtils.isEmpty(pid) && !TextUtils.isEmpty(shopid)) {
            String goUrl = url.getQueryParameter("go");
            pid = getPid(goUrl, shopid);
        }
        return pid;
    }

    private String getPid(String url, String shopId) {
        String result = null;
        // Shop 712 goes through getTaobaoItemId, and only a positive result becomes the id; other
        // shops use the B2C regexes, and a non-numeric shop id yields null.
        if(String.valueOf(712).equals(shopId)) {
            long numidForTaobao = WebUtils.getTaobaoItemId(url,
                    mPidRegexMap.get(712));
            if (numidForTaobao > 0) {
                result = String.valueOf(numidForTaobao);
            }
        } else {
            int shopidInt = 0;
            try {
                shopidInt = Integer.parseInt(shopId);
            } catch (NumberFormatException e) {
                return result;
            }

            Map<String, List<String>> b2cMaps = mPidRegexMap.get(shopidInt);
            if (b2cMaps != null) {
                result = WebUtils.getB2CItemId(url, b2cMaps.get(shopId));
            }
        }
        return result;
    }

    private boolean isShopInWhiteList(String shopId) {
        return mShopWhiteList != null ? mShopWhiteList.contains(shopId) : false;
    }

    private boolean isExceedGoshopInterval() {
        // Elapsed time since the last request, compared to 200 ms: 250 ms counts as exceeded and
        // 150 ms does not.
        long interval = mTimestamp != 0 ? System.currentTimeMillis() - mTimestamp : 0;
        return interval > GOSHOP_DEFAULT_INTERVAL;

    }

    @Override
    public void onDestroy() {
        cleanGoshopTask();
        super.onDestroy();
    }

    /**
     * Removes the timeout first, then cancels the task with interruption and drops its listener
     * and reference.
     */
    private void cleanGoshopTask() {
        mHandler.removeCallbacks(mTimeoutRunnable);

        if (mGoshopTask != null) {
            mGoshopTask.cancel(true);
            mGoshopTask.setListener(null);
            mGoshopTask = null;
        }
    }
}
