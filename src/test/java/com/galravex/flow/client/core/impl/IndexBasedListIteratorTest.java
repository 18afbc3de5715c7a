/*
 * Checks IndexBasedListIterator over a plain ArrayList, starting at a given cursor index. remove
 * and set act on the element last returned by next or previous. add inserts at the cursor. After
 * each write the cursor has to stay in step with the list.
 */
package com.galravex.flow.client.core.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class IndexBasedListIteratorTest {

    @Test
    public void removeAndSetNeedAFreshNextOrPrevious() {
        List<String> source = new ArrayList<String>(Arrays.asList("a", "b", "c"));
        IndexBasedListIterator<String> it = new IndexBasedListIterator<String>(source, 0);

        it.next();
        it.remove();
        assertEquals(Arrays.asList("b", "c"), source);
        try {
            // A second remove with no next or previous in between throws IllegalStateException.
            it.remove();
            fail();
        } catch (IllegalStateException expected) {
        }

        it = new IndexBasedListIterator<String>(source, 2);
        assertEquals("c", it.previous());
        // set replaces the element that previous returned, and unlike remove it may be repeated.
        it.set("C");
        assertEquals(Arrays.asList("b", "C"), source);
        it.set("D");
        assertEquals(Arrays.asList("b", "D"), source);
    }

    @Test
    public void nextAfterRemoveReturnsTheFollowingElement() {
        List<String> source = new ArrayList<String>(Arrays.asList("a", "b", "c"));
        IndexBasedListIterator<String> it = new IndexBasedListIterator<String>(source, 0);

        it.next();
        it.remove();

        // Removing "a" at index 0 has to pull the cursor back, otherwise this next would skip "b".
        assertEquals("b", it.next());
    }

    @Test
    public void addInsertsAtTheCursorAndStepsPastIt() {
        List<String> source = new ArrayList<String>(Arrays.asList("a", "c"));
        IndexBasedListIterator<String> it = new IndexBasedListIterator<String>(source, 1);

        it.add("b");

        assertEquals(Arrays.asList("a", "b", "c"), source);
        // The cursor moves past the inserted element, from 1 to 2.
        assertEquals(2, it.nextIndex());
        assertEquals("c", it.next());
    }
}
