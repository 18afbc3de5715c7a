/*
 * Shows the on-device playlists screen by placing a PlaylistsFragment into the content container
 * when created. Up navigation returns to the music activity and then selects this device and a
 * folder in the on-my-devices service.
 */
package com.galravex.nemo.activities.local.playlists;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.music.MusicActivity_;
import com.galravex.nemo.services.onmydevices.OnMyDevicesService;
import com.calnevia.purelounge.R;

@EActivity
public class PlaylistsActivity extends BaseNemoActivity {

	@Bean
	protected OnMyDevicesService onMyDevicesService;
	
	public static void start(Activity fromActivity) {
		Intent intent = new Intent(fromActivity, PlaylistsActivity_.class);
		fromActivity.startActivity(intent);
	}
	
	@Override
	protected int getLayoutId() {
		return 0;
	}
	
	@Override
	protected Intent getUpIntent() {
		Intent upIntent = new Intent(this, MusicActivity_.class);
		// The up intent asks the music activity to open on page index 0.
		upIntent.putExtra("INITIAL_PAGE", 0);
		return upIntent;
	}
	
	@Override
    protected void afterUp(Intent upIntent) {
		super.afterUp(upIntent);
		// Runs after the base class handles up navigation, passing a fixed device key and folder
		// id.
		onMyDevicesService.setSelectedDeviceAndFolder("THIS_DEVICE", "3");
		}
	
	@Override
	protected boolean requiresOnlineMode() {
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().setTitle(R.string.local_content_audio_group_playlists);
		
		PlaylistsFragment frag = PlaylistsFragment_.builder().build();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Uses replace rather than add, so the container holds only this fragment.
		ft.replace(R.id.content, frag).commit();
	}
}
