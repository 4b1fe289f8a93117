/*
 * Parses the head of a raw HTTP response from a stream into a status line, a header set and the
 * index where the body starts. The getters derive content type, charset and length from the
 * headers on first use. They fall back to status 200 and "OK" when no status line was supplied.
 * getContentType and getCharset share the cached mContentType, so whichever runs first does the
 * parsing for both.
 */
package com.velrono.android.module.h5offline;

import android.text.TextUtils;

import com.velrono.android.basicarc.util.VelronoLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public final class HttpResponse {
    /**
     * Parsed Content-Type, filled lazily by getContentType or getCharset; it stays null while the
     * header is absent or unparsable.
     */
    private MediaType mContentType;
    /**
     * Boxed so that null means "not read yet"; a value of 0 is also treated as unread and
     * re-parsed on every call.
     */
    private Long mContentLen;

    private final String HEADER_CONTENT_TYPE = "Content-Type";
    private final String HEADER_CONTENT_LENGTH = "Content-Length";

    private HttpStatusLine mHttpStatusLine;
    private HttpHeaders mHttpHeaders;
    /**
     * Index into the decoded header text just past the blank line that ends the headers.
     */
    private int mContentStart;

    public HttpResponse(HttpHeaders httpHeaders, HttpStatusLine statusLine, int contentStart) {
        mHttpStatusLine = statusLine;
        mHttpHeaders = httpHeaders;
        mContentStart = contentStart;
    }

    public String getContentType() {
        if (mContentType == null && mHttpHeaders != null) {
            String contentType = mHttpHeaders.get(HEADER_CONTENT_TYPE);
            mContentType = MediaType.parse(contentType);
        }

        // Joins only type and subtype with '/', so parameters such as the charset are left to
        // getCharset.
        return (mContentType != null) ? mContentType.type() + "/" + mContentType.subtype() : null;
    }

    public int getStatusCode() {
        return (mHttpStatusLine != null) ? mHttpStatusLine.code : 200;
    }

    public String getReasonPhrase() {
        return (mHttpStatusLine != null && !TextUtils.isEmpty(mHttpStatusLine.message)) ? mHttpStatusLine.message : "OK";
    }

    public Map<String, String> getHeaderMap() {
        return (mHttpHeaders != null && !TextUtils.isEmpty(mHttpHeaders.toString())) ?
                mHttpHeaders.getHeaderMap() : null;

    }

    public String getCharset() {
        if (mContentType == null && mHttpHeaders != null) {
            String contentType = mHttpHeaders.get(HEADER_CONTENT_TYPE);
            mContentType = MediaType.parse(contentType);
        }

        return (mContentType != null) ? mContentType.getCharsetStr() : null;
    }

    public Long getContentLen() {
        // Long.parseLong throws NumberFormatException when the header value is not a plain decimal
        // number.
        if ((mContentLen == null || mContentLen == 0) && mHttpHeaders != null) {
            String contentLenStr = mHttpHeaders.get(HEADER_CONTENT_LENGTH);
            if (!TextUtils.isEmpty(contentLenStr)) {
                mContentLen = Long.parseLong(contentLenStr);
            }
        }

        return mContentLen;
    }

    public int getContentStart() {
        return mContentStart;
    }

    /**
     * Uses one read call of at most 1024 bytes, so the status line and every header must arrive in
     * that first chunk; the bytes are decoded with the platform default charset.
     */
    public static HttpResponse parse(InputStream responseStream) throws IOException, IllegalArgumentException {
        byte[] headers = new byte[1024];
        responseStream.read(headers, 0, 1024);
        int pos = 0;
        int headerSeperatorPos = 0;
        String headersStr = new String(headers);
        headerSeperatorPos = headersStr.indexOf("\r\n");
        // A CRLF at index 0, or none at all, means there is no status line to parse.
        if (headerSeperatorPos <= 0) {
            VelronoLog.d("hxdg", "headerSeperatorPos=" + headerSeperatorPos);
            throw new IllegalArgumentException("status line no found");
        }
        HttpStatusLine statusLine = HttpStatusLine.parse(headersStr.substring(0, headerSeperatorPos));

        HttpHeaders.Builder builder = new HttpHeaders.Builder();
        int contentStartPos = 0;
        // Trace for "HTTP/1.1 200 OK\r\nA: b\r\n\r\n": the first CRLF is at 15, the next at 21
        // gives header "A: b", and the next at 23 equals 21+2, so the body starts at 25.
        pos = headersStr.indexOf("\r\n", headerSeperatorPos + 2);
        while (pos > 0) {//find sep between headers
            if (pos == headerSeperatorPos + 2) { //find sep between headers and content
                contentStartPos = pos + 2;
                break;
            }
            builder.add(headersStr.substring(headerSeperatorPos + 2, pos));
            headerSeperatorPos = pos;
            pos = headersStr.indexOf("\r\n", headerSeperatorPos + 2);
        }
        // Running out of CRLFs before the blank line leaves pos at -1, and the response is
        // rejected.
        if (pos < 0) {
            throw new IllegalArgumentException("not a valid response headers");
        }
        HttpResponse httpResponse = new HttpResponse(builder.build(), statusLine, contentStartPos);
        return httpResponse;
    }
}
