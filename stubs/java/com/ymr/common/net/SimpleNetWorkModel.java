/* Part of the com.ymr.common stand-in (see BaseApplication). */
package com.ymr.common.net;

import android.content.Context;

public class SimpleNetWorkModel<T> extends NetWorkModel<T> {
    public SimpleNetWorkModel(Context context, Class<T> beanClass) {
        super(context, beanClass);
    }
}
