/*
 * Hosts the tour as a pager of six fragment pages in a fixed order, each paired with a title
 * string. afterViews records in shared preferences, on a background thread, that the tour was
 * shown. It then hands the page definitions to PagerHandler with the pager and indicator view ids.
 */
package com.galravex.nemo.activities.tour;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.galravex.nemo.activities.common.AbstractCountedNemoActivity;
import com.galravex.nemo.activities.common.PageDef;
import com.galravex.nemo.activities.common.PagerHandler;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.calnevia.purelounge.R;

@EActivity(resName="actv_basic_pager")
public class TourActivity extends AbstractCountedNemoActivity {

	/**
	 * Array order is the page order, from the welcome page to the happy-listening page last.
	 */
	PageDef[] pageDefs = new PageDef [] {
		new PageDef(R.string.tab_title_welcome, WelcomeFragment_.class),
		new PageDef(R.string.tab_title_jongo_setup, JongoSetupFragment_.class),
		new PageDef(R.string.tab_title_wireless_streaming, WirelessStreamingFragment_.class),
		new PageDef(R.string.bluetooth_caskeid, BluetoothCaskeidFragment_.class),
		new PageDef(R.string.tab_title_music_library, YourMusicFragment_.class),
		new PageDef(R.string.tab_title_happy_listening, HappyListeningFragment_.class), 
	};
	
	@AfterViews
	protected void afterViews() {
		// The flag is written as soon as the views are set up, so it is recorded even if the user
		// leaves before the last page.
		setTourShownInPrefs();
		
		PagerHandler.getInstance(this, R.id.pager, R.id.indicator, pageDefs);
	}
	
	private void setTourShownInPrefs() {
		BackgroundExecutor.execute(new Runnable() {
			
			@Override
			public void run() {
				
				// Mode 0 is MODE_PRIVATE; commit writes synchronously, which this Runnable keeps
				// off the calling thread.
				getSharedPreferences("com.galravex.nemo.preferences", 0).edit().putBoolean("com.galravex.nemo.tourShown", true).commit();
			}
		});
	}
	
}
