/*
 * Base for paged list requests: pages are numbered from 1 with 30 items each, the page number goes
 * out as "pageindex", and the shared headers are added the same way as in the other base classes.
 */
package com.cyravan.superstudent.bean.netparam;

import android.support.annotation.NonNull;

import com.cyravan.superstudent.util.Tool;
import com.ymr.common.Env;
import com.ymr.common.net.params.DomainUrl;
import com.ymr.mvp.params.ListParams;

import java.util.Map;

public abstract class BaseListParams extends ListParams {
    public BaseListParams(String tailUrl) {
        super(tailUrl);
    }

    public BaseListParams(String tailUrl, DomainUrl url) {
        super(tailUrl, url);
    }

    @NonNull
    @Override
    protected String getPageParamsName() {
        // Name under which the current page number is sent.
        return "pageindex";
    }

    @Override
    protected int createPageSize() {
        // Items requested per page.
        return 30;
    }

    @Override
    protected int createStartPage() {
        // The first page is 1, not 0.
        return 1;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Merges headers as in BaseFileParams: Env.sHeaders overwrite any common header with the
        // same key.
        Map<String, String> map = Tool.getFilterCommonHeader(getUrl());
        map.putAll(Env.sHeaders);
        return map;
    }
}
