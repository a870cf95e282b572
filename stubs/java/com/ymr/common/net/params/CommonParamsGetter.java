/* Part of the com.ymr.common stand-in (see BaseApplication). Query params sent with every request. */
package com.ymr.common.net.params;

import java.util.Map;

public interface CommonParamsGetter {
    Map<String, String> getCommonParams();
}
