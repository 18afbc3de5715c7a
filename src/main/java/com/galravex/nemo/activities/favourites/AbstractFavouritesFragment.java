package com.galravex.nemo.activities.favourites;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.core.Label;
import com.galravex.nemo.activities.common.BaseNemoFragment;
import com.galravex.nemo.activities.music.MusicActivity;
import com.galravex.nemo.activities.music.MusicActivity_;
import com.galravex.nemo.services.FavouritesService;
import com.galravex.nemo.util.ShareHelper;
import com.galravex.nemo.util.label.LabelHelper;
import com.galravex.nemo.widget.ListWithLoadingView;
import com.galravex.nemo.widget.contextmenu.ContextAction;
import com.galravex.nemo.widget.contextmenu.OnFavouriteDeletedListener;
import com.galravex.nemo.widget.customalertdialogs.AlertDialogWithButtonsClickListener;
import com.galravex.nemo.widget.customalertdialogs.AlertDialogWithButtonsClickListener_;
import com.galravex.nemo.widget.customalertdialogs.AlertDialogWithItemClickListener;
import com.galravex.nemo.widget.customalertdialogs.AlertDialogWithItemClickListener_;
import com.galravex.nemo.widget.favourites.AbstractFavouriteListAdapter;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.melsavia.android.widget.list.ListAdapterView;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * List of the user's favourites of one kind, filtered by label and genre. The filter choice is kept
 * per fragment class for the life of the process (see FavouriteItemsFilterInfoMap). A long press
 * starts an action mode in which several favourites can be shared, labelled or deleted at once.
 * 
 * @param <T> type of the favourites
 * @param <G> type of the genres they are filtered by
 */
@EFragment
public abstract class AbstractFavouritesFragment<T, G> extends BaseNemoFragment
		implements LabelHelper.OnLabelsSetListener, OnFavouriteDeletedListener<T> {

	private static final Logger logger = LoggerFactory.getLogger(AbstractFavouritesFragment.class);

	private static final int ACTION_SHARE_ID = 1;
	private static final int ACTION_LABEL_ID = 2;
	private static final int ACTION_DELETE_ID = 3;

	@Bean
	ShareHelper shareHelper;

	@Bean
	FavouritesService favouritesService;

	@ViewById
	ListWithLoadingView listView;

	@ViewById
	ViewGroup filters;

	@ViewById
	Button labelFilter;

	@ViewById
	Button genreFilter;

	/**
	 * The application context, so that strings can be read without holding the activity.
	 */
	Context appContext;

	AbstractFavouriteListAdapter<T> adapter;

	/**
	 * The favourites shown. Null until the first load finishes.
	 */
	List<T> items;

	/**
	 * Loaded once, on the first load with accessible filters.
	 */
	private List<G> genres;

	private List<Label> labels;

	private FavouriteItemsCurrentlyChosenFilterInfo<G> filterInfo;

	/**
	 * Set while the multiple selection is active.
	 */
	private ActionMode actionMode;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		appContext = activity.getApplicationContext();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		filterInfo = FavouriteItemsFilterInfoMap.getInstance().getFilterForFragment(getClass());
	}

	/**
	 * Subclasses name no layout of their own, so the list layout is inflated here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_favourites_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		adapter = createListAdapter();
		listView.setAdapter(adapter);
		filters.setVisibility(areFiltersVisible() ? View.VISIBLE : View.GONE);
		initEmptyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Favourites may have been added or removed on other screens.
		loadFavourites();
	}

	@Override
	public void onPause() {
		if (actionMode != null) {
			actionMode.finish();
		}
		super.onPause();
	}

	private void initEmptyView() {
		View emptyView = listView.getEmptyView();
		((TextView) emptyView.findViewById(R.id.headerText)).setText(getHeaderText());
		((TextView) emptyView.findViewById(R.id.descriptionText)).setText(getDescriptionText());
		Button browseButton = (Button) emptyView.findViewById(R.id.browseButton);
		browseButton.setText(getBrowseButtonTitle());
		browseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startEmptyViewActivity();
			}
		});
	}

	/**
	 * Loads the filters, when they can be used, and the favourites matching the chosen ones on a
	 * background thread, then shows them.
	 */
	void loadFavourites() {
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				if (areFiltersAccessible()) {
					if (genres == null) {
						genres = fetchGenres();
					}
					labels = favouritesService.getLabels();
					showFilters();
				}
				items = fetchFavourites(filterInfo.getLabel(), filterInfo.getGenre());
				showFavouritesInUi();
				setListListeners();
			}
		});
	}

	@UiThread
	void showFavouritesInUi() {
		// A failed load shows the empty view rather than the previous list.
		adapter.updateData(items != null ? items : Collections.<T>emptyList());
	}

	@UiThread
	void showFilters() {
		Label label = filterInfo.getLabel();
		labelFilter.setText(label != null ? label.getName() : getString(R.string.all_labels));
		CharSequence genreName = filterInfo.getGenreName();
		genreFilter.setText(genreName != null ? genreName : getString(R.string.all_genres));
		labelFilter.setEnabled(areFiltersAccessible());
		genreFilter.setEnabled(areFiltersAccessible());
	}

	/**
	 * A tap opens the favourite, or in the action mode checks it. A long press starts the action
	 * mode, when it is available.
	 */
	@UiThread
	void setListListeners() {
		listView.setOnItemClickListener(new ListAdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(ListAdapterView parent, View view, int position, long id) {
				if (actionMode != null) {
					updateActionModeTitle();
				} else {
					onItemClicked(adapter.getItem(position));
				}
			}
		});

		if (isActionModeAvailable()) {
			listView.getInnerListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					if (actionMode != null) {
						return false;
					}
					startActionMode(position);
					return true;
				}
			});
		}
	}

	@Click
	void labelFilter() {
		final List<Label> shownLabels = labels != null ? labels : Collections.<Label>emptyList();
		// Entry 0 is "all labels", so label i sits at position i+1.
		CharSequence[] names = new CharSequence[shownLabels.size() + 1];
		names[0] = getString(R.string.all_labels);
		for (int i = 0; i < shownLabels.size(); i++) {
			names[i + 1] = shownLabels.get(i).getName();
		}

		AlertDialogWithItemClickListener dialog = AlertDialogWithItemClickListener_.builder()
				.dialogTitle(getString(R.string.label)).items(names).build();
		dialog.setOnItemClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				filterInfo.setLabel(which == 0 ? null : shownLabels.get(which - 1));
				loadFavourites();
			}
		});
		dialog.show(getFragmentManager(), null);
	}

	@Click
	void genreFilter() {
		final List<CharSequence> names = getGenreNames();

		AlertDialogWithItemClickListener dialog = AlertDialogWithItemClickListener_.builder()
				.dialogTitle(getString(R.string.genre)).items(names.toArray(new CharSequence[names.size()])).build();
		dialog.setOnItemClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Entry 0 is "all genres", so genre i sits at position i+1.
				if (which == 0) {
					filterInfo.setGenre(null, null);
				} else {
					filterInfo.setGenre(getGenres().get(which - 1), names.get(which));
				}
				loadFavourites();
			}
		});
		dialog.show(getFragmentManager(), null);
	}

	/*-------------- Action mode ---------------*/

	private void startActionMode(int position) {
		final ListView innerListView = listView.getInnerListView();
		innerListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		innerListView.setItemChecked(position, true);
		// The row menus would act on a single favourite, so they are hidden meanwhile.
		adapter.setContextMenuEnabled(false);

		actionMode = getSherlockActivity().startActionMode(new ActionMode.Callback() {

			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				if (showShareAction()) {
					addAction(menu, ACTION_SHARE_ID, ContextAction.SHARE);
				}
				addAction(menu, ACTION_LABEL_ID, ContextAction.LABEL);
				addAction(menu, ACTION_DELETE_ID, ContextAction.DELETE);
				return true;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				List<T> selectedItems = getSelectedItems();
				// Nothing checked: the action has nothing to act on.
				if (selectedItems.isEmpty()) {
					return true;
				}
				switch (item.getItemId()) {
					case ACTION_SHARE_ID:
						onShareItems(selectedItems);
						mode.finish();
						return true;
					case ACTION_LABEL_ID:
						getLabelHelper().editLabels(getSherlockActivity(), selectedItems, AbstractFavouritesFragment.this);
						return true;
					case ACTION_DELETE_ID:
						confirmRemoval(selectedItems);
						return true;
				}
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
				actionMode = null;
				innerListView.clearChoices();
				innerListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
				adapter.setContextMenuEnabled(true);
				adapter.notifyDataSetChanged();
			}
		});
		updateActionModeTitle();
	}

	private static void addAction(Menu menu, int id, ContextAction contextAction) {
		menu.add(Menu.NONE, id, Menu.NONE, contextAction.getNameResourceId())
				.setIcon(contextAction.getIconResourceId())
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	}

	private void updateActionModeTitle() {
		if (actionMode != null) {
			actionMode.setTitle(getTitle());
			actionMode.setSubtitle(String.valueOf(getSelectedItems().size()));
		}
	}

	private List<T> getSelectedItems() {
		List<T> selectedItems = new ArrayList<T>();
		SparseBooleanArray checked = listView.getInnerListView().getCheckedItemPositions();
		if (checked != null) {
			for (int i = 0; i < checked.size(); i++) {
				if (checked.valueAt(i) && checked.keyAt(i) < adapter.getCount()) {
					selectedItems.add(adapter.getItem(checked.keyAt(i)));
				}
			}
		}
		return selectedItems;
	}

	/**
	 * Asks first; the favourites are removed on a background thread and the list is loaded again.
	 */
	private void confirmRemoval(final List<T> selectedItems) {
		String msg = getResources().getQuantityString(R.plurals.delete_favourites, selectedItems.size());
		AlertDialogWithButtonsClickListener confirmationDialog = AlertDialogWithButtonsClickListener_.builder().message(msg).build();
		confirmationDialog.setOnPositiveButtonClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (actionMode != null) {
					actionMode.finish();
				}
				BackgroundExecutor.execute(new Runnable() {
					@Override
					public void run() {
						try {
							onRemoveFavouriteItems(selectedItems);
						} catch (Exception e) {
							logger.error("Removing favourites failed", e);
						}
						loadFavourites();
					}
				});
			}
		});
		confirmationDialog.show(getFragmentManager(), null);
	}

	/*-------------- Listeners ---------------*/

	@Override
	public void onLabelsSet(boolean newLabel) {
		if (actionMode != null) {
			actionMode.finish();
		}
		// The labels, and so what the label filter shows, may have changed.
		loadFavourites();
	}

	/**
	 * The removal itself was started by the caller; the row goes at once.
	 */
	@Override
	public void onFavouriteDeleted(T item) {
		if (items != null) {
			items.remove(item);
			showFavouritesInUi();
		}
	}

	/*-------------- For subclasses ---------------*/

	List<T> getItems() {
		return items;
	}

	List<G> getGenres() {
		return genres;
	}

	/**
	 * Opens the screen where favourites of this kind can be found. By default the Music screen on
	 * getRelatedBrowsePage().
	 */
	protected void startEmptyViewActivity() {
		MusicActivity_.intent(getActivity()).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.initialPage(getRelatedBrowsePage()).start();
	}

	int getRelatedBrowsePage() {
		return MusicActivity.PAGE_BROWSE;
	}

	boolean showShareAction() {
		return true;
	}

	abstract AbstractFavouriteListAdapter<T> createListAdapter();

	abstract LabelHelper<T> getLabelHelper();

	abstract void onItemClicked(T item);

	abstract void onShareItems(List<T> items);

	abstract void onRemoveFavouriteItems(List<T> items) throws Exception;

	/**
	 * Runs on a background thread. Null label or genre means no filtering by it.
	 */
	abstract List<T> fetchFavourites(Label label, G genre);

	/**
	 * Runs on a background thread.
	 */
	abstract List<G> fetchGenres();

	/**
	 * The names offered by the genre filter: "all genres" first, then the genres in order.
	 */
	abstract List<CharSequence> getGenreNames();

	abstract String getTitle();

	abstract String getBrowseButtonTitle();

	abstract String getHeaderText();

	abstract String getDescriptionText();

	abstract boolean areFiltersAccessible();

	abstract boolean areFiltersVisible();

	abstract boolean isActionModeAvailable();
}
