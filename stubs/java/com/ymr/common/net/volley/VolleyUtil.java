/* Part of the com.ymr.common stand-in (see BaseApplication). */
package com.ymr.common.net.volley;

import com.ymr.common.net.NetWorkModel;

import java.io.IOException;
import java.util.Map;

public class VolleyUtil {
    /** The url with the params appended as an encoded query. */
    public static String getUrl(String url, Map<String, String> params) {
        try {
            String query = NetWorkModel.encode(params);
            if (query.length() == 0) {
                return url;
            }
            return url + (url.contains("?") ? "&" : "?") + query;
        } catch (IOException e) {
            return url;
        }
    }
}
