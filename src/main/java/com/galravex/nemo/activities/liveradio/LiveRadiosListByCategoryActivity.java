/*
 * Opens a screen listing the live radios that match one category value, such as a single genre,
 * and passes the category kind and value on to the list fragment. Each start overload reduces its
 * input to a kind, value and name, and the four-argument overload writes them as intent extras.
 * The annotated fields read those extras back before onCreate uses them to set the title and build
 * the fragment. Going up, getUpIntent turns the category kind into a tab index for the view-all
 * screen.
 */
package com.galravex.nemo.activities.liveradio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.galravex.flow.client.content.CategoryItem;
import com.galravex.flow.client.content.Genre;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.liveradio.viewall.LiveRadioViewAllActivity_;
import com.galravex.nemo.datamodel.liveradio.LiveRadioCategory;
import com.calnevia.purelounge.R;

/**
 * Activity used for listing all live radios in {@link LiveRadiosListByCategoryFragment}. 
 */
@EActivity
public class LiveRadiosListByCategoryActivity extends BaseNemoActivity {

	/**
	 * These keys are reused by LiveRadiosListByCategoryFragment as its argument names, so changing
	 * one changes what both the intent and the fragment arguments carry.
	 */
	static final String CATEGORY_ITEM_VALUE = "CATEGORY_ITEM_VALUE";
	static final String CATEGORY_ITEM_NAME = "CATEGORY_ITEM_NAME";
	static final String LIVE_RADIO_CATEGORY = "LIVE_RADIO_CATEGORY_NAME";
	
	@Extra(CATEGORY_ITEM_VALUE)
	String categoryValue;
	@Extra(CATEGORY_ITEM_NAME)
	String categoryName;
	@Extra(LIVE_RADIO_CATEGORY)
	LiveRadioCategory liveRadioCategory;
	
	
	public static void start(Activity activityFrom, LiveRadioCategory liveRadioCategory, CategoryItem categoryItem) {
		start(activityFrom, liveRadioCategory, categoryItem.getValue(), categoryItem.getName());
	}
	
	public static void start(Activity activityFrom, Genre genre) {
		// A genre always lists under the GENRES kind, with the genre ID as the category value and
		// its name as the screen title.
		start(activityFrom, LiveRadioCategory.GENRES, genre.getGenreID(), genre.getName());
	}
	
	/**
	 * Both other overloads end here, and the extras written below are the ones the annotated
	 * fields read back.
	 */
	public static void start(Activity activityFrom, LiveRadioCategory liveRadioCategory, String categoryItemValue, String categoryItemName) {
		Intent liveRadiosListByCategoryIntent = new Intent(activityFrom, LiveRadiosListByCategoryActivity_.class);
		liveRadiosListByCategoryIntent.putExtra(CATEGORY_ITEM_VALUE, categoryItemValue);
		liveRadiosListByCategoryIntent.putExtra(CATEGORY_ITEM_NAME, categoryItemName);
		liveRadiosListByCategoryIntent.putExtra(LIVE_RADIO_CATEGORY, liveRadioCategory);
		activityFrom.startActivity(liveRadiosListByCategoryIntent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(categoryName);
		
		// Only the kind and value reach the fragment, because the name is used just for the action
		// bar title.
		LiveRadiosListByCategoryFragment frag = LiveRadiosListByCategoryFragment_.builder().liveRadioCategory(liveRadioCategory).categoryValue(categoryValue).build();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// replace swaps out whatever fragment is already in R.id.content, so running onCreate
		// again leaves a single list fragment.
		ft.replace(R.id.content, frag).commit();
	}
	
	@Override
	protected int getLayoutId() {
		return 0;
	}
	
	/**
	 * Method overriden for going up to {@link LiveRadioViewAllActivity}.
	 */
	@Override
	protected Intent getUpIntent() {
		Intent intent = new Intent(this, LiveRadioViewAllActivity_.class);
		// Any kind other than the three below sends -1, for example COUNTRIES gives 1 and
		// LANGUAGES gives 2.
		int tabNum = -1;		
		if (liveRadioCategory.equals(LiveRadioCategory.GENRES)) {
			tabNum = 0;
		} else if (liveRadioCategory.equals(LiveRadioCategory.COUNTRIES)) {
			tabNum = 1;
		} else if (liveRadioCategory.equals(LiveRadioCategory.LANGUAGES)) {
			tabNum = 2;
		}
			
		intent.putExtra("INITIAL_PAGE", tabNum);
		return intent;
	}
}
