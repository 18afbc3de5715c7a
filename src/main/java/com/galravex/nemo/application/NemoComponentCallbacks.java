/*
 * Frees memory under system pressure: on low memory, or at a trim level of TRIM_MEMORY_MODERATE or
 * higher, it clears FlowCacheSynchronizer and empties the shared image cache; configuration
 * changes are ignored.
 */
package com.galravex.nemo.application;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.galravex.nemo.util.FlowCacheSynchronizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NemoComponentCallbacks implements ComponentCallbacks2 {
    private final static Logger logger = LoggerFactory.getLogger(NemoComponentCallbacks.class);

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // do nothing
    }

    @Override
    public void onLowMemory() {
        logger.debug("onLowMemory");
        FlowCacheSynchronizer.clear();
        NemoApplication.imageCache.evictAll();
    }

    @Override
    public void onTrimMemory(int level) {
        logger.debug("onTrimMemory, level ==" + level);
        // Lower levels such as TRIM_MEMORY_UI_HIDDEN keep both caches, and only this branch also
        // requests a garbage collection.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            FlowCacheSynchronizer.clear();
            NemoApplication.imageCache.evictAll();
            System.gc();
        }
    }
}
