// Stand-in for okgo 3 (com.lzy.okgo, not served by any registry): one of its exception types.
package com.lzy.okgo.exception;

/** Stand-in: a request that cannot be made (no URL, no body). */
public class OkGoException extends Exception {
    public OkGoException(String message) {
        super(message);
    }
}
