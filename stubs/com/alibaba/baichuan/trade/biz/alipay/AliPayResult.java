// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan, not served by any registry).
package com.alibaba.baichuan.trade.biz.alipay;

import java.util.List;

/** Stand-in: the order ids a payment paid and failed. */
public class AliPayResult {
    public List<String> paySuccessOrders;
    public List<String> payFailedOrders;
}
