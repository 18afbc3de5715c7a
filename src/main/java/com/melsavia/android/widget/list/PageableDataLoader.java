/*
 * A variant of DataLoader that returns the items of one page, chosen by number, on each call.
 */
package com.melsavia.android.widget.list;

import java.util.List;

public interface PageableDataLoader<T> {
    
    public List<T> loadData(int page);
}
