package com.galravex.nemo.services.util;

import java.util.List;

/**
 * Utility class to copy list in an efficient manner.
 */
public class PMListCopier {
    /**
     * Copies list. Returned list is different from the original one, but its elements are the same references.
     * 
     * @param listToCopy
     *            list to copy
     * @return new list with the same elements
     */
    public static <T> List<T> copy(List<? extends T> listToCopy) {
        // newArrayList only sets the capacity; the list starts empty and this loop fills it.
        List<T> newList = PMListCreator.newArrayList(listToCopy);
        for (T element : listToCopy) {
            newList.add(element);
        }

        return newList;
    }
}
