/*
 * Joins row filling and object click handling for one item type.
 */
package com.galravex.nemo.widget.nemostandardlist;

import com.melsavia.android.widget.list.OnObjectClickListener;

public interface ListInteractions<T> extends ListDataMapper<T>, OnObjectClickListener<T> {
}
