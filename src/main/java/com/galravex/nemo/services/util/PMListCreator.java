package com.galravex.nemo.services.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class to create lists in an efficient manner.
 */
public class PMListCreator {
    /**
     * Creates newArrayList with capacity based on the size of the given list
     * 
     * @param baseArray
     *            list whose size is used as initial capacity
     * @return new empty list
     */
    public static <S, T> ArrayList<S> newArrayList(List<T> baseArray) {
        // S is free, so the new list's element type need not match baseArray's.
        return newArrayList(baseArray.size());
    }

    /**
     * Creates newArrayList with the given initial capacity
     * 
     * @param baseArraySize
     *            requested initial capacity
     * @return new empty list
     */
    public static <S> ArrayList<S> newArrayList(int baseArraySize) {
        int initialCapacity = baseArraySize;

        // Very large sizes fall back to a small initial capacity.
        if (initialCapacity >= 1000000) {
            // The list starts at 20 and grows on demand.
            initialCapacity = 20;
        }

        // A negative size makes the ArrayList constructor throw IllegalArgumentException.
        return new ArrayList<>(initialCapacity);
    }
}
