/*
 * Represents a failed HTTP exchange as a checked exception that carries only a message.
 * sendLogToService logs the url and detail and returns the same instance, so a caller can write
 * throw e.sendLogToService(url, detail) in one statement.
 */
package com.dortefen.android.lib.network;

import com.dortefen.android.lib.commons.LOGGER;

/**
 * A failed HTTP exchange.
 */
public class CommHttpException extends Exception {
    public CommHttpException(String msg) {
        this(msg, null);
    }

    public CommHttpException(String msg, String responseBody) {
        super(msg);
    }

    /**
     * Logs the failed address and its detail; returns this exception for throwing.
     */
    public CommHttpException sendLogToService(String url, String detail) {
        LOGGER.e("CommHttpException", url + ": " + detail);
        return this;
    }
}
