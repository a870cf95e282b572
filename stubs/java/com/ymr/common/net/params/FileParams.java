/* Part of the com.ymr.common stand-in (see BaseApplication). A multipart upload. */
package com.ymr.common.net.params;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class FileParams extends NetRequestParams {
    private final Map<File, String> mFileParams;

    public FileParams(String tailUrl, Map<File, String> fileParams) {
        super(tailUrl);
        mFileParams = fileParams;
    }

    @Override
    public Map<String, File> getFiles() {
        Map<String, File> files = new HashMap<String, File>();
        if (mFileParams != null) {
            for (Map.Entry<File, String> e : mFileParams.entrySet()) {
                files.put(e.getValue(), e.getKey());
            }
        }
        return files;
    }
}
