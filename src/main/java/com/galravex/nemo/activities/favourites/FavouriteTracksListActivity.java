package com.galravex.nemo.activities.favourites;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.googlecode.androidannotations.annotations.EActivity;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.music.MusicActivity_;
import com.calnevia.purelounge.R;

@EActivity
public class FavouriteTracksListActivity extends BaseNemoActivity {

  @Override protected int getLayoutId() {
    return R.layout.actv_basic_activity;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getSupportActionBar().setSubtitle(R.string.tracks);

    // On recreation the framework restores the list fragment in R.id.content.
    if (savedInstanceState != null)
      return;

    FavouriteTracksListFragment frag = FavouriteTracksListFragment_.builder().build();

    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();

    // replace() swaps out whatever fragment is already in R.id.content, so exactly one list
    // fragment is there.
    ft.replace(R.id.content, frag).commit();
  }

  @Override protected Intent getUpIntent() {
    Intent upIintent = new Intent(this, MusicActivity_.class);
    // page 2 of the music screen shows the favourites
    upIintent.putExtra("INITIAL_PAGE", 2);
    return upIintent;
  }

  public static void start(Activity startingActivity) {
    // This targets the underscore subclass, not this class.
    Intent intent = new Intent(startingActivity, FavouriteTracksListActivity_.class);
    startingActivity.startActivity(intent);
  }
}
