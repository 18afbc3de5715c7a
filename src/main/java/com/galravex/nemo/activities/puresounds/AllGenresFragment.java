/*
 * Lists every genre from PureSoundsService as a titled row, and each override hands the
 * TwoPaneFragment base one piece. The rows come from getAllGenres and each row shows only the
 * genre name. A selected genre maps either to a SoundsGridByGenreFragment keyed by its value or to
 * a SoundsListByGenreActivity launch.
 */
package com.galravex.nemo.activities.puresounds;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ArrayAdapter;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.content.CategoryItem;
import com.galravex.nemo.activities.common.TwoPaneFragment;
import com.galravex.nemo.services.PureSoundsService;
import com.galravex.nemo.widget.ListWithLoadingView;
import com.galravex.nemo.widget.nemostandardlist.ListDataMapper;
import com.galravex.nemo.widget.nemostandardlist.NemoListAdapter;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.calnevia.purelounge.R;

import java.util.List;

@EFragment(resName = "actv_fullscreen_list")
public class AllGenresFragment extends TwoPaneFragment<CategoryItem> {

	@Bean
	PureSoundsService pureSoundsService;

	@ViewById
	ListWithLoadingView listView;

	/**
	 * Launches the hosting AllGenresActivity through its generated subclass, with the same intent
	 * that AllGenresActivity.start builds.
	 */
	public static void start(Activity fromActivity) {
		Intent intent = new Intent(fromActivity, AllGenresActivity_.class);
		fromActivity.startActivity(intent);
	}

	@Override
	protected ArrayAdapter<CategoryItem> createAdapter() {
		NemoListAdapter<CategoryItem> adapter = new NemoListAdapter<CategoryItem>(getActivity(), NemoListAdapter.Configuration.getNew(), new ListDataMapper<CategoryItem>() {
			@Override
			public void fillRowData(RowData rowData, CategoryItem genre) {
				// Genre rows show just the name; the value used for lookups is read later from the
				// selected item.
				rowData.title = genre.getName();
			}
		});

		return adapter;
	}

	@Override
	protected List<CategoryItem> loadData() {
		return pureSoundsService.getAllGenres();
	}

	@Override
	protected Fragment getDetailsFragment(int selectedPosition, CategoryItem categoryItem) {
		// The genre's value is the key the grid fragment later sends to getShowsByCategory.
		return SoundsGridByGenreFragment_.builder().categoryItemValue(categoryItem.getValue()).build();
	}

	@Override
	protected void startDetailsActivity(int selectedPosition, CategoryItem selectedItem) {
		// A null selection launches nothing.
		if (selectedItem != null) {
			SoundsListByGenreActivity.start(getActivity(), selectedItem);
		}
	}

	@Override
	protected String getListTitle() {
		return getString(R.string.genres);
	}
}
