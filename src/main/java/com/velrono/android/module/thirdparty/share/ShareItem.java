package com.velrono.android.module.thirdparty.share;

/** What a screenshot share sends: title, text, link, image URL and the local screenshot file. */
public class ShareItem {
    public String title;
    public String content;
    public String linkUrl;
    public String imageUrl;
    public String localImageUrl;
}
