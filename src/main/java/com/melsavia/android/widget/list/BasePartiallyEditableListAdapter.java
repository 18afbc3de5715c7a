/*
 * Extends the row adapter with in-place row updates. getView records which row view shows which
 * position, and updateData maps each item's id to its index. With these, updateOneItem finds an
 * item by id, replaces it in the data and rebinds only its recorded row view, with no data-set
 * notification. Subclasses supply getRowItemId and may pass a PartialViewSetter that binds only
 * part of a row.
 */
package com.melsavia.android.widget.list;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BasePartiallyEditableListAdapter<T, V, I> extends BaseListAdapter<T, V> {

    List<T> data = null;
	/**
	 * Row views and positions in both directions, kept in step by putToMaps as views are reused.
	 */
	Map<View, Integer> viewToPositionMap = new HashMap<View, Integer>();
    SparseArray<View> positionToViewMap = new SparseArray<View>();
	/**
	 * Maps an item id to its index in data; when ids repeat, the last index wins.
	 */
	Map<I, Integer> idToPositionMap = new HashMap<I, Integer>();

    protected BasePartiallyEditableListAdapter(Context context, int rowResourceId) {
        super(context, rowResourceId);
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		putToMaps(view, position);
		return view;
	}

	@Override
	public void updateData(List<T> newData) {
        updateLocalData(newData);
		super.updateData(newData);
	}

    private void updateLocalData(List<T> newData) {
        // Earlier view-to-position entries do not hold for a new data set, so both view maps start
        // empty.
        viewToPositionMap.clear();
        positionToViewMap.clear();
        idToPositionMap.clear();

        data = newData;

        if (newData != null) {
            for (int i=0; i<newData.size(); i++) {
                I id = getRowItemId(newData.get(i));
                idToPositionMap.put(id, i);
            }
        }
    }

    private void putToMaps(View view, int position) {
		// A reused view moving to a new position drops its old position entry only if that entry
		// still points to it. For example, view A going from 0 to 5 gives A to 5 and 5 to A, and 0
		// is removed only if it still maps to A.
		if (viewToPositionMap.containsKey(view)) {
			int oldPosition = viewToPositionMap.get(view);
			if (oldPosition != position) {
				viewToPositionMap.put(view, position);
                if (positionToViewMap.get(oldPosition) == view) {
                    positionToViewMap.remove(oldPosition);
                }
                positionToViewMap.put(position, view);
			}
		} else {
			viewToPositionMap.put(view, position);
            positionToViewMap.put(position, view);
		}
	}

    public void updateOneItem(final T rowItem) {
        updateOneItemPartially(rowItem, new PartialViewSetter<V, T>() {
            @Override
            public void fillViewHolder(V viewHolder, T rowItem, View rowView, int position) {
                BasePartiallyEditableListAdapter.this.fillViewHolder(viewHolder, rowItem, rowView, position);
            }
        });
    }

	protected void updateOneItemPartially(T rowItem, PartialViewSetter<V, T> partialViewSetter) {
		I rowItemId = getRowItemId(rowItem);
		// An item whose id is not in the current data is ignored.
		Integer position = idToPositionMap.get(rowItemId);

        if (position != null) {
            // This changes the list that was passed to updateData itself; the ArrayAdapter copy is
            // then rebuilt from it with no notification.
            data.set(position, rowItem);
            updateArrayAdapterDataWithoutNotification();

            // Only a row view recorded for this position is rebound; otherwise the new item shows
            // the next time getView binds that position.
            View rowView = positionToViewMap.get(position);
            if (rowView != null) {
                V viewHolder = (V) rowView.getTag();
                partialViewSetter.fillViewHolder(viewHolder, rowItem, rowView, position);
            }
        }
    }

    protected abstract I getRowItemId(T rowItem);

    /**
     * Replaces the data with no change notification, then runs the setter for each position that
     * still has a recorded view.
     */
    protected void updateAllItemsPartially(List<T> newData, PartialViewSetter<V, T> partialViewSetter) {
        updateLocalData(newData);
        updateArrayAdapterDataWithoutNotification();
        fillPartiallyAllViewHolders(partialViewSetter);
    }

    /**
     * Runs the setter on each recorded row view with the current items; the data are left
     * unchanged.
     */
    protected void updateAllItemsPartially(PartialViewSetter<V, T> partialViewSetter) {
        fillPartiallyAllViewHolders(partialViewSetter);
    }

    private void updateArrayAdapterDataWithoutNotification() {
        // Notification stays off, so observers see no change; data must be non-null here.
        setNotifyOnChange(false);
        clear();
        for (T t : data) {
            add(t);
        }
    }

    private void fillPartiallyAllViewHolders(PartialViewSetter<V, T> partialViewSetter) {
        // Positions without a recorded view are skipped, and views recorded beyond getCount are
        // not visited.
        for (int i=0; i<getCount(); i++) {
            View rowView = positionToViewMap.get(i);
            if (rowView != null) {
                V viewHolder = (V) rowView.getTag();
                T rowItem = getItem(i);
                partialViewSetter.fillViewHolder(viewHolder, rowItem, rowView, i);
            }
        }
    }

    /**
     * Binds part of a row; it has the same parameters as fillViewHolder, so a full rebind can be
     * passed through.
     */
    public interface PartialViewSetter<V, T> {
        void fillViewHolder(V viewHolder, T rowItem, View rowView, int position);
    }
}
