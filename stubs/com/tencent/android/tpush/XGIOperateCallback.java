// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush, not served by any registry).
package com.tencent.android.tpush;

/** Stand-in: result of a registration or unregistration. */
public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
