package com.galravex.nemo.services.util;

/**
 * Simple base cache implementation, loads data of a given type. Caches it providing consecutive getValue() returns same data
 * @param <V>
 *            value type
 */
public abstract class BaseSimpleCache<V> {
    /**
     * Null means not loaded; isLoaded and clear both rely on this.
     */
    V cachedValue;

    /**
     * Returns cached value, if it was previously loaded. If not, loads value
     * 
     * @return V instance of value, cached or just loaded
     */
    public synchronized V getValue() {
        // A null result is not cached, so loadValue runs again on the next call until it returns
        // non-null.
        if (cachedValue == null) {
            cachedValue = loadValue();
        }
        return cachedValue;
    }

    /**
     * @return true if value has been loaded/cached
     */
    public boolean isLoaded() {
        return cachedValue != null;
    }

    /**
     * Reset cache, next call of getValue() will reload data
     */
    public void clear() {
        cachedValue = null;
    }

    protected abstract V loadValue();
}
