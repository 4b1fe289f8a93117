package com.velrono.android.module.thirdparty.share;

/** One share channel of the share popup: its key (e.g. "wx_session"), icon and shown title. */
public class ShareMappingModel {
    public String name;
    public int icon;
    public String title;
}
