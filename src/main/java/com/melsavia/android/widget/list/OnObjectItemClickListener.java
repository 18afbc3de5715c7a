/*
 * The same bridge for ListAdapterView clicks: the clicked position is looked up in the view's
 * adapter, and a non-null item is passed on.
 */
package com.melsavia.android.widget.list;

import android.view.View;

public class OnObjectItemClickListener<T> implements ListAdapterView.OnItemClickListener {

    final OnObjectClickListener<T> onObjectClickListener;

    public OnObjectItemClickListener(OnObjectClickListener<T> onObjectClickListener) {
        this.onObjectClickListener = onObjectClickListener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(ListAdapterView parent, View view, int position, long id) {
        // An unchecked cast through the raw parent type, so the item type is not checked here.
        T object = (T)parent.getAdapter().getItem(position);
        if (object != null) {
            onObjectClickListener.onObjectClick(object);
        }
    }
    
}
