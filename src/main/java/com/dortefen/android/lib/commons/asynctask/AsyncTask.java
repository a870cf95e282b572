/*
 * Adds a no-argument execute() that sends the task to THREAD_POOL_EXECUTOR. A call that passes
 * arguments still picks the inherited varargs execute and its default executor, not this pool.
 */
package com.dortefen.android.lib.commons.asynctask;

/**
 * An AsyncTask whose execute() runs on the shared thread pool instead of the serial queue, so
 * tasks such as downloads run side by side and hold up no other task of the app.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {

    public final android.os.AsyncTask<Params, Progress, Result> execute() {
        // No params: an array made here would be an Object[], which doInBackground can't take.
        return executeOnExecutor(THREAD_POOL_EXECUTOR, (Params[]) null);
    }
}
