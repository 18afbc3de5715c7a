/*
 * Tests the shared list behaviour of FlowListBase through two subclasses. Bounded is backed by an
 * ArrayList with a real size. Unbounded reports Integer.MAX_VALUE as its size and returns null
 * past its data. The Bounded tests cover null-aware search, subList as a live read-only view,
 * toArray into a given array, and addAll at an index that skips refused elements. The Unbounded
 * tests cover iteration and emptiness stopping at the first null, and lastIndexOf and toArray()
 * being unsupported.
 */
package com.galravex.flow.client.core.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class FlowListBaseTest {

    /** A bounded list as the native lists are, over an ArrayList; rejects "x" as a native list may. */
    static class Bounded extends FlowListBase<String> {
        /**
         * Package-visible so tests can change the data under the list directly and see the views
         * follow.
         */
        final List<String> items = new ArrayList<String>();

        Bounded(String... values) {
            items.addAll(Arrays.asList(values));
        }

        @Override
        public int size() {
            return items.size();
        }

        @Override
        public String get(int index) {
            return items.get(index);
        }

        @Override
        public boolean add(String e) {
            // Returns false for "x" without storing it; addAll relies on this return value to tell
            // accepted elements from refused ones.
            return !"x".equals(e) && items.add(e);
        }

        @Override
        public void add(int index, String e) {
            // Drops "x" silently, because this form has no return value to report the refusal.
            if (!"x".equals(e)) {
                items.add(index, e);
            }
        }
    }

    /** An unbounded list: size Integer.MAX_VALUE, null past its end. */
    static class Unbounded extends Bounded {
        Unbounded(String... values) {
            super(values);
        }

        @Override
        public int size() {
            return Integer.MAX_VALUE;
        }

        @Override
        public String get(int index) {
            return index < items.size() ? items.get(index) : null;
        }
    }

    @Test
    public void boundedListSearchesNullSafelyAndSubListIsAView() {
        Bounded list = new Bounded("a", null, "b", "a");

        assertTrue(list.contains(null));
        assertTrue(list.containsAll(Arrays.asList("b", null)));
        assertFalse(list.containsAll(Arrays.asList("a", "c")));
        assertEquals(1, list.indexOf(null));
        assertEquals(3, list.lastIndexOf("a"));
        assertEquals(-1, list.indexOf("c"));

        List<String> sub = list.subList(2, 4);
        assertTrue(sub instanceof UnmodifiableSubList);
        list.items.set(2, "B");
        // The view reads through to items, so the change at source index 2 shows up at the view's
        // index 0.
        assertEquals(Arrays.asList("B", "a"), new ArrayList<String>(sub));

        String[] target = {"1", "2", "3", "4", "5"};
        // A target longer than the list receives the four elements in place, and its fifth slot
        // keeps "5".
        assertArrayEquals(new String[] {"a", null, "B", "a", "5"}, list.toArray(target));
    }

    @Test
    public void toArrayOfAShortArrayKeepsItsType() {
        // The result is assigned to String[], so the new array must really have that component
        // type, or the assignment throws ClassCastException.
        String[] array = new Bounded("a", "b").toArray(new String[0]);

        assertArrayEquals(new String[] {"a", "b"}, array);
    }

    @Test
    public void addAllAtIndexMovesOnlyPastAcceptedElements() {
        Bounded list = new Bounded("a", "d");

        // Inserting at index 1: both "x" values are refused, b and c land at 1 and 2, and d moves
        // past the two accepted elements only. The call returns true because the list changed.
        assertTrue(list.addAll(1, Arrays.asList("x", "b", "x", "c")));
        assertEquals(Arrays.asList("a", "b", "c", "d"), list.items);
        // When the only element is refused nothing changes, so the call returns false.
        assertFalse(list.addAll(Arrays.asList("x")));
    }

    @Test
    public void unboundedListEndsAtItsFirstNull() {
        // The null at index 2 marks the end for iteration, so "c" is never reached.
        Unbounded list = new Unbounded("a", "b", null, "c");

        assertFalse(list.isEmpty());
        assertTrue(new Unbounded().isEmpty());
        List<String> iterated = new ArrayList<String>();
        for (String e : list) {
            iterated.add(e);
        }
        assertEquals(Arrays.asList("a", "b"), iterated);
        assertEquals(Arrays.asList("b", "c"), list.subList(1, 6));
        try {
            // Both calls need the last element, which a list of size Integer.MAX_VALUE cannot
            // give, so each is expected to throw UnsupportedOperationException.
            list.lastIndexOf("a");
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        try {
            list.toArray();
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }
}
