package com.calnevia.upnp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The stack's shared pool for background work: device description loads, M-SEARCH series,
 * (un)subscriptions and event delivery. Threads are made as needed, so a long task (an M-SEARCH
 * series sleeps between rounds) never holds up the others; they are daemons, so the pool never
 * keeps the process alive.
 */
public class UPnPThreadPoolExecutor {

    static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "upnp-pool-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
