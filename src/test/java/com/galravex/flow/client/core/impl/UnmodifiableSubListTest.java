/*
 * Checks UnmodifiableSubList as a read-only window [from, to) over a shared six-element list that
 * holds "c" twice. The tests cover index translation, nested views that read through to the
 * source, and writes that throw.
 */
package com.galravex.flow.client.core.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class UnmodifiableSubListTest {

    private final List<String> source = new ArrayList<String>(Arrays.asList("a", "b", "c", "d", "c", "f"));

    @Test
    public void indexesAreRelativeToTheViewAndNest() {
        UnmodifiableSubList<String> view = new UnmodifiableSubList<String>(source, 2, 5);

        // View index 0 is source index 2. Searches and bounds use view indexes, so in the
        // three-element view "c" sits at 0 and 2 and index 3 is out of range.
        assertEquals("c", view.get(0));
        assertEquals(0, view.indexOf("c"));
        assertEquals(2, view.lastIndexOf("c"));
        assertEquals(-1, view.indexOf("a"));
        try {
            view.get(3);
            fail();
        } catch (IndexOutOfBoundsException expected) {
        }

        // View indexes 1 to 3 cover source indexes 3 and 4, and the nested view still reads
        // through after the source changes.
        List<String> nested = view.subList(1, 3);
        source.set(3, "D");
        assertEquals(Arrays.asList("D", "c"), new ArrayList<String>(nested));
        // A start index after the end index gives an empty view, not an exception.
        assertTrue(new UnmodifiableSubList<String>(source, 4, 2).isEmpty());
    }

    @Test
    public void writesThrowAndToArrayKeepsTheComponentType() {
        UnmodifiableSubList<String> view = new UnmodifiableSubList<String>(source, 0, 2);

        try {
            view.add("z");
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        try {
            view.remove(0);
            fail();
        } catch (UnsupportedOperationException expected) {
        }

        // The zero-length String[] decides the component type of the new array, so the assignment
        // to String[] holds.
        String[] array = view.toArray(new String[0]);
        assertEquals(Arrays.asList("a", "b"), Arrays.asList(array));
    }
}
