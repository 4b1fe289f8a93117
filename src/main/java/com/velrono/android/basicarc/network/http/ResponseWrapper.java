package com.velrono.android.basicarc.network.http;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * What a transport got back: HTTP status, headers, body bytes and their charset. mExtra carries a
 * text that replaces the body when set (used for a final redirect location).
 */
public class ResponseWrapper {

    private int statusCode;
    private Map<String, String> headers = new HashMap<String, String>();
    private byte[] contentBytes;
    private String charset = "UTF-8";
    private String mExtra;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getHeader(String name) {
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        return null;
    }

    public void putHeader(String name, String value) {
        if (name != null) {
            headers.put(name, value);
        }
    }

    public byte[] getContentBytes() {
        return contentBytes;
    }

    public void setContentBytes(byte[] contentBytes) {
        this.contentBytes = contentBytes;
    }

    public void setCharset(String charset) {
        if (charset != null && Charset.isSupported(charset)) {
            this.charset = charset;
        }
    }

    /**
     * The body decoded with the response's charset (UTF-8 when none is given), or null without a body.
     */
    public String getContent() {
        if (contentBytes == null) {
            return null;
        }
        return new String(contentBytes, Charset.forName(charset));
    }

    public String getmExtra() {
        return mExtra;
    }

    public void setmExtra(String mExtra) {
        this.mExtra = mExtra;
    }
}
