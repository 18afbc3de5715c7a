/*
 * Shows one on-demand show in a two-tab pager: a details tab and a "similar" tab. start packs the
 * chosen item's type, id and name into intent extras. On creation the name becomes the action bar
 * title, and the type and id are copied into a Bundle that both tab fragments read. The injected
 * OnDemandConfig picks whether the similar tab shows a list or a grid.
 */
package com.galravex.nemo.activities.ondemand.details;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.galravex.flow.client.content.ContentItem;
import com.galravex.flow.client.content.ContentType;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.common.PageDef;
import com.galravex.nemo.activities.common.PagerHandler;
import com.galravex.nemo.activities.music.MusicActivity_;
import com.galravex.nemo.application.config.OnDemandConfig;
import com.calnevia.purelounge.R;

import javax.inject.Inject;

@EActivity
public class OnDemandDetailsActivity extends BaseNemoActivity {

	public static final String SHOW_ITEM_CONTENT_TYPE = "SHOW_ITEM_CONTENT_TYPE";
	public static final String SHOW_ITEM_NAME = "SHOW_ITEM_NAME";
	public static final String SHOW_ITEM_ID = "CONTENT_ITEM_ID";

	@Extra(SHOW_ITEM_CONTENT_TYPE)
	protected ContentType showItemContentType;

	@Extra(SHOW_ITEM_ID)
	protected String showItemId;

	@Extra(SHOW_ITEM_NAME)
	protected String showName;

	@Inject OnDemandConfig onDemandConfig;


	public static void start(Activity fromActivity, ContentItem showItem) {
		Intent intent = new Intent(fromActivity, OnDemandDetailsActivity_.class);
		intent.putExtra(SHOW_ITEM_CONTENT_TYPE, showItem.getContentType());
		intent.putExtra(SHOW_ITEM_ID, showItem.getContentItemID());
		intent.putExtra(SHOW_ITEM_NAME, showItem.getName());
		fromActivity.startActivity(intent);
	}


	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// showName comes straight from the SHOW_ITEM_NAME extra, so a launch without it leaves the
		// title empty.
		getSupportActionBar().setTitle(showName);
		initPager();
	}


	@Override
	protected int getLayoutId() {
		return R.layout.actv_basic_pager;
	}


	@Override
	protected Intent getUpIntent() {
		// Up navigation goes to the music screen with INITIAL_PAGE set to 1, not to whichever
		// screen opened this one.
		Intent upIntent = new Intent(this, MusicActivity_.class);
		upIntent.putExtra("INITIAL_PAGE", 1);
		return upIntent;
	}


	private void initPager() {
		final Bundle args = new Bundle();
		// The type is stored as text, and the fragments rebuild it with ContentType.valueOf. That
		// round trip works only while toString returns the enum constant's name. A null extra
		// throws here.
		args.putString(SHOW_ITEM_CONTENT_TYPE, showItemContentType.toString());
		args.putString(SHOW_ITEM_ID, showItemId);

		// Both tabs receive the same Bundle instance, so they see the same id and type.
		PageDef[] pageDefs = new PageDef[] {
				new PageDef(R.string.tab_title_on_demand_media_details, ShowItemDetailsFragment_.class, args),
				new PageDef(R.string.tab_title_similar, getSimilarFragmentClassFromConfig(), args)};

		// Page 0 opens the details tab first.
		PagerHandler.getInstance(this, R.id.pager, R.id.indicator, pageDefs, true).setCurrentPage(0);
	}


	/**
	 * Only GRID selects the grid fragment. LIST and any other value fall through to the list
	 * fragment.
	 */
	private Class<?> getSimilarFragmentClassFromConfig() {
		Class<?> c;
		switch (onDemandConfig.getSimilarItemsDisplayType()) {
			case LIST:
				c = SimilarOnDemandListFragment_.class;
				break;

			case GRID:
				c = SimilarOnDemandGridFragment_.class;
				break;

			default:
				c = SimilarOnDemandListFragment_.class;
				break;
		}

		return c;
	}

}
