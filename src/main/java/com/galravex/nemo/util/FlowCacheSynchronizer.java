package com.galravex.nemo.util;

import com.galravex.flow.client.extdep.cache.FlowCache;

/**
 * Guards the native Flow content cache: it may only be cleared once the Flow library has been
 * initialized, and clearing can be asked for from any thread (e.g. on low memory).
 */
public class FlowCacheSynchronizer {

    private static boolean initialized = false;

    /**
     * Called once the Flow library is initialized; from then on clear() reaches the cache.
     */
    public static synchronized void initialize() {
        initialized = true;
    }

    /**
     * Clears all cached Flow content. Before initialize() there is no cache yet, so nothing happens.
     */
    public static synchronized void clear() {
        if (initialized) {
            FlowCache.clear();
        }
    }
}
