/*
 * Fills one list row's RowData from a single data item.
 */
package com.galravex.nemo.widget.nemostandardlist;

public interface ListDataMapper<T> {
    void fillRowData(RowData rowData, T data);
}
