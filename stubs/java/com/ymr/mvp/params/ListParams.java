/* Part of the com.ymr.mvp stand-in (see com.ymr.common.BaseApplication). */
package com.ymr.mvp.params;

import com.ymr.common.net.params.DomainUrl;
import com.ymr.common.net.params.NetRequestParams;

import java.util.HashMap;
import java.util.Map;

/** A paged list request: the page number goes under getPageParamsName(), the size under "pagesize". */
public abstract class ListParams extends NetRequestParams {
    private int mPage = -1;

    public ListParams(String tailUrl) {
        super(tailUrl);
    }

    public ListParams(String tailUrl, DomainUrl url) {
        super(tailUrl, url);
    }

    protected abstract String getPageParamsName();

    protected abstract int createPageSize();

    protected abstract int createStartPage();

    protected abstract Map<String, String> getOtherParams();

    public void setPage(int page) {
        mPage = page;
    }

    public int getPage() {
        return mPage < 0 ? createStartPage() : mPage;
    }

    public int getStartPage() {
        return createStartPage();
    }

    @Override
    protected Map<String, String> getChildGETParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put(getPageParamsName(), String.valueOf(getPage()));
        params.put("pagesize", String.valueOf(createPageSize()));
        Map<String, String> other = getOtherParams();
        if (other != null) {
            params.putAll(other);
        }
        return params;
    }
}
