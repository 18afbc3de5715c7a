/*
 * Supplies a whole list of items in one call; ListAdapterBackgroundFeeder calls it from a task
 * given to the background executor.
 */
package com.melsavia.android.widget.list;

import java.util.List;

public interface DataLoader<T> {
    
    public List<T> loadData();
}
