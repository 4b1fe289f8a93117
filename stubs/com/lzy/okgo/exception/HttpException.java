// Stand-in for okgo 3 (com.lzy.okgo, not served by any registry): one of its exception types.
package com.lzy.okgo.exception;

/** Stand-in: a response with a status other than 2xx. */
public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }
}
