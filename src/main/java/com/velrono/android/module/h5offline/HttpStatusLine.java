package com.velrono.android.module.h5offline;

/**
 * The status line of a stored HTTP response, e.g. "HTTP/1.1 200 OK".
 */
public final class HttpStatusLine {
    public final String protocol;
    public final int code;
    public final String message;

    public HttpStatusLine(String protocol, int code, String message) {
        this.protocol = protocol;
        this.code = code;
        this.message = message;
    }

    /**
     * Throws IllegalArgumentException for a line that is not "PROTOCOL CODE [MESSAGE]".
     */
    public static HttpStatusLine parse(String statusLine) {
        if (statusLine == null) {
            throw new IllegalArgumentException("no status line");
        }
        String[] parts = statusLine.trim().split(" ", 3);
        if (parts.length < 2 || !parts[0].startsWith("HTTP/")) {
            throw new IllegalArgumentException("unexpected status line: " + statusLine);
        }
        int code;
        try {
            code = Integer.parseInt(parts[1]);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("unexpected status line: " + statusLine);
        }
        return new HttpStatusLine(parts[0], code, parts.length > 2 ? parts[2] : "");
    }
}
