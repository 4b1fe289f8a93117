// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan, not served by any registry).
package com.alibaba.baichuan.android.trade.model;

/** Stand-in: open a trade page as a web page (H5) or in the Taobao app (Native). */
public enum OpenType {
    H5, Native
}
