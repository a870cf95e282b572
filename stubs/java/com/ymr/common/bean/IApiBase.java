/* Part of the com.ymr.common stand-in (see BaseApplication). The response wrapper of the API. */
package com.ymr.common.bean;

public interface IApiBase {
    int getStatus();

    String getMsg();
}
