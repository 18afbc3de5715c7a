/*
 * A shared interface for views that show a ListAdapter and report item clicks with themselves as
 * the parent. LinearListView and the loading wrappers can therefore be used in the same way.
 */
package com.melsavia.android.widget.list;

import android.view.View;
import android.widget.ListAdapter;

public interface ListAdapterView<T extends ListAdapter> {

    interface OnItemClickListener {
        void onItemClick(ListAdapterView<?> parent, View view, int position, long id);
    }
    
    T getAdapter();
    
    OnItemClickListener getOnItemClickListener();
    
    void setAdapter(ListAdapter listAdapter);
    
    void setOnItemClickListener(OnItemClickListener onItemClickListener);
    
}
