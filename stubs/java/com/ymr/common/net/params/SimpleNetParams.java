/* Part of the com.ymr.common stand-in (see BaseApplication). */
package com.ymr.common.net.params;

public abstract class SimpleNetParams extends NetRequestParams {
    public SimpleNetParams(String tailUrl) {
        super(tailUrl);
    }
}
