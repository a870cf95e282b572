/*
 * Accepts the Apache HTTP request object that a request task works with.
 */
package com.dortefen.android.lib.commons.asynctask;

import org.apache.http.client.methods.HttpRequestBase;

/**
 * HTTP请求任务的处理器
 */
public interface TaskHandler {

    void setHttpRequestBase(HttpRequestBase request);
}
