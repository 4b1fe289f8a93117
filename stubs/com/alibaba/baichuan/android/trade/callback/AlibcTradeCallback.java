// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan, not served by any registry).
package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

/** Stand-in: the outcome of a trade page (a paid order, or a failure or cancel). */
public interface AlibcTradeCallback {
    void onTradeSuccess(AlibcTradeResult tradeResult);

    void onFailure(int code, String msg);
}
