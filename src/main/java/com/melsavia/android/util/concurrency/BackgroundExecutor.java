package com.melsavia.android.util.concurrency;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs tasks off the calling thread. The application replaces the executor at startup with its own
 * pool; until then a cached thread pool is used.
 */
public class BackgroundExecutor {

    private static Executor executor = Executors.newCachedThreadPool();

    /**
     * Returns at once; the runnable runs later on one of the executor's threads.
     */
    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * Tasks submitted after this call go to the given executor. Tasks already submitted stay with
     * the previous one.
     */
    public static void setExecutor(Executor executor) {
        BackgroundExecutor.executor = executor;
    }
}
