package com.galravex.nemo.services.util;

/**
 * Test helper: empties the app's caches, so that a test's content is loaded afresh (the services holding
 * them are singletons that outlive a test).
 */
public class Caches {

    public static void forget(BaseSimpleCache<?>... caches) {
        for (BaseSimpleCache<?> cache : caches) {
            cache.clear();
        }
    }

    public static void forget(BaseMapCache<?, ?>... caches) {
        for (BaseMapCache<?, ?> cache : caches) {
            cache.valuesMap.clear();
        }
    }
}
