package com.velrono.android.module.webview.model.bean;

import android.net.Uri;
import android.text.TextUtils;

/**
 * A share request of a page, read from the app's share link (/app/share?type=&target=&title=
 * &content=&url=&img=&local_img=&cb=&cd=&options=). type "2" asks for a chooser of the targets;
 * options is a bit set (bit 1: share only the picture, bit 2: add a QR code).
 */
public class ShareBean {
    private String type;
    private String target;
    private String title;
    private String content;
    private String contentUrl;
    private String imgurl;
    private String localImg;
    private String cb;
    private String cd;
    private int options;

    public ShareBean(String checkData) {
        if (TextUtils.isEmpty(checkData)) {
            return;
        }
        try {
            Uri uri = Uri.parse(checkData);
            type = uri.getQueryParameter("type");
            target = uri.getQueryParameter("target");
            title = uri.getQueryParameter("title");
            content = uri.getQueryParameter("content");
            contentUrl = uri.getQueryParameter("url");
            imgurl = uri.getQueryParameter("img");
            localImg = uri.getQueryParameter("local_img");
            cb = uri.getQueryParameter("cb");
            cd = uri.getQueryParameter("cd");
            String opt = uri.getQueryParameter("options");
            if (!TextUtils.isEmpty(opt)) {
                options = Integer.parseInt(opt);
            }
        } catch (Exception e) {
            // a malformed link leaves the rest empty
        }
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public String getTarget() {
        return target;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getLocalImg() {
        return localImg;
    }

    public String getCb() {
        return cb;
    }

    public String getCd() {
        return cd;
    }

    public int getOptions() {
        return options;
    }
}
