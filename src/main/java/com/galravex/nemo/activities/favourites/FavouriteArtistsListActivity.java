/*
 * Activity that shows the favourite artists list inside the basic layout's R.id.content container,
 * with an artists subtitle on the action bar and the music activity as its up target.
 */
package com.galravex.nemo.activities.favourites;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.googlecode.androidannotations.annotations.EActivity;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.music.MusicActivity_;
import com.calnevia.purelounge.R;

@EActivity
public class FavouriteArtistsListActivity extends BaseNemoActivity {

	public static void start(Activity fromActivity) {
		// Targets the underscore-suffixed subclass, because that is the class AndroidAnnotations
		// generates for an @EActivity.
		Intent intent = new Intent(fromActivity, FavouriteArtistsListActivity_.class);
		fromActivity.startActivity(intent);
	}
	
	@Override
    protected int getLayoutId() {
		return R.layout.actv_basic_activity;
	}
	
	@Override
	protected Intent getUpIntent() {
		Intent upIntent = new Intent(this, MusicActivity_.class);
		// The music activity opens on page 2 when the user navigates up, the same page the albums
		// list uses.
		upIntent.putExtra("INITIAL_PAGE", 2);
		return upIntent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().setSubtitle(R.string.artists);
		
		// On recreation the framework restores the list fragment in R.id.content.
		if (savedInstanceState != null)
			return;
		
		// The fragment is built through the generated builder, so the underscore subclass does the
		// injection.
		FavouriteArtistsListFragment frag = FavouriteArtistsListFragment_.builder().build();
	     FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
	     // replace drops any fragment already in R.id.content, so only the new list fragment is
	     // there.
	     ft.replace(R.id.content, frag).commit();
	}

}
