// Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry).
package com.umeng.socialize.bean;

/** Stand-in: the share targets the app names. */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE, TENCENT, YNOTE, YIXIN, YIXIN_CIRCLE
}
