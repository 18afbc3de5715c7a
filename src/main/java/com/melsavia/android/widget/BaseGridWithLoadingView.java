/*
 * Base layout that pairs a subclass-supplied GridView with a loading indicator and an optional
 * empty view and keeps them in step with the adapter. Setting an endless or loading adapter
 * registers the shared observer on it and runs onChanged at once; onChanged toggles the indicator
 * and the empty view, and for endless adapters also the grid. Any other adapter goes straight to
 * the grid with no observer, so indicator and empty view keep their last state. getInnerGridView
 * and getLoadingIndicator must return non-null views before any adapter is set.
 */
package com.melsavia.android.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.galravex.nemo.widget.nemostandardlist.BaseEndlessAdapter;
import com.melsavia.android.widget.list.ListAdapterView;
import com.melsavia.android.widget.list.LoadingListAdapter;
import com.melsavia.android.widget.list.LoadingView;

public abstract class BaseGridWithLoadingView extends RelativeLayout
		implements ListAdapterView, LoadingView {

	private OnItemClickListener onItemClickListener;
	LoadingListAdapter loadingListAdapter = null;
	BaseEndlessAdapter endlessAdapter = null;

	/**
	 * One observer per view, so each unregister removes the same instance that was registered.
	 */
	Observer observer = new Observer(this);

	private static class Observer extends DataSetObserver {
		final BaseGridWithLoadingView gridView;

		public Observer(BaseGridWithLoadingView gridView) {
			this.gridView = gridView;
		}

		@Override
		public void onChanged() {
			if (gridView.endlessAdapter != null) {
				boolean isLoading;
				// Example: one item with pages still pending counts as loading; one item with all
				// pages loaded, or any other count, does not.
				if (gridView.endlessAdapter.getCount() == 1
						&& !gridView.endlessAdapter.areAllPagesLoaded()) {
					isLoading = true;
				} else {
					isLoading = false;
				}

				// INVISIBLE hides the grid but keeps its space in the layout.
				gridView.getInnerGridView().setVisibility(
						isLoading ? INVISIBLE : VISIBLE);
				gridView.setLoading(isLoading);
				boolean isAdapterEmpty = gridView.getAdapter() != null
						&& gridView.getAdapter().isEmpty();
				gridView.showEmptyView(isAdapterEmpty);
			} else {
				// With no loading adapter attached, the indicator stays visible.
				gridView.setLoading(gridView.loadingListAdapter == null
						|| !gridView.loadingListAdapter.areDataLoaded());
				gridView.showEmptyView(gridView.getAdapter() != null
						&& gridView.getAdapter().isEmpty());
				super.onChanged();
			}
			super.onChanged();
		}
	}

	public BaseGridWithLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public ListAdapter getAdapter() {
		return getInnerGridView().getAdapter();
	}

	@Override
	public void setAdapter(ListAdapter listAdapter) {
		if (listAdapter instanceof BaseEndlessAdapter) {
			getInnerGridView().setAdapter(listAdapter);
			if (endlessAdapter != null) {
				endlessAdapter.unregisterDataSetObserver(observer);
			}
			endlessAdapter = (BaseEndlessAdapter) listAdapter;
			if (endlessAdapter != null) {
				endlessAdapter.registerDataSetObserver(observer);
			}
			observer.onChanged();
		} else if (listAdapter == null
				|| listAdapter instanceof LoadingListAdapter) {
			// A null adapter also takes this branch; the cast succeeds for null, and the overload
			// detaches any observer.
			setAdapter((LoadingListAdapter) listAdapter);
		} else {
			getInnerGridView().setAdapter(listAdapter);
		}
	}

	@Override
	public OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
		// The wrapper reports this outer view as the parent and reads the field at click time, so
		// with a null listener clicks are ignored.
		getInnerGridView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(
							AdapterView<?> parent, View view,
							int position, long id) {
						if (BaseGridWithLoadingView.this.onItemClickListener != null) {
							BaseGridWithLoadingView.this.onItemClickListener
									.onItemClick(BaseGridWithLoadingView.this,
											view, position, id);
						}
					}
				});
	}

	private void showEmptyView(boolean show) {
		View emptyView = getEmptyView();
		if (emptyView != null) {
			// GONE, not INVISIBLE, so a hidden empty view takes no space.
			emptyView.setVisibility(show ? VISIBLE : GONE);
		}
	}

	protected abstract View getEmptyView();

	public void setAdapter(LoadingListAdapter loadingListAdapter) {
		getInnerGridView().setAdapter(loadingListAdapter);
		if (endlessAdapter != null) {
			endlessAdapter.unregisterDataSetObserver(observer);
			endlessAdapter = null;
		}
		if (this.loadingListAdapter != null) {
			this.loadingListAdapter.unregisterDataSetObserver(observer);
		}
		this.loadingListAdapter = loadingListAdapter;
		if (this.loadingListAdapter != null) {
			this.loadingListAdapter.registerDataSetObserver(observer);
		}
		observer.onChanged();
	}

	@Override
	public void setLoading(boolean isLoading) {
		getLoadingIndicator().setVisibility(isLoading ? VISIBLE : GONE);
	}

	protected abstract View getLoadingIndicator();

	public abstract GridView getInnerGridView();

}
