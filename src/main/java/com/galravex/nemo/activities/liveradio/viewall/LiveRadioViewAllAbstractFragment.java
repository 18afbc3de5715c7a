/*
 * Shared base for the three live radio "view all" list pages. Each subclass fills categoryItems in
 * loadData. This class shows each item's name in a list row and preselects the row whose name
 * matches the itemName argument. A chosen item opens that category value's station list, either as
 * a details fragment or in a separate activity. The category name argument is passed to
 * LiveRadioCategory.valueOf, so it must exactly match a constant name.
 */
package com.galravex.nemo.activities.liveradio.viewall;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ArrayAdapter;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.galravex.flow.client.content.CategoryItem;
import com.galravex.nemo.activities.common.TwoPaneFragment;
import com.galravex.nemo.activities.liveradio.LiveRadiosListByCategoryActivity;
import com.galravex.nemo.activities.liveradio.LiveRadiosListByCategoryFragment_;
import com.galravex.nemo.datamodel.liveradio.LiveRadioCategory;
import com.galravex.nemo.services.LiveRadioService;
import com.galravex.nemo.widget.nemostandardlist.ListDataMapper;
import com.galravex.nemo.widget.nemostandardlist.NemoListAdapter;
import com.galravex.nemo.widget.nemostandardlist.RowData;

import java.util.List;

@EFragment
abstract class LiveRadioViewAllAbstractFragment extends TwoPaneFragment<CategoryItem> {

	@FragmentArg(LiveRadioViewAllActivity.LIVE_RADIO_CATEGORY_NAME)
	String liveRadioCategoryName;

	@FragmentArg(LiveRadioViewAllActivity.ITEM_NAME)
	String itemName;

	@Bean
	LiveRadioService liveRadioService;

	/**
	 * Subclasses assign this in loadData. getItemIndexByName walks it, so it must already be
	 * filled when the selection is asked for.
	 */
	List<CategoryItem> categoryItems;
	Context appContext;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The application context is kept so subclasses can resolve row description strings
		// through getRowContentDescription.
		appContext = activity.getApplicationContext();
	}

	@Override
	protected ArrayAdapter<CategoryItem> createAdapter() {
		return new NemoListAdapter<CategoryItem>(
				getActivity(),
				NemoListAdapter.Configuration.getNew(),
				new ListDataMapper<CategoryItem>() {
					@Override
					public void fillRowData(RowData rowData, CategoryItem item) {
						rowData.title = item.getName();
						// Every row gets the same description from the subclass, such as the
						// country label, rather than a per-item text.
						rowData.contentDescription = getRowContentDescription();
					}
				});
	}

	@Override
	protected int getSelectionAfterLoad() {
		return getItemIndexByName(itemName);
	}

	/**
	 * Matches names case-insensitively and returns the first hit. Any miss gives 0, including a
	 * null name, because equalsIgnoreCase(null) is false; for example "JAZZ" against ["Pop",
	 * "Jazz"] returns 1, while "Blues" returns 0.
	 */
	private int getItemIndexByName(String name) {
		for (int i = 0; i < categoryItems.size(); i++) {
			if (categoryItems.get(i).getName().equalsIgnoreCase(name)) {
				return i;
			}
		}
		return 0;
	}

	@Override
	protected Fragment getDetailsFragment(int position, CategoryItem categoryItem) {
		return LiveRadiosListByCategoryFragment_.builder()
				.liveRadioCategory(LiveRadioCategory.valueOf(liveRadioCategoryName))
				.categoryValue(categoryItem.getValue())
				.build();
	}

	@Override
	protected void startDetailsActivity(int position, CategoryItem categoryItem) {
		// A null item starts nothing.
		if (categoryItem != null) {
			LiveRadiosListByCategoryActivity.start(getActivity(), LiveRadioCategory.valueOf(liveRadioCategoryName), categoryItem);
		}
	}

	abstract String getRowContentDescription();
}
