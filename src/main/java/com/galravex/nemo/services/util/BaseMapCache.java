package com.galravex.nemo.services.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Base cache for data with key
 * @param <K>
 *            key type
 * @param <V>
 *            value type
 */
public abstract class BaseMapCache<K, V> {
    Map<K, V> valuesMap = new HashMap<K, V>();

    public synchronized V getValue(K key) {
        // A key mapped to null counts as not loaded, so loadValue runs again on every call until
        // it returns non-null.
        if (!valuesMap.containsKey(key) || valuesMap.get(key) == null) {
            valuesMap.put(key, loadValue(key));
        }
        return valuesMap.get(key);
    }

    /**
     * Implements loading data of type V for given key K
     * @param key
     *            key of the value to load
     * @return loaded value
     */
    protected abstract V loadValue(K key);
}
