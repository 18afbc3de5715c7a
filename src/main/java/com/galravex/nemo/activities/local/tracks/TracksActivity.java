/*
 * Hosts a TracksFragment that lists local tracks, optionally limited to one artist passed as an
 * extra. The artist name travels from start into the intent, then into the injected field, and on
 * to the fragment argument. Up navigation goes to the music activity and then selects this device
 * with a fixed folder id.
 */
package com.galravex.nemo.activities.local.tracks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.music.MusicActivity_;
import com.galravex.nemo.services.onmydevices.OnMyDevicesService;
import com.galravex.nemo.widget.tracklist.LocalContentTracksListAdapter;
import com.calnevia.purelounge.R;

@EActivity
public class TracksActivity extends BaseNemoActivity {

	public static final String ARTIST_NAME = "ARTIST_NAME";
	
	/**
	 * Null when the activity is started without the extra, in which case the fragment lists all
	 * tracks.
	 */
	@Extra(ARTIST_NAME)
	String artistName;
	
	@Bean
	protected OnMyDevicesService onMyDevicesService;
	
	LocalContentTracksListAdapter tracksListAdapter;
	
	/**
	 * A null artistName is stored as a null extra, so the list is not filtered.
	 */
	public static void start(Activity fromActivity, String artistName) {
		Intent intent = new Intent(fromActivity, TracksActivity_.class);
		intent.putExtra(ARTIST_NAME, artistName);
		fromActivity.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle(R.string.local_content_audio_group_tracks);
		
		// Forwards the artist name so the fragment can choose its data source.
		TracksFragment frag = TracksFragment_.builder().artistName(artistName).build();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.content, frag).commit();
	}
	
	@Override
	protected int getLayoutId() {
		return 0;
	}

	@Override
	protected boolean requiresOnlineMode() {
		return false;
	}
	
	@Override
	protected Intent getUpIntent() {
		Intent upIntent = new Intent(this, MusicActivity_.class);
		upIntent.putExtra("INITIAL_PAGE", 0);
		return upIntent;
	}
	
	@Override
    protected void afterUp(Intent upIntent) {
		super.afterUp(upIntent);
		onMyDevicesService.setSelectedDeviceAndFolder("THIS_DEVICE", "2");
	}
}
