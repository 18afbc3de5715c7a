package com.galravex.factoria.internal.common;

/**
 * Classes implementing this interface should provide storing objects based on
 * Key<T> classes. Think about it, that the Key<T> could store also reflective
 * informations
 * 
 */
public interface ObjectSpace {
    /**
     * Tries to put an object under the key - If the key is not found, then adds
     * the object to the map and returns the same object. If already there the
     * stored object will be returned.
     * 
     * @param key
     * @param object
     * @return the object stored under the key
     */
    public abstract <T> T storeIfNotExist(Key<T> key, T object);

    /**
     * Reads the object stored under the key without storing anything.
     */
    public abstract <T> T get(Key<T> key);

}
