/*
 * Base for multipart file-upload requests: the subclass supplies the path and a map from each File
 * to its form field name, and this class adds the shared headers and forces POST.
 */
package com.cyravan.superstudent.bean.netparam;

import com.cyravan.superstudent.util.Tool;
import com.ymr.common.Env;
import com.ymr.common.net.NetWorkModel;
import com.ymr.common.net.params.FileParams;

import java.io.File;
import java.util.Map;

public abstract class BaseFileParams extends FileParams {
    public BaseFileParams(String tailUrl, Map<File, String> params) {
        super(tailUrl, params);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Starts from the common headers filtered for this URL, then copies Env.sHeaders over
        // them, so on a clashing key the Env value wins.
        Map<String, String> map = Tool.getFilterCommonHeader(getUrl());
        map.putAll(Env.sHeaders);
        return map;
    }

    @Override
    public int getMethod() {
        // Every file upload is a POST.
        return NetWorkModel.METHOD_POST;
    }
}
