// Stand-in for okgo 3 (com.lzy.okgo, not served by any registry): a GET request description.
package com.lzy.okgo.request;

/** Stand-in: a GET of one URL with an optional tag; OkDownload turns it into an okhttp3 call. */
public class GetRequest<T> {
    private final String url;
    private Object tag;

    public GetRequest(String url) {
        this.url = url;
    }

    public GetRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    /** Builds the okhttp3 request, asking for the bytes from {@code startByte} on when it is above 0. */
    public okhttp3.Request generateRequest(long startByte) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).get();
        if (tag != null) {
            builder.tag(tag);
        }
        if (startByte > 0) {
            builder.header("Range", "bytes=" + startByte + "-");
        }
        return builder.build();
    }
}
