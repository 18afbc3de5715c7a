/*
 * In-memory map from Key to instance where the first object stored under a key wins; both methods
 * lock this object, so each read and each check-then-store is atomic.
 */
package com.galravex.factoria.internal.factoria;

import com.galravex.factoria.internal.common.Key;
import com.galravex.factoria.internal.common.ObjectSpace;

import java.util.HashMap;
import java.util.Map;

/**
 * FactoriaObjectSpace implements ObjectSpace for Factoria creator.
 * 
 */
public class FactoriaObjectSpace implements ObjectSpace {

    private final Map<Key, Object> objectMap;

    public FactoriaObjectSpace() {
        objectMap = new HashMap<Key, Object>();
    }

    @Override
    public synchronized <T> T storeIfNotExist(Key<T> key, T object) {
        // Check and put happen under one lock: if two threads store different objects under the
        // same key, the first stays and both callers get it back. A key stored with a null object
        // counts as present.
        if (!objectMap.containsKey(key))
            objectMap.put(key, object);

        return (T) objectMap.get(key);
    }

    @Override
    public synchronized <T> T get(Key<T> key) {
        return (T) objectMap.get(key);
    }
}
