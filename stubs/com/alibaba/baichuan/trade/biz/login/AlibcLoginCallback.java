// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan, not served by any registry).
package com.alibaba.baichuan.trade.biz.login;

/** Stand-in: the outcome of a Taobao sign-in or sign-out. */
public interface AlibcLoginCallback {
    void onSuccess(int code);

    void onFailure(int code, String msg);
}
