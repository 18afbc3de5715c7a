/*
 * Hosts the on-demand "view all" screen: a ViewPager with pages for new shows, genres, countries
 * and languages. Callers use one of the start methods, which put the initial page index, and
 * optionally a genre name, into the intent. init builds one argument Bundle per category page,
 * giving each its category name and giving only the genres page the genre name. It then hands the
 * page definitions to PagerHandler and shows the requested page.
 */
package com.galravex.nemo.activities.ondemand.viewall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.common.PageDef;
import com.galravex.nemo.activities.common.PagerHandler;
import com.galravex.nemo.activities.music.MusicActivity_;
import com.galravex.nemo.datamodel.ondemand.OnDemandCategory;
import com.calnevia.purelounge.R;

@EActivity
public class OnDemandViewAllActivity extends BaseNemoActivity {

	/**
	 * Intent extra keys; ON_DEMAND_CATEGORY_NAME and GENRE_NAME also serve as fragment argument
	 * keys for the category pages.
	 */
	public static final String INITIAL_PAGE = "INITIAL_PAGE";
	public static final String GENRE_NAME = "GENRE_NAME";
	public static final String ON_DEMAND_CATEGORY_NAME = "ON_DEMAND_CATEGORY_NAME";

	/**
	 * Page indexes that match the order of pageDefs in init, so changing one requires changing the
	 * other.
	 */
	public static final int PAGE_NEW_SHOWS = 0;
	public static final int PAGE_GENRES = 1;
	public static final int PAGE_COUNTRIES = 2;
	public static final int PAGE_LANGUAGES = 3;

	@ViewById ViewPager pager;
	/**
	 * Stays -1 when the extra is absent, which init maps to PAGE_NEW_SHOWS.
	 */
	@Extra(INITIAL_PAGE)
	int initialPage = -1;
	@Extra(GENRE_NAME)
	String genreName;

	/**
	 * browseByCategoryType is a page index such as PAGE_GENRES; the intent targets
	 * OnDemandViewAllActivity_ rather than this class.
	 */
	public static void start(Activity fromActivity, int browseByCategoryType) {
		Intent intent = new Intent(fromActivity, OnDemandViewAllActivity_.class);
		intent.putExtra(INITIAL_PAGE, browseByCategoryType);
		fromActivity.startActivity(intent);
	}

	/**
	 * Same as the two-argument start, but also passes genreName, which the genres page uses to
	 * preselect a matching row.
	 */
	public static void start(Activity fromActivity,
							 int browseByCategoryType,
							 String genreName) {
		Intent intent = new Intent(fromActivity, OnDemandViewAllActivity_.class);
		intent.putExtra(INITIAL_PAGE, browseByCategoryType);
		intent.putExtra(GENRE_NAME, genreName);
		fromActivity.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.actv_basic_pager;
	}

	@Override
	protected Intent getUpIntent() {
		// Up navigation goes to MusicActivity_ with INITIAL_PAGE set to 1.
		Intent upIntent = new Intent(this, MusicActivity_.class);
		upIntent.putExtra("INITIAL_PAGE", 1);
		return upIntent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
	}

	protected void init() {
		getSupportActionBar().setTitle(R.string.tab_title_on_demand);
		getSupportActionBar().setSubtitle(R.string.view_all);

		// Only the genres page receives GENRE_NAME; the country and language pages get just their
		// category name.
		Bundle argsGenres = new Bundle();
		argsGenres.putString(OnDemandViewAllActivity.ON_DEMAND_CATEGORY_NAME,
				OnDemandCategory.GENRES.toString());
		argsGenres.putString(OnDemandViewAllActivity.GENRE_NAME, genreName);

		Bundle argsLanguages = new Bundle();
		argsLanguages.putString(OnDemandViewAllActivity.ON_DEMAND_CATEGORY_NAME,
				OnDemandCategory.LANGUAGES.toString());

		Bundle argsCountries = new Bundle();
		argsCountries.putString(OnDemandViewAllActivity.ON_DEMAND_CATEGORY_NAME,
				OnDemandCategory.COUNTRIES.toString());

		// The new-shows page gets null arguments because its fragment declares no fragment
		// arguments.
		PageDef[] pageDefs = new PageDef[] {
				new PageDef(R.string.new_shows_and_podcasts,
						OnDemandViewAllShowsFragment_.class, null),
				new PageDef(R.string.tab_title_all_genres,
						OnDemandViewAllByGenreFragment_.class, argsGenres),
				new PageDef(R.string.tab_title_all_countries,
						OnDemandViewAllByCountryFragment_.class, argsCountries),
				new PageDef(R.string.tab_title_all_languages,
						OnDemandViewAllByLanguageFragment_.class, argsLanguages)
		};

		// For example, start(activity, PAGE_COUNTRIES) opens the countries page at index 2, and an
		// intent without the extra opens index 0.
		PagerHandler.getInstance(this, R.id.pager, R.id.indicator, pageDefs)
				.setCurrentPage(initialPage != -1 ? initialPage : PAGE_NEW_SHOWS);
	}
}
