/* Part of the com.ymr.common stand-in (see BaseApplication). */
package com.ymr.common.net;

public interface DataReceiver<T> {
    void onReceiveData(T data);
}
