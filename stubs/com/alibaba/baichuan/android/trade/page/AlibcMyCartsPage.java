// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan, not served by any registry).
package com.alibaba.baichuan.android.trade.page;

/** Stand-in: the user's Taobao cart. */
public class AlibcMyCartsPage extends AlibcBasePage {
    @Override
    public String genOpenUrl() {
        return "https://h5.m.taobao.com/mlapp/cart.html";
    }
}
