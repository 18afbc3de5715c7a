/*
 * Hosts a two-page pager for a single live radio, with a details page first and a similar-radios
 * page second. start copies the radio's content ID and name from a ContentItem into the intent.
 * onCreate titles the action bar with the name and then builds the pager. Both pages receive the
 * ID in the same argument bundle, and going up leads to the first page of the music screen.
 */
package com.galravex.nemo.activities.liveradio.details;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.galravex.flow.client.content.ContentItem;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.common.PageDef;
import com.galravex.nemo.activities.common.PagerHandler;
import com.galravex.nemo.activities.music.MusicActivity_;
import com.galravex.nemo.services.LiveRadioService;
import com.calnevia.purelounge.R;

/**
 * Activity for live radio details page.
 */
@EActivity
public class LiveRadioDetailsActivity extends BaseNemoActivity {

	/**
	 * Also used as the key inside the pager's argument bundle, where LiveRadioDetailsFragment
	 * reads it as its radio ID argument.
	 */
	public static final String LIVE_RADIO_ITEM_ID = "LIVE_RADIO_ITEM_ID";
	public static final String LIVE_RADIO_NAME = "LIVE_RADIO_NAME";
	
	@Extra(LIVE_RADIO_ITEM_ID)
	String liveRadioItemID;
	
	@Extra(LIVE_RADIO_NAME)
	String radioName;
	
    @Bean 
	LiveRadioService liveRadioService;
    
	public static void start(Activity activityFrom, ContentItem liveRadioContentItem) {
		
		Intent intent = new Intent(activityFrom, LiveRadioDetailsActivity_.class);
		intent.putExtra(LIVE_RADIO_ITEM_ID, liveRadioContentItem.getContentItemID());
		intent.putExtra(LIVE_RADIO_NAME, liveRadioContentItem.getName());
		activityFrom.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle(radioName);
		// The pager and indicator IDs used here belong to the actv_basic_pager layout returned by
		// getLayoutId.
		initPager();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.actv_basic_pager;
	}
	
	/**
	 * Method overriden for going up to {@link MusicActivity}.
	 */
	@Override
	protected Intent getUpIntent() {
		Intent intent = new Intent(this, MusicActivity_.class);
		// INITIAL_PAGE 0 asks the music screen to open on its first page.
		intent.putExtra("INITIAL_PAGE", 0);
		return intent;
	}

	private void initPager() {
		Bundle bundle = new Bundle();
		// One Bundle instance is shared by both page definitions, so both fragments get the same
		// radio ID.
		bundle.putString(LiveRadioDetailsActivity.LIVE_RADIO_ITEM_ID, liveRadioItemID);
		
		PageDef[] pageDefs = new PageDef[] {
				new PageDef(R.string.tab_title_live_radio_media_details, LiveRadioDetailsFragment_.class, bundle),
				new PageDef(R.string.tab_title_similar, SimilarLiveRadioItemFragment_.class, bundle),
		};
	
		PagerHandler pagerHandler = PagerHandler.getInstance(this, R.id.pager, R.id.indicator, pageDefs , true);
		// Page 0 is the details page, the first PageDef in the array.
		pagerHandler.setCurrentPage(0);
	}
	
}
