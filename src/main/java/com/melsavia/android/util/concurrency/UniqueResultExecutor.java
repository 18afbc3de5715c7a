/*
 * Lazily runs a supplied action and caches its result, null included, for every later caller;
 * synchronization makes concurrent callers wait for that first run.
 */
package com.melsavia.android.util.concurrency;

import com.galravex.nemo.services.ReturningRunnable;

public class UniqueResultExecutor<T> {
    private T result = null;
    private boolean resultIsSet = false;

    private ReturningRunnable<T> action;

    public UniqueResultExecutor(ReturningRunnable<T> targetRunnable) {
        action = targetRunnable;
    }

    public synchronized T getResult() throws Exception {
        if (!resultIsSet) {
            // A throw here leaves resultIsSet false, so the next call retries.
            result = action.run();
            resultIsSet = true;
        }
        return result;
    }
}
