/*
 * Pads the item list with null entries up to a minimum count before it reaches the base adapter,
 * so at least that many rows are shown. fillViewHolder in subclasses must therefore accept a null
 * item.
 */
package com.melsavia.android.widget.list;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class MinItemsListAdapter<T, V> extends BaseListAdapter<T, V> {

    int minNoOfItems = 0;

    protected MinItemsListAdapter(Context context, int rowResourceId) {
        super(context, rowResourceId);
    }

    public MinItemsListAdapter(Context context, int rowResourceId, int minNoOfItems) {
        super(context, rowResourceId);
        this.minNoOfItems = minNoOfItems;
        // With a positive minimum, the adapter starts with that many null rows; for example, a
        // minimum of 3 gives three blank rows before any data arrive.
        if (minNoOfItems > 0) {
            updateData(null);
        }
    }

    @Override
    public void updateData(List<T> data) {
        super.updateData(fillDataIfTooFew(data));
    }

    protected List<T> fillDataIfTooFew(List<T> objectList) {
        // Builds a new list so the caller's list is not extended; for example, a minimum of 3 and
        // [a] gives [a, null, null]. A list already at the minimum passes unchanged, and null with
        // a minimum of 0 becomes an empty list.
        if (objectList == null || objectList.size() < minNoOfItems) {
            List<T> resultList = new ArrayList<T>();
            if (objectList != null) {
                resultList.addAll(objectList);
            }
            while (resultList.size() < minNoOfItems)
                resultList.add(null);
            return resultList;
        }
        return objectList;
    }

}
