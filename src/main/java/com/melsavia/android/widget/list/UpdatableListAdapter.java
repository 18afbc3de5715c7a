/*
 * An adapter whose whole item list is replaced in one call; ListAdapterBackgroundFeeder delivers
 * loaded data through it.
 */
package com.melsavia.android.widget.list;

import java.util.List;

public interface UpdatableListAdapter<T> {
    public void updateData(List<T> data);
}
