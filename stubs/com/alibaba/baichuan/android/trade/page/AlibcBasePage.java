// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan, not served by any registry).
package com.alibaba.baichuan.android.trade.page;

/** Stand-in: a trade page, known by the web address it opens. */
public abstract class AlibcBasePage {
    public abstract String genOpenUrl();
}
