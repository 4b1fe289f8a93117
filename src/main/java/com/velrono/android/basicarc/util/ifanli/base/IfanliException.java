package com.velrono.android.basicarc.util.ifanli.base;

/**
 * An app-scheme link that cannot be routed.
 */
public class IfanliException extends Exception {
    public IfanliException(String message) {
        super(message);
    }
}
