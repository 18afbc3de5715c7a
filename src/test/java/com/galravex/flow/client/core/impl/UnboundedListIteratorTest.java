/*
 * Checks UnboundedListIterator over FlowListBaseTest.Unbounded, whose size is Integer.MAX_VALUE
 * and whose end is its first null. The tests step forward and back, detect that end, and expect
 * every write to be refused.
 */
package com.galravex.flow.client.core.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class UnboundedListIteratorTest {

    @Test
    public void previousDropsTheFetchedElement() {
        UnboundedListIterator<String> it =
                new UnboundedListIterator<String>(new FlowListBaseTest.Unbounded("a", "b"), 0);

        assertEquals("a", it.next());
        // True here because "b" follows; it turns false only when the next element would be null.
        assertTrue(it.hasNext());
        // previous returns the element just fetched, so the following next returns it again.
        assertEquals("a", it.previous());
        assertEquals("a", it.next());
        assertEquals("b", it.next());
        assertFalse(it.hasNext());
    }

    @Test
    public void writesAreUnsupported() {
        UnboundedListIterator<String> it =
                new UnboundedListIterator<String>(new FlowListBaseTest.Unbounded("a"), 0);
        it.next();
        try {
            it.add("b");
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        try {
            it.set("b");
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        try {
            it.remove();
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }
}
