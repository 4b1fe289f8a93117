// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan, not served by any registry).
package com.alibaba.baichuan.android.trade;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

/** Stand-in: the SDK's start, which needs nothing here and succeeds, and its global affiliate ids. */
public final class AlibcTradeSDK {
    private static AlibcTaokeParams taokeParams;

    private AlibcTradeSDK() {
    }

    public static void asyncInit(Context context, final AlibcTradeInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public static void setTaokeParams(AlibcTaokeParams params) {
        taokeParams = params;
    }
}
