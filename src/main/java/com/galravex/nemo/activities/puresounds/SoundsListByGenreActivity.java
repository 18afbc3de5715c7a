/*
 * Opens the sound grid for one genre. The static start overloads turn a CategoryItem or a Genre
 * into a value and name pair and put both into the intent as extras. The name becomes the action
 * bar title in onPostCreate, while onCreate passes only the value to a new
 * SoundsGridByGenreFragment in the content container. Up navigation leads to MusicActivity with
 * INITIAL_PAGE set to 1, as in AllGenresActivity.
 */
package com.galravex.nemo.activities.puresounds;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.content.CategoryItem;
import com.galravex.flow.client.content.Genre;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.music.MusicActivity_;
import com.galravex.nemo.services.PureSoundsService;
import com.galravex.nemo.widget.ListWithLoadingView;
import com.calnevia.purelounge.R;

@EActivity
public class SoundsListByGenreActivity extends BaseNemoActivity {

	/**
	 * These extra names are also reused as argument keys by SoundsGridByGenreFragment.
	 */
	static final String CATEGORY_ITEM_NAME = "CATEGORY_ITEM_NAME";
	static final String CATEGORY_ITEM_VALUE = "CATEGORY_ITEM_VALUE";

	@Extra(CATEGORY_ITEM_NAME)
	String categoryItemName;

	@Extra(CATEGORY_ITEM_VALUE)
	String categoryItemValue;

	@Bean
	PureSoundsService pureSoundsService;

	@ViewById
	ListWithLoadingView soundsListView;

	public static void start(Activity fromActivity, CategoryItem genreCategoryItem) {
		start(fromActivity, genreCategoryItem.getValue(), genreCategoryItem.getName());
	}

	public static void start(Activity fromActivity, Genre genre) {
		// For a Genre, the genre ID fills the category value, the same slot that a CategoryItem
		// fills with getValue.
		start(fromActivity, genre.getGenreID(), genre.getName());
	}

	protected static void start(Activity fromActivity, String categoryItemValue, String categoryItemName) {
		// The generated subclass is targeted so AndroidAnnotations can inject the two extras into
		// the fields above.
		Intent intent = new Intent(fromActivity, SoundsListByGenreActivity_.class);
		intent.putExtra(CATEGORY_ITEM_NAME, categoryItemName);
		intent.putExtra(CATEGORY_ITEM_VALUE, categoryItemValue);
		fromActivity.startActivity(intent);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(categoryItemName);
	}

	@Override
	protected int getLayoutId() {
		return 0;
	}

	@Override
	protected Intent getUpIntent() {
		Intent upIntent = new Intent(this, MusicActivity_.class);
		upIntent.putExtra("INITIAL_PAGE", 1);

		return upIntent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SoundsGridByGenreFragment frag = SoundsGridByGenreFragment_.builder().categoryItemValue(categoryItemValue).build();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Replacing the content container's contents leaves at most one grid fragment there at a
		// time.
		ft.replace(R.id.content, frag).commit();
	}

}
