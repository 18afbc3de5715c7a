/*
 * Hosts AllGenresFragment under the pure-sounds title with an all-genres subtitle, and sends up
 * navigation to MusicActivity with an INITIAL_PAGE extra of 1.
 */
package com.galravex.nemo.activities.puresounds;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.googlecode.androidannotations.annotations.EActivity;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.music.MusicActivity_;
import com.calnevia.purelounge.R;

@EActivity
public class AllGenresActivity extends BaseNemoActivity {

	public static void start(Activity fromActivity) {
		// Targets the AllGenresActivity_ subclass that AndroidAnnotations generates, because that
		// subclass carries the annotation wiring.
		Intent intent = new Intent(fromActivity, AllGenresActivity_.class);
		fromActivity.startActivity(intent);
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

		getSupportActionBar().setTitle(R.string.tab_title_pure_sounds);
		getSupportActionBar().setSubtitle(R.string.view_all_genres);

		// The fragment is added only on a fresh start, so no second copy is stacked after
		// recreation, when the fragment manager restores the existing one.
		if (savedInstanceState == null) {
			AllGenresFragment frag = AllGenresFragment_.builder().build();
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.content, frag).commit();
		}
	}
}
