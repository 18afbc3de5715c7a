/*
 * Shows the albums of one artist, whose name arrives as an intent extra, by placing an
 * AlbumsFragment into the R.id.content container. start() builds the intent for the generated
 * AlbumsActivity_ subclass, and that subclass fills artistName from the extra. onCreate passes the
 * name on as a fragment argument. Going up leads to MusicActivity_ and then resets the device
 * service's selection to this device.
 */
package com.galravex.nemo.activities.local.albums;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.music.MusicActivity_;
import com.galravex.nemo.services.onmydevices.OnMyDevicesService;
import com.calnevia.purelounge.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Activity displaying all albums for selected artist.
 *
 */
@EActivity
public class AlbumsActivity extends BaseNemoActivity {

	private static final Logger logger = LoggerFactory.getLogger(AlbumsActivity.class);

	private static final String ARTIST_NAME = "ARTIST_NAME";

	@Bean
	protected OnMyDevicesService onMyDevicesService;

	@Extra(ARTIST_NAME)
	String artistName;
	
	/**
	 * artistName may be null, in which case AlbumsFragment lists every album instead of one
	 * artist's.
	 */
	public static void start(Activity fromActivity, String artistName){
		Intent intent = new Intent(fromActivity, AlbumsActivity_.class);
		intent.putExtra(ARTIST_NAME, artistName);
		fromActivity.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return 0;
	}
	
	@Override
    protected Intent getUpIntent() {
        Intent intent = new Intent(this, MusicActivity_.class);
        // Page 0 is passed under INITIAL_PAGE for the up target to read.
        intent.putExtra("INITIAL_PAGE", 0);
        return intent;
    }
	
	@Override
	protected void afterUp(Intent upIntent) {
		super.afterUp(upIntent);
    	// Runs after the base up handling; LocalContentArtistActivity selects folder "1" here
    	// instead of "0".
    	this.onMyDevicesService.setSelectedDeviceAndFolder("THIS_DEVICE", "0");
	}
	
	@Override
    protected boolean requiresOnlineMode() {

        return false;
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle(R.string.local_content_audio_group_albums);
		
		// The generated builder stores the name as the fragment's ARTIST_NAME argument, and
		// replace() drops any fragment already in R.id.content.
		Fragment frag = AlbumsFragment_.builder().artistName(artistName).build();
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager
            .beginTransaction()
            .replace(R.id.content, frag)
            .commit();
	}
}
