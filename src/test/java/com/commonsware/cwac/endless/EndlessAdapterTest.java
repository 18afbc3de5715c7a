/*
 * Checks BaseEndlessAdapter under Robolectric, wrapping an ArrayAdapter and a loader that returns
 * two rows for page 0 and one row for any later page. Before anything loads, the adapter counts
 * one row. Each getView call on the last position is expected to load the next page into the
 * wrapped ArrayAdapter. The thread that runs each load is recorded, to show that loading happens
 * away from the main looper's thread, and a DataSetObserver counts the change notifications the
 * adapter sends.
 */
package com.commonsware.cwac.endless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.galravex.nemo.widget.nemostandardlist.BaseEndlessAdapter;
import com.melsavia.android.widget.list.PageableDataLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EndlessAdapterTest {

    /**
     * Synchronized because loadData adds to it on loader threads while the test thread reads it.
     */
    private final List<Thread> loaderThreads = Collections.synchronizedList(new ArrayList<Thread>());

    @Test
    public void pendingRowLoadsPagesOffTheUiThreadUntilAShortPage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ArrayAdapter<String> rows = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
        PageableDataLoader<String> loader = new PageableDataLoader<String>() {
            @Override
            public List<String> loadData(int page) {
                loaderThreads.add(Thread.currentThread());
                return page == 0 ? Arrays.asList("a", "b") : Arrays.asList("c");
            }
        };
        // The anonymous subclass adds nothing, so the behaviour under test is BaseEndlessAdapter's
        // own.
        BaseEndlessAdapter<String> adapter = new BaseEndlessAdapter<String>(context, rows,
                android.R.layout.simple_list_item_1, true, loader, 2) {
        };
        final int[] changes = {0};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        assertEquals(1, adapter.getCount());

        showLastRowAndWait(adapter, rows, 2);
        // After page 0 there are three rows: a, b and one more row after them.
        assertEquals(3, adapter.getCount());
        assertEquals("b", adapter.getItem(1));

        showLastRowAndWait(adapter, rows, 3);
        // After the one-row page, the count stays at 3, holding a, b and c, and the adapter
        // reports all pages loaded.
        assertEquals(3, adapter.getCount());
        assertEquals("c", adapter.getItem(2));
        assertTrue(adapter.areAllPagesLoaded());
        assertTrue(changes[0] > 0);
        assertEquals(2, loaderThreads.size());
        assertNotSame(Looper.getMainLooper().getThread(), loaderThreads.get(0));
    }

    /**
     * Asks for the view at the last position, which triggers the next load. It then polls up to
     * 500 times at 10 ms each (about 5 s) until rows reaches rowsAfter, idling the main looper on
     * every pass so results posted back to it get delivered.
     */
    private void showLastRowAndWait(BaseEndlessAdapter<String> adapter, ArrayAdapter<String> rows, int rowsAfter)
            throws InterruptedException {
        adapter.getView(adapter.getCount() - 1, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        for (int i = 0; i < 500 && rows.getCount() < rowsAfter; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
