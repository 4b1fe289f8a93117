package com.velrono.android.basicarc.network.http;

/**
 * An error the server reported in its answer (status other than success), with its message and code.
 */
public class FLException extends HttpException {

    public FLException(String msg) {
        super(msg);
    }

    public FLException(String msg, int errorCode) {
        super(msg, errorCode);
    }
}
