/*
 * An ArrayAdapter base that inflates every row from one layout resource and uses the view-holder
 * pattern. A new row gets its holder from createViewHolder, stored as the row's tag; a reused row
 * reads the holder back. fillViewHolder then binds the item to the holder.
 */
package com.melsavia.android.widget.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public abstract class BaseListAdapter<T, V> extends ArrayAdapter<T> implements UpdatableListAdapter<T>{

    protected Context context;
    protected LayoutInflater inflater;
    protected int resourceId;

    public BaseListAdapter(Context context, int rowResourceId) {
        super(context, rowResourceId);
        this.context = context;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.resourceId = rowResourceId;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        V viewHolder;

        // Only a missing convertView is inflated; a reused row must carry the holder tag that was
        // set here.
        if (rowView == null) {
            rowView = inflater.inflate(resourceId, parent, false);
            viewHolder = createViewHolder(rowView);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (V)rowView.getTag();
        }

        fillViewHolder(viewHolder, getItem(position), rowView, position);

        return rowView;
    }

    @Override
    public void updateData(List<T> newData) {
        // With auto-notify off, clear and each add send no change events, so observers get one
        // notification after the loop. A null list makes the loop throw.
        setNotifyOnChange(false);
        clear();
        for (T t : newData) {
            add(t);
        }
        notifyDataSetChanged();
    }

    protected abstract V createViewHolder(View rowView);

    protected abstract void fillViewHolder(V viewHolder, T rowItem, View rowView, int position);
}
