// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush, not served by any registry).
package com.tencent.android.tpush;

/** Stand-in: a click on a notification the SDK showed; the stand-in shows none, so none comes. */
public class XGPushClickedResult {
}
