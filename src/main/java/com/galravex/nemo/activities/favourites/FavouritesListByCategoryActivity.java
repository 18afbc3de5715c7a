/*
 * Hosts FavouritesListByCategoryFragment for one FavouriteCategoryGroup that arrives as an intent
 * extra. start() puts the group under FAVOURITE_CATEGORY. onCreate uses it for the action bar
 * subtitle and, on first creation only, hands it to a newly built fragment. Up navigation goes to
 * page 2 of the music screen.
 */
package com.galravex.nemo.activities.favourites;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.music.MusicActivity_;
import com.galravex.nemo.datamodel.me.favourites.FavouriteCategoryGroup;
import com.calnevia.purelounge.R;

@EActivity
public class FavouritesListByCategoryActivity extends BaseNemoActivity {

  /**
   * Used both as the intent extra key and as the fragment argument key in
   * FavouritesListByCategoryFragment, so the two must stay equal.
   */
  static final String FAVOURITE_CATEGORY = "FAVOURITE_CATEGORY";
  @Extra(FAVOURITE_CATEGORY)
  FavouriteCategoryGroup favouriteCategory;

  @Override protected int getLayoutId() {
    return R.layout.actv_basic_activity;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The extra must be present: without it, favouriteCategory is null and getTextID() fails here.
    getSupportActionBar().setSubtitle(getString(favouriteCategory.getTextID()));

    // On recreation the framework restores the list fragment in R.id.content.
    if (savedInstanceState != null)
      return;

    FavouritesListByCategoryFragment frag = FavouritesListByCategoryFragment_.builder()
          .favouriteCategory(favouriteCategory)
          .build();

    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    // replace() leaves exactly one list fragment in R.id.content.
    ft.replace(R.id.content, frag).commit();
  }

  @Override protected Intent getUpIntent() {
    Intent upIntent = new Intent(this, MusicActivity_.class);
    // page 2 of the music screen shows the favourites
    upIntent.putExtra("INITIAL_PAGE", 2);
    return upIntent;
  }

  public static void start(Activity startingActivity, FavouriteCategoryGroup favouriteCategoryGroup) {
    Intent intent = new Intent(startingActivity, FavouritesListByCategoryActivity_.class);
    // Sets the extra that is injected into favouriteCategory when the activity starts.
    intent.putExtra(FAVOURITE_CATEGORY, favouriteCategoryGroup);
    startingActivity.startActivity(intent);
  }
}
