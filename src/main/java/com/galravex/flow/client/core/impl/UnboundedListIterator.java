/*
 * Iterates a list without consulting its size: hasNext asks the source for the element at posIndex
 * and treats null as the end. The fetched element is cached until next consumes it, and add,
 * remove and set all throw.
 */
package com.galravex.flow.client.core.impl;

import java.util.List;
import java.util.ListIterator;

public class UnboundedListIterator<E> extends IndexBasedListIterator<E> implements ListIterator<E> {
    
    /**
     * Cache for the element at posIndex; null means not yet fetched, so a null stored in the list
     * also reads as the end.
     */
    private E nextElement;
    
    public UnboundedListIterator(List<E> sourceList, int startAtPosIndex) {
        super(sourceList, startAtPosIndex);
    }
    
    /**
     * In case there is no next element previously fetched, attempts to prefetch
     * it from the source list.
     */
    private void prefetchNextElement() {
        if (nextElement == null) {
            nextElement = sourceList.get(posIndex);
        }
    }

    /**
     * Unsupported operation.
     * 
     * @throws UnsupportedOperationException
     */
    public void add(E object) {
        throw new UnsupportedOperationException("This list is not modifiable");
    }

    @Override
    public boolean hasNext() {
        prefetchNextElement();
        return nextElement != null;
    }

    @Override
    public E next() {
        prefetchNextElement();
        E tempNextElement = nextElement;
        lastReturnedElementIndex = posIndex;
        posIndex++;
        // Clears the cache tied to the old position; with posIndex 2 this call returns get(2),
        // records 2 and moves to 3.
        nextElement = null;
        return tempNextElement;
    }
    
    @Override
    public E previous() {
        E result = super.previous();
        // The cached element belonged to the position before the step back, so it must be dropped.
        nextElement = null;
        return result;
    }
    
    /**
     * Unsupported operation.
     * 
     * @throws UnsupportedOperationException
     */
    public void remove() {
        throw new UnsupportedOperationException("This list is not modifiable");
    }

    /**
     * Unsupported operation.
     * 
     * @throws UnsupportedOperationException
     */
    public void set(E object) {
        throw new UnsupportedOperationException("This list is not modifiable");
    }

}
