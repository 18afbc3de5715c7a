/*
 * Read-only window over the range from fromIndex inclusive to toIndex exclusive of another list,
 * holding no copy: each read goes to sourceList with the offset added, so later changes in the
 * source show through. Lookups scan the range linearly with null-aware equality and report
 * positions relative to fromIndex. Every mutating method throws, while subList and the iterators
 * wrap this view itself, so nested views stack their offsets.
 */
package com.galravex.flow.client.core.impl;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class UnmodifiableSubList<E> implements List<E> {
    
    private List<E> sourceList;
    private int fromIndex;
    private int toIndex;
    
    /**
     * The bounds are stored unchecked; a range outside sourceList fails only when a read reaches
     * sourceList.
     */
    public UnmodifiableSubList(List<E> sourceList, int fromIndex, int toIndex) {
        this.sourceList = sourceList;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    /**
     * Unsupported operation.
     * 
     * @throws UnsupportedOperationException
     */
    public void add(int location, E object) {
        throw new UnsupportedOperationException("This list is not modifiable");
    }

    /**
     * Unsupported operation.
     * 
     * @throws UnsupportedOperationException
     */
    public boolean add(E object) {
        throw new UnsupportedOperationException("This list is not modifiable");
    }

    /**
     * Unsupported operation.
     * 
     * @throws UnsupportedOperationException
     */
    public boolean addAll(int location, Collection<? extends E> collection) {
        throw new UnsupportedOperationException("This list is not modifiable");
    }

    /**
     * Unsupported operation.
     * 
     * @throws UnsupportedOperationException
     */
    public boolean addAll(Collection<? extends E> collection) {
        throw new UnsupportedOperationException("This list is not modifiable");
    }

    /**
     * Unsupported operation.
     * 
     * @throws UnsupportedOperationException
     */
    public void clear() {
        throw new UnsupportedOperationException("This list is not modifiable");
    }

    public boolean contains(Object object) {
        boolean result = false;
        E element;
        for (int idx = fromIndex; idx < toIndex; idx++) {
            element = sourceList.get(idx);
            // Null-aware match: a null argument matches a null element, otherwise equals decides,
            // so equals is never called on null.
            if (element == null && object == null || element !=null && element.equals(object)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Scans the whole range once per collection item, so cost is the view size times the
     * collection size; an empty collection returns true.
     */
    public boolean containsAll(Collection<?> collection) {
        for (Object collectionItem: collection) {
            boolean itemFoundInList = false;
            E listItem;
            for (int idx = fromIndex; idx < toIndex; idx++) {
                listItem = sourceList.get(idx);
                if (listItem == null && collectionItem == null || 
                        listItem != null && listItem.equals(collectionItem)) {
                    itemFoundInList = true;
                    break;
                }
            }
            if (!itemFoundInList) {
                return false;
            }
        }
        return true;
    }

    public E get(int location) {
        // Checks against the view size, not sourceList; with fromIndex 3 and toIndex 7 the size is
        // 4, get(2) reads sourceList.get(5) and get(4) throws.
        if (location < 0 || location >= toIndex - fromIndex) {
            throw new IndexOutOfBoundsException();
        }
        return sourceList.get(fromIndex + location);
    }

    public int indexOf(Object object) {
        int result = -1;
        E listItem;
        for (int idx = fromIndex; idx < toIndex; idx++) {
            listItem = sourceList.get(idx);
            if (listItem == null && object == null || listItem !=null && listItem.equals(object)) {
                // Converts the source index back to a view index; a match at source index 5 with
                // fromIndex 3 returns 2.
                result = idx - fromIndex;
                break;
            }
        }
        return result;
    }

    public boolean isEmpty() {
        // Uses <= so a reversed range also counts as empty.
        return toIndex <= fromIndex;
    }

    public Iterator<E> iterator() {
        return listIterator();
    }

    public int lastIndexOf(Object object) {
        int result = -1;
        E listItem;
        // Walks the range backwards so the first match found is the last occurrence.
        for (int idx = toIndex - 1; idx >= fromIndex; idx--) {
            listItem = sourceList.get(idx);
            if (listItem == null && object == null || listItem !=null && listItem.equals(object)) {
                result = idx - fromIndex;
                break;
            }
        }
        return result;
    }
    
    public ListIterator<E> listIterator() {
        return listIterator(0);
    }

    public ListIterator<E> listIterator(int location) {
        // Passes this view rather than sourceList, so location is a position inside the window.
        return new IndexBasedListIterator<E>(this, location);
    }

    /**
     * Unsupported operation.
     * 
     * @throws UnsupportedOperationException
     */
    public E remove(int location) {
        throw new UnsupportedOperationException("This list is not modifiable");
    }

    /**
     * Unsupported operation.
     * 
     * @throws UnsupportedOperationException
     */
    public boolean remove(Object object) {
        throw new UnsupportedOperationException("This list is not modifiable");
    }

    /**
     * Unsupported operation.
     * 
     * @throws UnsupportedOperationException
     */
    public boolean removeAll(Collection<?> collection) {
        throw new UnsupportedOperationException("This list is not modifiable");
    }

    /**
     * Unsupported operation.
     * 
     * @throws UnsupportedOperationException
     */
    public boolean retainAll(Collection<?> collection) {
        throw new UnsupportedOperationException("This list is not modifiable");
    }

    /**
     * Unsupported operation.
     * 
     * @throws UnsupportedOperationException
     */
    public E set(int location, E object) {
        throw new UnsupportedOperationException("This list is not modifiable");
    }

    public int size() {
        return toIndex - fromIndex;
    }

    public List<E> subList(int fromIndex, int toIndex) {
        // The parameters shadow the fields and are relative to this view; subList(1, 3) of the
        // window 3 to 7 has get(0) read this.get(1), which reads sourceList.get(4).
        return new UnmodifiableSubList<E>(this, fromIndex, toIndex);
    }

    public Object[] toArray() {
        Object[] arrayResult = new Object[size()];
        int idx = 0;
        // The for-each goes through iterator(), so elements arrive in view order starting at index
        // 0.
        for (E listItem: this) {
            arrayResult[idx] = listItem;
            idx++;
        }
        return arrayResult;
    }

    public <T> T[] toArray(T[] array) {
        T[] targetArray = array;
        // A large enough array is filled in place and returned; a shorter one is replaced by a new
        // array of the same runtime component type with length size().
        if (targetArray.length < size()) {
            // keep the runtime component type of the given array
            targetArray = (T[]) java.lang.reflect.Array.newInstance(
                    array.getClass().getComponentType(), size());
        }
        int idx = 0;
        for (E listItem: this) {
            // Unchecked cast; an element not assignable to the array's component type fails with
            // ArrayStoreException at this store.
            targetArray[idx] = (T) listItem;
            idx++;
        }
        return targetArray;
    }

}
