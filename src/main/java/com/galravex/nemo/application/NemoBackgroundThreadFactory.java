package com.galravex.nemo.application;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This {@link java.util.concurrent.ThreadFactory} maps all application threads (e.g. java Executors) on a low priority,
 * optimal for a background tasks.
 */
class NemoBackgroundThreadFactory implements ThreadFactory {

    private final static Logger logger = LoggerFactory.getLogger(NemoBackgroundThreadFactory.class);

    @Override
    public Thread newThread(final Runnable runnable) {
        // setThreadPriority affects the thread that calls it, so priority is set inside run() on
        // the new thread.
        return new Thread(new Runnable() { // decorate Runnable to be able to set thread's priority

            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

                // wrap execution by exception handler
                try {
                    // Exceptions are logged and swallowed so the pool thread ends normally. Errors
                    // are not caught here and still propagate.
                    runnable.run();
                } catch (Exception e) {
                    logger.error("Uncaught exception in background thread: ", e);
                }
            }
        });
    }
}
