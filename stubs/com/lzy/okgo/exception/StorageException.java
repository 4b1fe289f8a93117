// Stand-in for okgo 3 (com.lzy.okgo, not served by any registry): one of its exception types.
package com.lzy.okgo.exception;

/** Stand-in: a download folder or file that cannot be written. */
public class StorageException extends Exception {
    public StorageException(String message) {
        super(message);
    }
}
