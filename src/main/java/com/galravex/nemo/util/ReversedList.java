package com.galravex.nemo.util;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Iterates a list from its last element to its first, without copying it. Removing through the
 * iterator removes from the list.
 */
public class ReversedList<T> implements Iterable<T> {

    private final List<T> original;

    public ReversedList(List<T> original) {
        this.original = original;
    }

    public static <T> ReversedList<T> reversed(List<T> original) {
        return new ReversedList<T>(original);
    }

    @Override
    public Iterator<T> iterator() {
        final ListIterator<T> listIterator = original.listIterator(original.size());
        return new Iterator<T>() {
            @Override
            public boolean hasNext() {
                return listIterator.hasPrevious();
            }

            @Override
            public T next() {
                return listIterator.previous();
            }

            @Override
            public void remove() {
                listIterator.remove();
            }
        };
    }
}
