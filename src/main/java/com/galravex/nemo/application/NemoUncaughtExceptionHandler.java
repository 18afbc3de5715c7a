/*
 * Chains an uncaught-exception handler in front of a thread's existing one. setToCurrentThread
 * wraps whatever handler the calling thread had. Each uncaught throwable is logged, the startup
 * activity provider is reset to its default activity class and page index, and the throwable is
 * then passed to the wrapped handler.
 */
package com.galravex.nemo.application;

import com.galravex.nemo.util.StartupActivityProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NemoUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final static Logger logger = LoggerFactory.getLogger(NemoUncaughtExceptionHandler.class);

    StartupActivityProvider startupActivityProvider = new StartupActivityProvider();

    Thread.UncaughtExceptionHandler originalExceptionHandler;

    NemoUncaughtExceptionHandler(Thread.UncaughtExceptionHandler originalExceptionHandler) {
        this.originalExceptionHandler = originalExceptionHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        logger.error("Uncaught exception: ", ex);
        startupActivityProvider.setDefaultActivityClassAndPageIndex();
        // Delegation comes last because the previous handler may end the process; with no previous
        // handler the exception is only logged.
        if (originalExceptionHandler != null) {
            originalExceptionHandler.uncaughtException(thread, ex);
        }
    }

    public static void setToCurrentThread() {
        Thread currentThread = Thread.currentThread();
        // Calling this twice on one thread wraps the first wrapper, so each exception would be
        // logged and reset twice.
        Thread.UncaughtExceptionHandler builtinUncaughtExceptionHandler = currentThread.getUncaughtExceptionHandler();
        currentThread.setUncaughtExceptionHandler(new NemoUncaughtExceptionHandler(builtinUncaughtExceptionHandler));
        logger.debug("Set uncaught exception handler to thread: {}", currentThread.getName());
    }
}
