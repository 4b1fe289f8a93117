package com.velrono.android.basicarc.network.http;

/**
 * Error of a network request or of reading its answer: a message for the user and a code (an
 * HTTP status, a server status, or -1 when there is none).
 */
public class HttpException extends Exception {

    public static final String MSG_NETWORK_ERROR = "网络连接失败，请检查网络";
    public static final String MSG_DATA_ERROR = "数据错误";
    public static final String MSG_DATA_FORMAT_ERROR = "数据格式错误";

    private int errorCode = -1;

    public HttpException() {
        super();
    }

    public HttpException(String msg) {
        super(msg);
    }

    public HttpException(String msg, int errorCode) {
        super(msg);
        this.errorCode = errorCode;
    }

    public HttpException(Exception e) {
        super(e == null ? MSG_NETWORK_ERROR : e.getMessage(), e);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
