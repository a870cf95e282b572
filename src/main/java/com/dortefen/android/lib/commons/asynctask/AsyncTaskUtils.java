/*
 * Cancels a task with interruption unless it has already finished.
 */
package com.dortefen.android.lib.commons.asynctask;

import android.os.AsyncTask;

public class AsyncTaskUtils {
    /**
     * Cancels a task that has not finished, interrupting its thread. A null task is ignored.
     */
    public static void cancelTaskInterrupt(AsyncTask<?, ?, ?> task) {
        // Status PENDING also passes this check, so a task that has not started yet is cancelled
        // too.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
    }
}
