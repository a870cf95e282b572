/*
 * Base for simple requests: subclasses give the path and query map, this class sends no extra POST
 * fields by default and attaches the shared headers.
 */
package com.cyravan.superstudent.bean.netparam;

import com.cyravan.superstudent.util.Tool;
import com.ymr.common.Env;
import com.ymr.common.net.params.SimpleNetParams;

import java.util.Map;

public abstract class BaseNetworkParams extends SimpleNetParams {
    public BaseNetworkParams(String tailUrl) {
        super(tailUrl);
    }

    @Override
    protected Map<String, String> getChildPostParams() {
        // Null means no POST fields unless a subclass overrides this or getPostParams.
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Common headers for the URL first, then Env.sHeaders on top; the later put wins on a
        // duplicate key.
        Map<String, String> map = Tool.getFilterCommonHeader(getUrl());
        map.putAll(Env.sHeaders);
        return map;
    }
}
