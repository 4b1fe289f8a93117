/*
 * Shares a product image from an H5 page to a social platform, optionally merged with a QR code
 * for the page's content URL. Starting runs two jobs at once, the image download and, when asked,
 * a background QR job; each completion sets its flag and calls dealTaskFinish, and only the second
 * proceeds, either merging QR and product images on another thread or sharing the download
 * directly. A static sState keeps shares from overlapping, the user can cancel by dismissing a
 * tips popup, and results go to ContentShareCallback.onFinish.
 */
package com.velrono.android.module.webview.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.loader.ImageData;
import com.velrono.android.basicarc.util.loader.Loader;
import com.velrono.android.basicarc.util.loader.LoaderUtil;
import com.velrono.android.basicarc.util.loader.Property;
import com.velrono.android.basicarc.util.loader.implement.VelronoImageHandler;
import com.velrono.android.lib.R;
import com.velrono.android.module.webview.model.bean.ShareBean;
import com.velrono.android.module.webview.task.MergeQrCodeBitmapThread;
import com.velrono.android.module.webview.task.MergeShareBitmapThread;
import com.velrono.android.module.webview.task.MergeTaskCallback;
import com.velrono.android.module.webview.ui.popupwindow.ShareTipsPopupWindow;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareToWeixinHepler {

    // state
    private static final int TYPE_INIT = 0;
    private static final int TYPE_RUNNING = 1;
    private static final int TYPE_CANCEL = 2;
    private static final int TYPE_SHARE = 3;
    /**
     * Static, so shared by every instance: a RUNNING or SHARE state left by any instance makes
     * startShareFromH5 refuse, and the constructor resets it to INIT.
     */
    private static int sState = TYPE_INIT;

    private static final int RESULT_TO_H5_FAIL      = 0;
    private static final int RESULT_TO_H5_SUCCESS   = 1;

    /**
     * Access result codes, passed with an H5 result code as the pair given to
     * ContentShareCallback.onFinish.
     */
    private static final int ACESS_SHARE_SUCCESS    = 0;
    private static final int ACESS_SHARE_FAIL       = 3;
    private static final int ACESS_SHARE_CANCLE     = 4;

    private Activity mActivity = null;
    private ContentShareCallback mCallback;

    private ShareTipsPopupWindow mPopupWindow = null;
    private boolean mShowTips = true;

    // task state
    private boolean mDownBitmapFinish = false;
    private boolean mMergeBitmapFinish = false;
    private boolean mCreateQrCode = false; // 是否创建二维码
    // Task
    private boolean mCanceledByUser = true;
    private MergeQrCodeBitmapThread mMergeQRThread = null;
    private MergeShareBitmapThread mMergePinThread = null;
    private Bitmap mShareBitmap = null;
    private Bitmap mQRBitmap = null;

    private ShareBean mBean = null;

    private Handler mHandler = new Handler();


    public static ShareToWeixinHepler createInstance(@NonNull Activity activity) {
        ShareToWeixinHepler instance = new ShareToWeixinHepler(activity);
        return instance;
    }

    private ShareToWeixinHepler(Activity activity){
        sState = TYPE_INIT;
        mActivity = activity;
    }

    /**
     * 通过H5分享
     * @param shareBean ShareBean
     * @param view Activity的顶层Java View 对象
     * @return true 表示少年，你终于开始了
     */
    public boolean startShareFromH5(@NonNull ShareBean shareBean, boolean createQrCode, @NonNull View view, ContentShareCallback callback) {
        // A share still downloading, merging or waiting on the platform is not interrupted; false
        // tells the caller nothing started.
        if (sState == TYPE_RUNNING || sState == TYPE_SHARE) {
            return false;
        }
        mCallback = callback;
        initData();

        mBean = shareBean;
        mCreateQrCode = createQrCode;
        dimissTipsWindow();
        // Position 0 of the options equal to 0 turns tips on; any other value runs the share
        // without popup or toasts, since showToast checks the same flag.
        mShowTips = Utils.getBinaryValue(shareBean.getOptions(), 0) == 0 ;
        if (mShowTips) {
           mPopupWindow = showTipsWindow(view);
        }

        // 二维码
        if (createQrCode) {
            mergeQrCodeAndBottoBitmap(shareBean);
        } else {
            // Without a QR code there is nothing to merge, so the flag is preset and
            // dealTaskFinish waits only for the download.
            mMergeBitmapFinish = true;
        }
        // 商品
        downloadShareBitmap(shareBean.getImgurl());
        return true;
    }

    private void initData() {
        sState = TYPE_RUNNING;
        mDownBitmapFinish = false;
        mMergeBitmapFinish = false;
        mCanceledByUser = true;
    }

    /**
     * 正在获取商品，点击按钮消失，如果取消则不在分享
     */
    private ShareTipsPopupWindow showTipsWindow(View view) {
        ShareTipsPopupWindow popupWindow = new ShareTipsPopupWindow(mActivity);
        popupWindow.setWidth(Utils.dip2px(200));
        popupWindow.setHeight(Utils.dip2px(57));
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, Utils.dip2px(121));
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Down and outside touches are consumed before the popup's own handling, so such
                // taps do not reach its content or trigger its outside-touch dismissal.
                return event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_OUTSIDE;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Acts only on a dismissal the user caused while no cancel is in progress.
                if (mCanceledByUser && sState != TYPE_CANCEL) {
                    // Clearing the field first keeps cancelWeixinShare from dismissing again or
                    // reporting; the cancel is reported just below, and because mCallback is
                    // called directly rather than through onFinish, sState stays CANCEL.
                    mPopupWindow = null;
                    cancelWeixinShare(true);
                    if (mCallback != null) {
                        mCallback.onFinish(ACESS_SHARE_CANCLE, RESULT_TO_H5_FAIL);
                    }
                }
            }
        });
        return popupWindow;
    }

    // 获得二维码图片并与拼背图片合并
    private void mergeQrCodeAndBottoBitmap(ShareBean shareBean) {
        // The QR job counts as finished on success or on a failure the user did not cause; a null
        // mQRBitmap after failure makes dealTaskFinish fail the share. A user-cancelled failure
        // leaves the flag unset, so the share never proceeds.
        mMergeQRThread = new MergeQrCodeBitmapThread(shareBean.getContentUrl(), new MergeTaskCallback() {

            @Override
            public void mergeSuccess(Bitmap bitmap) {
                mQRBitmap = bitmap;
                mergeFinalBitmap();
            }

            @Override
            public void mergeFail(boolean userCanceled) {
                mQRBitmap = null;
                if (!userCanceled) {
                    mergeFinalBitmap();
                }
            }

            private void mergeFinalBitmap() {
                mMergeQRThread = null;
                mMergeBitmapFinish = true;
                dealTaskFinish();
            }
        }, mHandler);
        mMergeQRThread.start();
    }

    // 获得拼背要加的图片
    private void downloadShareBitmap(@NonNull String url) {
        VelronoImageHandler downHandler = new VelronoImageHandler(VelronoApplication.instance);
        Property loaderProperty = new Property();
        loaderProperty.iLoaderEvent = new Loader.IDisplayImgEvent() {

            @Override
            public void loadStart(String str, ImageData result) {
            }

            @Override
            public void loadFinish(String str, ImageData result) {
                // Only a valid bitmap result with positive width and height lets the share go on;
                // anything else, or loadFail, ends it through downloadFail.
                if (result != null && result.type == LoaderUtil.Type.BITMAP && result.isValidObj()) {
                    mDownBitmapFinish = true;
                    mShareBitmap = (Bitmap) result.getData();
                    if (mShareBitmap.getWidth() > 0 && mShareBitmap.getHeight() > 0) {
                        dealTaskFinish();
                    } else {
                        downloadFail();
                    }
                } else {
                    downloadFail();
                }
            }

            @Override
            public void loadFail(String str, ImageData defFile) {
                downloadFail();
            }
        };
        downHandler.setProperty(loaderProperty);
        downHandler.downloadImage(url, 3);
    }

    private void downloadFail() {
        // After a cancel nothing is reported; otherwise the QR job is stopped, the tips closed and
        // the failure reported and shown.
        if (sState == TYPE_CANCEL) {
            return;
        }
        sState = TYPE_INIT;
        cancelMergeQR();
        dimissTipsWindow();
        onFinish(ACESS_SHARE_FAIL, RESULT_TO_H5_FAIL);
        showToast(R.string.share_tips_fail);
    }

    private void dealTaskFinish() {
        // Called by both jobs; whichever finishes first returns here on its partner's missing
        // flag. If the QR job completes first, mMergeBitmapFinish is true but mDownBitmapFinish
        // false, so it returns, and the download's later call passes.
        if (sState == TYPE_CANCEL || !mDownBitmapFinish || !mMergeBitmapFinish) {
            return;
        }
        // With a QR code the downloaded image still has to be merged with it; a QR failure, seen
        // as null, fails the share.
        if (mCreateQrCode) {
            if (mQRBitmap == null) {
                downloadFail();
            } else {
                mergePinBeiBitmap();
            }
        } else {
            shareToWeixin(mBean, mShareBitmap);
        }
    }

    // 拼背图片
    private void mergePinBeiBitmap() {

        mMergePinThread = new MergeShareBitmapThread(mQRBitmap, mShareBitmap, new MergeTaskCallback() {

            @Override
            public void mergeSuccess(Bitmap bitmap) {
                // The merged bitmap is shared, then the references to both source bitmaps and the
                // thread are dropped.
                shareToWeixin(mBean, bitmap);
                mergeFinish();
            }

            @Override
            public void mergeFail(boolean userCanceled) {
                mergeFinish();
                // Only failures the user did not cause are reported here; a cancel has its own
                // path.
                if (!userCanceled) {
                    downloadFail();
                }
            }

            private void mergeFinish() {
                mQRBitmap = null;
                mShareBitmap = null;
                mMergePinThread = null;
            }
        }, mHandler);
        mMergePinThread.start();
    }

    private void cancelMergeQR() {
        if (mMergeQRThread != null) {
            mMergeQRThread.cancel();
        }
    }

    // cancel检查，分享，finish回调
    private void shareToWeixin(ShareBean shareBean, Bitmap shareBitmap) {
        // The tips close even when the share was cancelled; dimissTipsWindow clears
        // mCanceledByUser first so this closing is not taken as a user cancel.
        dimissTipsWindow();
        if (sState == TYPE_CANCEL || shareBean == null) {
            return;
        }
        sState = TYPE_SHARE;
        boolean started = ShareFromH5Util.shareWithUMImage(mActivity, shareBitmap, shareBean, new UMShareListener() {

            @Override
            public void onResult(SHARE_MEDIA platform) {
                showToast(R.string.share_tips_success);
                onFinish(ACESS_SHARE_SUCCESS, RESULT_TO_H5_SUCCESS);
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                showToast(R.string.share_tips_fail);
                onFinish(ACESS_SHARE_FAIL, RESULT_TO_H5_FAIL);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                showToast(R.string.share_tips_cancel);
                onFinish(ACESS_SHARE_CANCLE, RESULT_TO_H5_FAIL);
            }
        });
        // False means the target mapped to no platform and the listener is never used, so the
        // failure is reported here.
        if (!started) {
            showToast(R.string.share_tips_fail);
            onFinish(ACESS_SHARE_FAIL, RESULT_TO_H5_FAIL);
        }
    }

    private void onFinish(int accessShareState, int toH5State) {
        if (mCallback != null) {
            mCallback.onFinish(accessShareState, toH5State);
        }
        // Reset after the callback, so a new share may start once the result is delivered.
        sState = TYPE_INIT;
    }

    // 取消分享，释放
    private void cancelWeixinShare(boolean showTips) {
        // While sState is CANCEL, downloadFail, dealTaskFinish and shareToWeixin return without
        // acting, so results arriving after the cancel are dropped.
        sState = TYPE_CANCEL;
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            onFinish(ACESS_SHARE_CANCLE, RESULT_TO_H5_FAIL);
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
        if(mMergePinThread != null) {
            mMergePinThread.cancel();
        }
        if (mMergeQRThread != null) {
            mMergeQRThread.cancel();
        }
        if (showTips) {
            showToast(R.string.share_tips_cancel);
        }
        mCanceledByUser = true;
        // Drops every pending callback and message on mHandler, the handler both merge threads
        // were given.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Cancels without a toast and drops the activity and bean references; startShareFromH5 does
     * not set mActivity again.
     */
    public void stopWeixinShare() {
        cancelWeixinShare(false);
        mActivity = null;
        mBean = null;
    }


    private void dimissTipsWindow() {
        if (mPopupWindow != null) {
            mCanceledByUser = false;
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    private void showToast(int strId) {
        // Toasts follow the tips setting, so a share started with tips off shows none.
        if (mShowTips) {
            Toast toast = new Toast(mActivity);
            RelativeLayout container = new RelativeLayout(mActivity);
            TextView contentView = new TextView(mActivity);
            contentView.setTextColor(Color.WHITE);
            contentView.setBackgroundResource(R.drawable.progress_bar_bg);
            contentView.setText(VelronoApplication.instance.getString(strId));
            container.addView(contentView);
            ViewGroup.LayoutParams param = contentView.getLayoutParams();
            param.width = Utils.dip2px(200);
            param.height = Utils.dip2px(57);
            contentView.setGravity(Gravity.CENTER);
            contentView.setLayoutParams(param);
            toast.setView(container);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, 0, Utils.dip2px(121));
            toast.show();
        }
    }
}
