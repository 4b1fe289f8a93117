// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan, not served by any registry).
package com.alibaba.baichuan.android.trade.model;

/** Stand-in: how a trade page is shown. */
public class AlibcShowParams {
    private OpenType openType = OpenType.H5;
    private boolean clientBack;
    private String title;

    public AlibcShowParams() {
    }

    public AlibcShowParams(OpenType openType, boolean clientBack) {
        this.openType = openType;
        this.clientBack = clientBack;
    }

    public void setOpenType(OpenType openType) {
        this.openType = openType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
