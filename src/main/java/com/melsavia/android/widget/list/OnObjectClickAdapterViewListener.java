/*
 * Bridges a platform AdapterView item click to an OnObjectClickListener by looking up the clicked
 * position in the adapter. Null items, such as padding rows from MinItemsListAdapter, give no
 * callback.
 */
package com.melsavia.android.widget.list;

import android.view.View;
import android.widget.AdapterView;

public class OnObjectClickAdapterViewListener<T> implements AdapterView.OnItemClickListener {

    final OnObjectClickListener<T> onObjectClickListener;
    
    public OnObjectClickAdapterViewListener(OnObjectClickListener<T> onObjectClickListener) {
        this.onObjectClickListener = onObjectClickListener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast is unchecked, so a wrong item type fails only where the listener uses the
        // object.
        T object = (T) parent.getAdapter().getItem(position);
        if (object != null) {
            onObjectClickListener.onObjectClick(object);
        }
    }

}
