/*
 * Shows one local album as a two-page pager: album details and artist info. start receives the
 * album key and name. The name becomes the action bar title, and only the key is handed to both
 * pages. Up navigation goes to the music screen on tablets or to the albums list otherwise. After
 * going up, the device and folder selection is set to fixed values, and the screen does not
 * require online mode.
 */
package com.galravex.nemo.activities.local.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.common.PageDef;
import com.galravex.nemo.activities.common.PagerHandler;
import com.galravex.nemo.activities.local.albums.AlbumsActivity_;
import com.galravex.nemo.activities.local.artist.LocalContentArtistInfoFragment_;
import com.galravex.nemo.activities.music.MusicActivity_;
import com.galravex.nemo.datamodel.localcontent.Album;
import com.galravex.nemo.services.localcontent.LocalContentService;
import com.galravex.nemo.services.onmydevices.OnMyDevicesService;
import com.calnevia.purelounge.R;

@EActivity
public class LocalContentAlbumActivity extends BaseNemoActivity {

	public static final String ALBUM_KEY = "ALBUM_KEY";
	public static final String ALBUM_NAME = "ALBUM_NAME";
	
	@Extra(ALBUM_KEY)
	String albumKey;
	
	@Extra(ALBUM_NAME)
	String albumName;
		
	@Bean
	LocalContentService localContentService;
	
	@Bean
	protected OnMyDevicesService onMyDevicesService;
		
	
	/**
	 * Unpacks the album into its key and name, so callers holding only those strings can use the
	 * other overload.
	 */
	public static void start(Activity activity, Album album) {
		start(activity, album.getAlbumKey(), album.getAlbumName());
	}
	
	public static void start(Activity activity, String albumKey, String albumName) {
		Intent intent = new Intent(activity, LocalContentAlbumActivity_.class);
		intent.putExtra(ALBUM_KEY, albumKey);
		intent.putExtra(ALBUM_NAME, albumName);
		activity.startActivity(intent);
	};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	getSupportActionBar().setTitle(albumName);
    	initPager();
    }
    
    @Override
    protected int getLayoutId() {
    	return R.layout.actv_basic_pager;
    }
    
    @Override
    protected Intent getUpIntent() {
        Intent upIntent;
        // The isTablet boolean resource picks the up target: the music screen's first page on
        // tablets, the albums list on phones.
        if (getResources().getBoolean(R.bool.isTablet)) {
			upIntent = new Intent(this, MusicActivity_.class);
			upIntent.putExtra("INITIAL_PAGE", 0);
        } else {
        	upIntent = new Intent(this, AlbumsActivity_.class);
        }
		return upIntent;
	}
    
    @Override
	protected void afterUp(Intent upIntent) {
    	super.afterUp(upIntent);
    	// Runs after the up navigation and sets the selection to the fixed device and folder
    	// values shown.
    	onMyDevicesService.setSelectedDeviceAndFolder("THIS_DEVICE", "0");
	}
    	
	private void initPager() {
		// Both pages share this one bundle, which holds only ALBUM_KEY; the album name is not
		// passed to either fragment.
		Bundle params = new Bundle();
		params.putString(ALBUM_KEY, albumKey);
		
		PageDef[] pageDefs = {
				new PageDef(R.string.tab_title_album_details, LocalContentAlbumDetailsFragment_.class, params),
				new PageDef(R.string.tab_title_artist_info, LocalContentArtistInfoFragment_.class, params),
		};
		
		PagerHandler.getInstance(this, R.id.pager, R.id.indicator, pageDefs)
				.setCurrentPage(0);
	}
	
	@Override
	protected boolean requiresOnlineMode() {
		// Returning false tells the base activity that this screen works without online mode.
		return false;
	}
}
