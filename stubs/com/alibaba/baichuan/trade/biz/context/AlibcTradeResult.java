// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan, not served by any registry).
package com.alibaba.baichuan.trade.biz.context;

import com.alibaba.baichuan.trade.biz.alipay.AliPayResult;

/** Stand-in: the result of a finished trade. */
public class AlibcTradeResult {
    public AliPayResult payResult;
}
