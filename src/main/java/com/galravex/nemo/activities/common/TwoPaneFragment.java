package com.galravex.nemo.activities.common;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.galravex.nemo.widget.ListWithLoadingView;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.melsavia.android.widget.list.ListAdapterView;
import com.melsavia.android.widget.list.UpdatableListAdapter;
import com.calnevia.purelounge.R;

import java.lang.reflect.Field;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A TwoPaneFragment is a fragment that can be displayed in only one or two
 * panes. When one pane is displayed, it shows just a list of items. When two
 * panes are displayed, the list on the left allows the user to select an item,
 * and that item's details are shown on the right.
 */
@EFragment
abstract public class TwoPaneFragment<T> extends BaseNemoFragment implements ListAdapterView.OnItemClickListener {
	private static final Logger logger = LoggerFactory.getLogger(TwoPaneFragment.class);
	private static final String SELECTED_ITEM_ID = "SELECTED_ITEM_ID";

	protected ListWithLoadingView listView;
	ArrayAdapter<T> adapter;
	private Handler handler = new Handler();

	/**
	 * A list position, not an item id; -1 means nothing is selected.
	 */
	protected int selectedItemId = -1;

	protected SelectedItemChangeListener<T> listener = null;
	Fragment currentlyShownFragment = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Restored before the views are built, so the first updateUI checks the saved row.
		if (savedInstanceState != null)
			selectedItemId = savedInstanceState.getInt(SELECTED_ITEM_ID, -1);
		// After recreation the child manager may already hold the restored details fragment.
		// Tracking it lets a later empty selection remove it.
		initCurrentlyShownFragment();

		View view = inflater.inflate(R.layout.two_pane, container, false);

		// show or hide title, depending on the provided title and layout
		TextView titleText = (TextView) view.findViewById(R.id.title);
		// The title appears only on tablets and only when a subclass supplies one.
		if (getListTitle() == null || !getResources().getBoolean(R.bool.isTablet)) {
			titleText.setVisibility(View.GONE);
		}
		else {
			titleText.setText(getListTitle());
		}

		FrameLayout navigationFrame = (FrameLayout) view.findViewById(R.id.navigationFrame);
		FrameLayout detailsFrame = (FrameLayout) view.findViewById(R.id.detailsFrame);

		inflater.inflate(getLayoutId(), navigationFrame, true);
		// The layout from getLayoutId must contain a ListWithLoadingView with id listView.
		listView = (ListWithLoadingView) navigationFrame.findViewById(R.id.listView);

		listView.setOnItemClickListener(this);

		if (!isTwoPaneVariant()) {
			// hide details frame in the one-pane variant
			detailsFrame.setVisibility(View.GONE);
		}
		else {
			// Single-choice mode is needed for setItemChecked to highlight the selected row.
			listView.getInnerListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		}

		return view;
	}

	private void initCurrentlyShownFragment() {
		List<Fragment> fragments = getChildFragmentManager().getFragments();
		currentlyShownFragment = (fragments != null && fragments.size() > 0) ? fragments.get(0) : null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(SELECTED_ITEM_ID, selectedItemId);
		super.onSaveInstanceState(outState);
	}

	@AfterViews
	protected void afterViews() {
		recreateAdapter();
		reload();
	}

	private void recreateAdapter() {
		adapter = createAdapter();
		listView.setAdapter(adapter);
		// Runs before data arrives: with an empty adapter no row is checked and no details
		// fragment is shown.
		updateUI(false);
	}

	/** Sub-classes should call this method explicitly to reload the data */
	public void reloadCompletely() {
		// Reset so setSelectionAfterLoad applies the default selection again.
		selectedItemId = -1;
        recreateAdapter();
		reload();
	}

    @Override
    public void onResume() {
        super.onResume();
    }

	public void reload() {
		// loadData runs on a background thread, so implementations must not touch views.
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final List<T> loadedData = loadData();
				afterLoad(loadedData);
			}
		});
	}

	protected void afterLoad(final List<T> loadedData) {
		// The handler was created with the fragment. Adapter and view updates are posted back to
		// that thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				updateAdapter(loadedData);
				// Runs after the adapter has the new data, so the range check uses the new count.
				setSelectionAfterLoad();
				updateUI(true);
			}
		});
	}

	protected void setSelectionAfterLoad() {
		// A default is applied only when nothing is selected. An existing position is kept even if
		// the new list is shorter. Display code then treats it as no selection.
		if (selectedItemId == -1) {
			int selectionAfterLoad = getSelectionAfterLoad();
			if (selectionAfterLoad >= 0 && selectionAfterLoad < adapter.getCount())
				selectedItemId = selectionAfterLoad;
		}
	}

	private void updateAdapter(List<T> loadedData) {
		if (adapter != null) {
			if (adapter instanceof UpdatableListAdapter) {
				((UpdatableListAdapter) adapter).updateData(loadedData);
			}
			else {
				// Change notifications are suspended while clearing and refilling, so the list
				// redraws once instead of once per item.
				adapter.setNotifyOnChange(false);
				adapter.clear();
				for (T item : loadedData) {
					adapter.add(item);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	/** Returns a layout resource to be shown in list's panel 
	 * @see getListTitle() method */
	protected int getLayoutId() {
		return R.layout.frag_static_fullscreen_list;
	}

	/** Used to specify which index should be selected after load.
	 * A value outside the list's range is ignored and {@code selectedItemId}
	 * will remain the same. */
	protected int getSelectionAfterLoad() {
		return 0;
	}

	/** Returns title to be shown on the top of the list
	 * @see getLayoutId() method */
	protected String getListTitle() {
		return null;
	}

	/** Extend the {@code onItemClick(T)} method to handle list's item click
	 *  instead using this method directly */
	@Override
	public void onItemClick(ListAdapterView parent, View view, int position, long id) {
		changeSelectedItem(position);
		onItemClick(adapter.getItem(position));
		// In one-pane mode selectedItemId now equals the clicked position, so the details screen
		// opens for that item.
		if (!isTwoPaneVariant()) {
			startDetailsActivity(selectedItemId, adapter.getItem(selectedItemId));
		}
	}

	/** Override this method, when you want to handle item click 
	 * (in fact, here you will handle also item select) 
	 * @param clickedItem - item, which was selected */
	protected void onItemClick(T clickedItem) {}

	/** Should be called, when you want to change the selected item. It could be clicked item,
	 * or item selected implicitly (e.g. after loading a data list). */
	public void changeSelectedItem(int newSelectedItemId) {
		int oldSelectedItem = selectedItemId;
		selectedItemId = newSelectedItemId;

		// In one-pane mode only the field changes. Choosing the already selected row neither
		// refreshes details nor notifies the listener.
		if (isTwoPaneVariant() && oldSelectedItem != newSelectedItemId) {
			updateUI(false);
			// newSelectedItemId must be a valid adapter position here, or getItem throws.
			selectedItemChanged(adapter.getItem(newSelectedItemId));
		}
	}

	private void selectedItemChanged(T clickedItem) {
		if (listener != null)
			listener.onSelectedItemChange(clickedItem);
	}

	private void updateUI(boolean scrollToSelectedItemInList) {
		// Skipped once the fragment has left its activity, e.g. when a background load finishes
		// late.
		if (!isDetached() && getActivity() != null) {
			if (this.isTwoPaneVariant()) {
				showTwoPaneFragments(scrollToSelectedItemInList);
			}
			else {
				showNavigationFragment(scrollToSelectedItemInList);
			}
		}
	}

	/** Called when layout supports both navigation on the left pane, 
	 * and details on the right */
	protected void showTwoPaneFragments(boolean scrollToSelectedItemInList) {
		showNavigationFragment(scrollToSelectedItemInList);
		showDetailsFragment();
	}

	private void showNavigationFragment(boolean scrollToSelectedItemInList) {
		// All checks are cleared first, so an out-of-range selection leaves no row checked.
		listView.getInnerListView().clearChoices();
		if (selectedItemId >= 0 && selectedItemId < adapter.getCount()) {
			listView.getInnerListView().setItemChecked(selectedItemId, true);
			if (scrollToSelectedItemInList) {
				scrollToListItemOnPosition(selectedItemId);
			}
		}
	}

	private void scrollToListItemOnPosition(int position) {
		listView.getInnerListView().setSelection(position);
	}

	/** Used to get fragment from subclasses, which will be shown on the right. 
	 * It could be null. */
	protected void showDetailsFragment() {
		Fragment fragmentToShow = getFragmentToShow();
		showDetailsFragment(fragmentToShow);
	}

	private Fragment getFragmentToShow() {
		return selectedItemId >= 0 && adapter != null && selectedItemId < adapter.getCount() ?
				getDetailsFragment(selectedItemId, adapter.getItem(selectedItemId)) :
				null;
	}

	/** Used to update detail panel with {@code fragmentToShow} fragment
	 * @param fragmentToShow - fragment to be put in the right pane. 
	 * If it is null, {@code currentlyShownFragment} (if any) is removed. */
	protected void showDetailsFragment(Fragment fragmentToShow) {
		// do nothing, when fragment is detached or when it is being removed
		if (isDetached() || isRemoving()) {
			logger.debug("Fragment is detached ({}) or isRemoving ({}) --> right panel will not be changed", isDetached(), isRemoving());
			return;
		}
		final Activity activity = getActivity();
		if (activity == null) {
			logger.debug("Activity is null --> right panel will not be changed");
			return;
		}
		try {
			final FragmentTransaction transaction;
			if (fragmentToShow != null) {
				transaction = getChildFragmentManager().beginTransaction();
				transaction.replace(R.id.detailsFrame, fragmentToShow);
				// commitAllowingStateLoss lets a replacement from a late background load go
				// through after state is saved.
				transaction.commitAllowingStateLoss();
				currentlyShownFragment = fragmentToShow;
			}
			else if (currentlyShownFragment != null) {
				transaction = getChildFragmentManager().beginTransaction();
				transaction.remove(currentlyShownFragment);
				// commitAllowingStateLoss lets a removal from a late background load go
				// through after state is saved.
				transaction.commitAllowingStateLoss();
				currentlyShownFragment = null;
			}
		}
		catch (IllegalStateException e) {
			logger.warn("Exception occurred, when right pane fragment was changing. {}", e.getMessage());
		}
	}

	protected boolean isTwoPaneVariant() {
		// Read from resources, so the variant follows the current configuration.
		return getResources().getBoolean(R.bool.twoPane);
	}

	/** Clears the support library's private {@code mChildFragmentManager} field
	 * after detaching. */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// If the support library has no field of this name, detaching fails with a
			// RuntimeException.
			Field chidFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			chidFragmentManager.setAccessible(true);
			chidFragmentManager.set(this, null);
		}
		catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		}
		catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	protected void setSelectedItemChangeListener(SelectedItemChangeListener<T> listener) {
		this.listener = listener;
	}

	protected void removeSelectedItemChangeListener() {
		this.listener = null;
	}

	protected abstract ArrayAdapter<T> createAdapter();
	protected abstract void startDetailsActivity(int itemId, T data);
	protected abstract Fragment getDetailsFragment(int itemId, T data);
	protected abstract List<T> loadData();

	/** Listener notified when the selected item changes */
	public interface SelectedItemChangeListener<T> {
		void onSelectedItemChange(T data);
	}
}
