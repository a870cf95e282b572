package com.dortefen.android.lib.network;

import com.dortefen.android.lib.commons.LOGGER;

/**
 * A failed HTTP exchange, with the answer's body when there was one.
 */
public class CommHttpException extends Exception {
    private final String mResponseBody;

    public CommHttpException(String msg) {
        this(msg, null);
    }

    public CommHttpException(String msg, String responseBody) {
        super(msg);
        mResponseBody = responseBody;
    }

    public String getResponseBody() {
        return mResponseBody;
    }

    /**
     * Logs the failed address and its detail; returns this exception for throwing.
     */
    public CommHttpException sendLogToService(String url, String detail) {
        LOGGER.e("CommHttpException", url + ": " + detail);
        return this;
    }
}
