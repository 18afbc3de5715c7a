/*
 * Implements the read side of java.util.List on top of size(), get(int) and add(E), which
 * subclasses supply. Each query checks size() first. A size of Integer.MAX_VALUE selects unbounded
 * handling, where get returns null past the last element. Any other size is taken as the exact
 * length. listIterator uses the same check to pick UnboundedListIterator or
 * IndexBasedListIterator, and contains, containsAll, indexOf and both toArray methods reach the
 * elements through that iterator.
 */
package com.galravex.flow.client.core.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Base class for model classes which contain a list of other model class instances.
 * <p>
 * A size of {@link Integer#MAX_VALUE} marks an unbounded list, where missing
 * elements are returned as null.
 */
public abstract class FlowListBase<E> implements List<E> {
    @Override
    public void add(int index, E element) {
        throw new UnsupportedOperationException("This hasn't been implemented yet");
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> c) {
        // The insert position moves on only when size() actually grew, so an element the list
        // declines leaves the next one aimed at the same index. For example, inserting [a, b] at 2
        // into a size-5 list puts a at 2, the size becomes 6, and b goes to 3.
        int startSize = size();
        boolean modified = false;

        for(E element : c) {
            add(index, element);

            int newSize = size();

            if(newSize != startSize) {
                index++;

                modified = true;
            }

            startSize = newSize;
        }

        return modified;
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        boolean modified = false;

        for(E element : c) {
            // Every element is still offered; |= keeps the result true once any single add reports
            // a change.
            modified |= add(element);
        }

        return modified;
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException("This hasn't been implemented yet");
    }

    @Override
    public boolean contains(Object o) {
        for(E e : this) {
            // Null-safe match: a null o matches only null elements, and otherwise the list
            // element's equals decides.
            if((e == null && o == null) || (e != null && e.equals(o))) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        // The whole list is rescanned for each element of c, so the cost is size times c.size().
        // An empty c returns true without touching the list.
        for(Object o : c) {
            boolean found = false;

            for(E e : this) {
                if((e == null && o == null) || (e != null && e.equals(o))) {
                    found = true;
                    break;
                }
            }

            if(!found) {
                return false;
            }
        }

        return true;

    }

    @Override
    public int indexOf(Object o) {
        int index = 0;
        // The index is counted alongside the iterator, so the first match wins and -1 means no
        // match.
        for(E e : this) {
            if((e == null && o == null) || (e != null && e.equals(o))) {
                return index;
            }

            index++;
        }

        return -1;
    }

    @Override
    public boolean isEmpty() {
        int size = size();
        boolean result = true;

        // An unbounded list has no real length, so it counts as empty exactly when get(0) yields
        // null.
        if(size == Integer.MAX_VALUE) {
            E first = get(0);

            result = first == null;
        } else {
            result = size == 0;
        }

        return result;
    }

    @Override
    public Iterator<E> iterator() {
        return listIterator();
    }

    @Override
    public int lastIndexOf(Object o) {
        int index = size();

        // A backward scan needs a real last index, which an unbounded list lacks.
        if(index == Integer.MAX_VALUE) {
            throw new UnsupportedOperationException("lastIndexOf is not supported on unbounded lists");
        }

        // The scan starts at size - 1. For an empty list the loop never runs and -1 is returned.
        index--;

        while(index >= 0) {
            E e = get(index);

            if((e == null && o == null) || (e != null && e.equals(o))) {
                return index;
            }

            index--;
        }

        return -1;
    }

    @Override
    public ListIterator<E> listIterator() {
        return listIterator(0);
    }

    @Override
    public ListIterator<E> listIterator(int index) {
        int size = size();

        // Both iterator kinds are built over this list and the starting index, so they read
        // elements back through get.
        if(size == Integer.MAX_VALUE) {
            return new UnboundedListIterator<E>(this, index);
        }

        return new IndexBasedListIterator<E>(this, index);
    }

    @Override
    public E remove(int index) {
        throw new UnsupportedOperationException("This hasn't been implemented yet");
    }

    @Override
    public boolean remove(Object o) {
        throw new UnsupportedOperationException("This hasn't been implemented yet");
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        throw new UnsupportedOperationException("This hasn't been implemented yet");
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        throw new UnsupportedOperationException("This hasn't been implemented yet");
    }

    @Override
    public E set(int index, E element) {
        throw new UnsupportedOperationException("This hasn't been implemented yet");
    }

    @Override
    public List<E> subList(int fromIndex, int toIndex) {
        int size = size();
        List<E> resultList = null;

        // The result is a detached ArrayList copy of [fromIndex, toIndex) with nulls skipped. With
        // three real items at 0 to 2, subList(1, 5) holds the two items from 1 and 2.
        if(size == Integer.MAX_VALUE) {
            resultList = new ArrayList<E>(toIndex - fromIndex);

            for(int i = fromIndex; i < toIndex; i++) {
                E e = get(i);

                if(e != null) {
                    resultList.add(e);
                }
            }
        } else {
            // Bounded lists get an UnmodifiableSubList over this list and the range instead of a
            // copy.
            resultList = new UnmodifiableSubList<E>(this, fromIndex, toIndex);
        }

        return resultList;
    }

    @Override
    public Object[] toArray() {
        int size = size();

        // The result array is sized from size(), which an unbounded list cannot provide.
        if(size == Integer.MAX_VALUE) {
            throw new UnsupportedOperationException("toArray is not supported on unbounded lists");
        }

        Object[] result = new Object[size];

        int index = 0;

        for(E element : this) {
            result[index++] = element;
        }

        return result;
    }

    @Override
    public <T> T[] toArray(T[] a) {
        int size = size();

        if(size == Integer.MAX_VALUE) {
            throw new UnsupportedOperationException("toArray is not supported on unbounded lists");
        }

        T[] result = a;

        // A too-short a is replaced by a copy of the same runtime array type grown to size. An
        // array that is long enough is filled in place and returned.
        if(a.length < size) {
            result = Arrays.copyOf(a, size);
        }

        int i = 0;

        for(E element : this) {
            result[i++] = (T)element;
        }

        return result;
    }
}
