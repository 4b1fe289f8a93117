// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan, not served by any registry).
package com.alibaba.baichuan.android.trade.page;

/** Stand-in: the page that adds an item to the Taobao cart (its detail page). */
public class AlibcAddCartPage extends AlibcBasePage {
    private final String itemId;

    public AlibcAddCartPage(String itemId) {
        this.itemId = itemId;
    }

    @Override
    public String genOpenUrl() {
        return "https://item.taobao.com/item.htm?id=" + itemId;
    }
}
