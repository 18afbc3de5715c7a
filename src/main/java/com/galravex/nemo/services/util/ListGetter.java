package com.galravex.nemo.services.util;

import java.util.List;

public class ListGetter {
    /**
     * Iterates over all elements of the list and returns the list.
     * @param list
     *            list to iterate over
     * @return the same list
     */
    public static <T> List<T> getElements(List<T> list) {
        // The loop body is empty; only the list's iterator is driven, and the list is returned
        // unchanged.
        for (@SuppressWarnings("unused") T t: list) {
        }
        return list;
    }

    /**
     * Iterates over the list, stopping once noOfElements elements have been passed, and returns the list.
     * @param list
     *            list to iterate over
     * @param noOfElements - max number of elements to process
     * @return the same list
     */
    public static <T> List<T> getElements(List<T> list, int noOfElements) {
        int i = 0;
        for (@SuppressWarnings("unused") T t : list) {
            // Stops after noOfElements elements; zero or a negative count visits none.
            if (i >= noOfElements)
                break;

            ++i;
        }
        return list;
    }
}
