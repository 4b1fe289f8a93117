// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan, not served by any registry).
package com.alibaba.baichuan.android.trade.callback;

/** Stand-in: the outcome of the SDK's start. */
public interface AlibcTradeInitCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
