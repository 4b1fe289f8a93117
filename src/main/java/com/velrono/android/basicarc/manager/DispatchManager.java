/*
 * Asks the server for a dispatch configuration through DispatchTask and turns the returned
 * DispatchData into listener callbacks. No url, open 0 and interval 0 together mean not uploading.
 * open 1 calls onUpload on a new thread. open 0 reports not uploading and, when interval is
 * positive, repeats the whole request after that many seconds. Any other open value, a null result
 * or a task error reports onException. formatString is a separate static helper that escapes
 * commas and newlines.
 */
package com.velrono.android.basicarc.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.velrono.android.basicarc.interfaces.DispatchListener;
import com.velrono.android.basicarc.model.bean.DispatchData;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.module.asynctask.DispatchTask;
import com.velrono.android.module.asynctask.ITaskListener;

/**
 * dispatch 调度服务器
 */
public class DispatchManager {

    private Context mContext;
    /**
     * Created on the thread that builds the manager; it needs that thread's Looper, and the
     * delayed re-dispatch runs on that thread.
     */
    private Handler mHandler = new Handler();
    public DispatchManager(Context context) {
        this.mContext = context;
    }

    /**
     * 向服务器请求调度配置，并根据结果通知监听者
     * 
     * @param dispatchListener 结果回调
     * @param type 调度类型
     */
    public void dispatch(final DispatchListener dispatchListener,
            final String type) {

        // Without a listener no request is sent at all.
        if (dispatchListener == null) {
            return;
        }

        DispatchTask task = new DispatchTask(mContext, type, new ITaskListener() {

            @Override
            public void onSuccess(Object obj) {
                if (obj != null) {
                    final DispatchData dispatch = (DispatchData) obj;
                    if (TextUtils.isEmpty(dispatch.getUrl())
                            && dispatch.getOpen() == 0
                            && dispatch.getInterval() == 0) {
                        dispatchListener.onNotUpload();
                    } else {
                        // A default upload URL is filled in when only open or interval is set, so
                        // onUpload never receives an empty url.
                        if (TextUtils.isEmpty(dispatch.getUrl())) {
                            // 不需要采集，但是后台可能返回时间
                            dispatch.setUrl("http://m.api.shop.example/app/v1/pd.htm");
                        }
                        
                        if (dispatch.getOpen() == 1) {
                            // onUpload runs on this new thread, not on the task callback's thread,
                            // so the listener has to handle threading itself.
                            Thread thread = new Thread() {
                                public void run() {
                                    dispatchListener.onUpload(dispatch.getUrl());
                                };
                            };
                            thread.start();
                        } else if (dispatch.getOpen() == 0) {
                             
                            //后台返回延时则重新发起请求
                            if (dispatch.getInterval() > 0) {
                                // Example: interval 30 posts a retry after 30000 ms. The retry
                                // calls dispatch again, which schedules yet another one whenever
                                // the server keeps returning open 0 with a positive interval.
                                mHandler.postDelayed(new Runnable() {
                                    
                                    @Override
                                    public void run() {
                                        dispatch(dispatchListener, type);
                                    }
                                }, 1000 * dispatch.getInterval());
                            }
                            
                            try {
                                dispatchListener.onNotUpload();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            dispatchListener.onException();
                        }

                    }
                } else {
                    dispatchListener.onException();
                }

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onException(int exceptionCode, String reason) {
                dispatchListener.onException();
            }
        });

        task.execute2();

    }

    // 将,转换为\,，将换行转换为\\n
    public static String formatString(String str) {
        // The input goes through Utils.nullToBlank first. In the regex replacements a doubled
        // backslash yields one literal backslash, so "a,b" followed by a newline and "c" becomes
        // a\,b\\nc.
        return Utils.nullToBlank(str).replaceAll(",", "\\\\,").replaceAll("\n", "\\\\\\\\n");
    }

}
