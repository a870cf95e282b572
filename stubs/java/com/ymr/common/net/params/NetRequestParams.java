/* Part of the com.ymr.common stand-in (see BaseApplication). */
package com.ymr.common.net.params;

import com.ymr.common.Env;
import com.ymr.common.net.NetWorkModel;
import com.ymr.common.net.volley.VolleyUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** One request: its address (with the common and child GET params), body, headers and method. */
public abstract class NetRequestParams {
    private final String mTailUrl;
    private final DomainUrl mDomainUrl;

    protected NetRequestParams(String tailUrl) {
        this(tailUrl, null);
    }

    protected NetRequestParams(String tailUrl, DomainUrl domainUrl) {
        mTailUrl = tailUrl;
        mDomainUrl = domainUrl;
    }

    protected abstract Map<String, String> getChildGETParams();

    protected abstract Map<String, String> getChildPostParams();

    public Map<String, String> getPostParams() {
        return getChildPostParams();
    }

    public Map<String, String> getHeaders() {
        return new HashMap<String, String>(Env.sHeaders);
    }

    public int getMethod() {
        return getPostParams() == null ? NetWorkModel.METHOD_GET : NetWorkModel.METHOD_POST;
    }

    /** Files to upload, keyed by their form field; null for a plain request. */
    public Map<String, File> getFiles() {
        return null;
    }

    public String getUrl() {
        String base = mTailUrl.startsWith("http") ? mTailUrl : Env.getBaseUrl(mDomainUrl) + mTailUrl;
        Map<String, String> params = new HashMap<String, String>(Env.getCommonParams());
        Map<String, String> child = getChildGETParams();
        if (child != null) {
            params.putAll(child);
        }
        return VolleyUtil.getUrl(base, params);
    }
}
