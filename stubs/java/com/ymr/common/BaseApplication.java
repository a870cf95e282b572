/*
 * Stand-in for the com.ymr.common library, which this repository does not hold: written from the
 * app's callers only.
 */
package com.ymr.common;

import android.app.Application;

import com.ymr.common.util.LOGGER;

public abstract class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LOGGER.setDebug(getDebug());
    }

    protected abstract boolean getDebug();
}
