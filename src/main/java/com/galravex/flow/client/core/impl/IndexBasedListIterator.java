/*
 * Walks any List by index with a cursor, posIndex, that sits between elements. Each step calls the
 * list's own get, add, remove or set, so results follow the list's behaviour.
 * lastReturnedElementIndex decides whether remove and set are allowed.
 */
package com.galravex.flow.client.core.impl;

import java.util.List;
import java.util.ListIterator;

public class IndexBasedListIterator<E> implements ListIterator<E> {
    protected List<E> sourceList;
    protected int posIndex;

    /**
     * -1 means no element is eligible for remove or set. It is set by next or previous and cleared
     * by remove or add.
     */
    protected int lastReturnedElementIndex = -1;

    public IndexBasedListIterator(List<E> sourceList, int posIndex) {
        this.sourceList = sourceList;
        this.posIndex = posIndex;
    }

    @Override
    public void add(E element) {
        // The new element goes in before the cursor, and the cursor steps past it, so the next
        // call to next returns the element that followed.
        sourceList.add(posIndex, element);

        posIndex++;

        lastReturnedElementIndex = -1;
    }

    @Override
    public boolean hasNext() {
        return posIndex < sourceList.size();
    }

    @Override
    public boolean hasPrevious() {
        return posIndex > 0;
    }

    @Override
    public E next() {
        // No bounds check is made here; reading past the end is left to sourceList.get.
        E val = sourceList.get(posIndex);

        lastReturnedElementIndex = posIndex;

        posIndex++;

        return val;
    }

    @Override
    public int nextIndex() {
        return posIndex;
    }

    @Override
    public E previous() {
        E val = sourceList.get(posIndex - 1);

        posIndex--;

        // After moving left, the returned element sits at the new cursor. From cursor 3, previous
        // returns index 2 and leaves the cursor at 2.
        lastReturnedElementIndex = posIndex;

        return val;
    }

    @Override
    public int previousIndex() {
        return posIndex - 1;
    }

    @Override
    public void remove() {
        if(lastReturnedElementIndex == -1) {
            throw new IllegalStateException();
        }

        sourceList.remove(lastReturnedElementIndex);

        // Removing the element before the cursor (after next) shifts later items left, so the
        // cursor follows. After previous the element is at posIndex and the cursor stays put.
        if(lastReturnedElementIndex < posIndex) {
            posIndex--;
        }

        lastReturnedElementIndex = -1;
    }

    @Override
    public void set(E e) {
        if(lastReturnedElementIndex == -1) {
            throw new IllegalStateException();
        }

        sourceList.set(lastReturnedElementIndex, e);

        // Not cleared after set, so set may be called again on the same element.
    }
}
