/*
 * Shows one artist's detail page. start() puts the artist's name into the intent, and the
 * generated subclass injects it into artistName. onCreate titles the action bar with that name and
 * places a LocalContentArtistInfoFragment, built with the same name, into R.id.content. Up
 * navigation goes to MusicActivity_ page 0 on tablets and to ArtistsActivity_ otherwise, then
 * selects this device and folder "1" in the device service.
 */
package com.galravex.nemo.activities.local.artist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.local.artists.ArtistsActivity_;
import com.galravex.nemo.activities.music.MusicActivity_;
import com.galravex.nemo.datamodel.localcontent.Artist;
import com.galravex.nemo.services.onmydevices.OnMyDevicesService;
import com.calnevia.purelounge.R;

/**
 * Page activity showing information for given artist/album (top tracks, all albums).
 *
 */
@EActivity
public class LocalContentArtistActivity extends BaseNemoActivity {

	@Bean
	protected OnMyDevicesService onMyDevicesService;

	/**
	 * Public key for the intent extra; the info fragment reads its argument under the same string.
	 */
	public static final String ARTIST_NAME = "ARTIST_NAME";

	@Extra(ARTIST_NAME)
	String  artistName;

	/**
	 * artist must be non-null, because its name is read immediately.
	 */
	public static void start(Activity fromActivity, Artist artist) {
		Intent intent = new Intent(fromActivity, LocalContentArtistActivity_.class);
		intent.putExtra(ARTIST_NAME, artist.getArtistName());
		fromActivity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra must be present: the fragment gets no album key, so a null name would make its
		// fetchData throw.
		getSupportActionBar().setTitle(artistName);

		Fragment frag = LocalContentArtistInfoFragment_.builder().artistName(artistName).build();
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager
            .beginTransaction()
            .replace(R.id.content, frag)
            .commit();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.actv_local_artist_activity;
	}

	@Override
	protected Intent getUpIntent() {
		Intent intent;
		// The isTablet resource flag picks the up target: the music hub on tablets, the artist
		// list on phones.
		if (getResources().getBoolean(R.bool.isTablet)) {
			intent = new Intent(this, MusicActivity_.class);
			intent.putExtra("INITIAL_PAGE", 0);
		} else {
			intent = new Intent(this, ArtistsActivity_.class);
		}
		return intent;
	}
	
	@Override
	protected void afterUp(Intent upIntent) {
		super.afterUp(upIntent);
		// Folder "1" here, whereas AlbumsActivity selects folder "0" on up.
		onMyDevicesService
				.setSelectedDeviceAndFolder("THIS_DEVICE", "1");
	}
	
	@Override
    protected boolean requiresOnlineMode() {
        return false;
    }

}
