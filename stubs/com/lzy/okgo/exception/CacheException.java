// Stand-in for okgo 3 (com.lzy.okgo, not served by any registry): one of its exception types.
package com.lzy.okgo.exception;

/** Stand-in: a cache failure (the stand-in keeps no cache). */
public class CacheException extends Exception {
    public CacheException(String message) {
        super(message);
    }
}
