package com.galravex.nemo.activities.common;

import android.os.Handler;
import android.support.v4.app.Fragment;

import com.googlecode.androidannotations.annotations.EFragment;
import com.melsavia.android.util.concurrency.BackgroundExecutor;

/**
 * TwoPaneFragment whose details fragment depends on data that must be loaded first, such as the
 * content of the selected folder. That data is loaded on a background thread, and the details pane
 * is changed back on the UI thread once it arrives.
 * 
 * @param <T> type of the list items
 * @param <D> type of the data loaded to choose the details fragment
 */
@EFragment
public abstract class TwoPaneWithBGDecisionFragment<T, D> extends TwoPaneFragment<T> {

	private Handler handler = new Handler();

	/**
	 * Numbers the details requests, so the result of a request that a newer selection has replaced
	 * is dropped.
	 */
	private int lastDetailsRequest = 0;

	@Override
	protected void showDetailsFragment() {
		final int position = selectedItemId;
		final int request = ++lastDetailsRequest;

		if (position < 0 || adapter == null || position >= adapter.getCount()) {
			// Nothing selected: the details pane is emptied at once.
			showDetailsFragment((Fragment) null);
			return;
		}

		final T item = adapter.getItem(position);
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final D loadedData = loadDataNeededToChooseFragment(position, item);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (request == lastDetailsRequest) {
							showDetailsFragment(getDetailsFragment(position, item, loadedData));
						}
					}
				});
			}
		});
	}

	/**
	 * Loads the data and chooses the fragment on the calling thread.
	 */
	@Override
	protected Fragment getDetailsFragment(int position, T item) {
		return getDetailsFragment(position, item, loadDataNeededToChooseFragment(position, item));
	}

	/**
	 * Runs on a background thread, so it must not touch views.
	 */
	protected abstract D loadDataNeededToChooseFragment(int position, T item);

	/**
	 * Runs on the UI thread with the data loaded for the item. It may return null for no details.
	 */
	protected abstract Fragment getDetailsFragment(int position, T item, D loadedData);
}
