package com.galravex.nemo.widget.contextmenu;

import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.galravex.nemo.services.FavouritesService;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.calnevia.purelounge.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shared favourite toggle of the context menus: it switches the favourite state of an item off the
 * UI thread and tells the user the outcome. Subclasses say how to read and switch the state of
 * their item type.
 * 
 * @param <T> type of the items
 */
public abstract class AbstractFavouriteActionProcessor<T> {

	private static final Logger logger = LoggerFactory.getLogger(AbstractFavouriteActionProcessor.class);

	protected final SherlockFragmentActivity activity;

	protected final FavouritesService favouritesService;

	public AbstractFavouriteActionProcessor(SherlockFragmentActivity activity, FavouritesService favouritesService) {
		this.activity = activity;
		this.favouritesService = favouritesService;
	}

	/**
	 * Returns at once. The state is read before the switch, so the message says which way it went:
	 * an item that was a favourite is reported as removed.
	 */
	public void startToggleFavourite(final T subject) {
		final boolean wasFavourite = isFavouriteBefore(subject);
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				int messageResId;
				try {
					toggleFavourite(subject);
					messageResId = wasFavourite ? R.string.removed_favourite : R.string.added_favourite;
				} catch (Exception e) {
					logger.error("Toggling favourite failed", e);
					messageResId = R.string.error_occured;
				}
				showMessage(messageResId);
			}
		});
	}

	private void showMessage(final int messageResId) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, messageResId, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Runs on a background thread.
	 */
	protected abstract void toggleFavourite(T subject) throws Exception;

	/**
	 * The favourite state before the switch. Runs on the calling thread.
	 */
	protected abstract boolean isFavouriteBefore(T subject);
}
