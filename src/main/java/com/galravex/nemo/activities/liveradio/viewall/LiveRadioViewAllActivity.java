/*
 * Hosts a three-page pager of live radio category lists: genres, countries and languages. Callers
 * launch it through start with a page index and, optionally, an item name. Those extras are copied
 * into each page's fragment arguments together with that page's category name, and the pager opens
 * on the requested page. Up navigation leads to the music screen with INITIAL_PAGE set to 0.
 */
package com.galravex.nemo.activities.liveradio.viewall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.common.PageDef;
import com.galravex.nemo.activities.common.PagerHandler;
import com.galravex.nemo.activities.music.MusicActivity_;
import com.galravex.nemo.datamodel.liveradio.LiveRadioCategory;
import com.calnevia.purelounge.R;

@EActivity
public class LiveRadioViewAllActivity extends BaseNemoActivity {

    public static final String INITIAL_PAGE = "INITIAL_PAGE";
    public static final String ITEM_NAME = "ITEM_NAME";
    public static final String LIVE_RADIO_CATEGORY_NAME = "LIVE_RADIO_CATEGORY_NAME";

    /**
     * The indices follow the order of pageDefs in afterViews, so changing one requires changing
     * the other.
     */
    public static final int PAGE_GENRES = 0;
    public static final int PAGE_COUNTRIES = 1;
    public static final int PAGE_LANGUAGES = 2;

    @Extra(INITIAL_PAGE)
    int initialPage;

    @Extra(ITEM_NAME)
    String itemName;

    @ViewById
    ViewPager pager;

    public static void start(Activity activity, int initialPage) {
        Intent intent = new Intent(activity, LiveRadioViewAllActivity_.class);
        intent.putExtra(INITIAL_PAGE, initialPage);
        activity.startActivity(intent);
    }

    /**
     * The item name is given to every page, and each page searches its own list for it
     * case-insensitively.
     */
    public static void start(Activity activity, int initialPage, String itemName) {
        Intent intent = new Intent(activity, LiveRadioViewAllActivity_.class);
        intent.putExtra(INITIAL_PAGE, initialPage);
        intent.putExtra(ITEM_NAME, itemName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.actv_basic_pager;
    }

    @Override
    protected Intent getUpIntent() {
        Intent upIntent = new Intent(this, MusicActivity_.class);
        // The literal key has the same text as INITIAL_PAGE, and 0 asks the music screen for its
        // first page.
        upIntent.putExtra("INITIAL_PAGE", 0);
        return upIntent;
    }

    @AfterViews
    protected void afterViews() {
        getSupportActionBar().setTitle(R.string.tab_title_live_radio);
        getSupportActionBar().setSubtitle(R.string.view_all);

        // Each page gets its own bundle carrying the same itemName. A name found in the genre list
        // therefore also makes the country and language pages look for it, and they fall back to
        // row 0 when it is absent.
        Bundle genresArgs = new Bundle();
        genresArgs.putString(LIVE_RADIO_CATEGORY_NAME, LiveRadioCategory.GENRES.toString());
        genresArgs.putString(ITEM_NAME, itemName);
        Bundle languagesArgs = new Bundle();
        languagesArgs.putString(LIVE_RADIO_CATEGORY_NAME, LiveRadioCategory.LANGUAGES.toString());
        languagesArgs.putString(ITEM_NAME, itemName);
        Bundle countriesArgs = new Bundle();
        countriesArgs.putString(LIVE_RADIO_CATEGORY_NAME, LiveRadioCategory.COUNTRIES.toString());
        countriesArgs.putString(ITEM_NAME, itemName);

        PageDef[] pageDefs = {
                new PageDef(R.string.tab_title_live_radio_all_genres, LiveRadioViewAllByGenreFragment_.class, genresArgs),
                new PageDef(R.string.tab_title_live_radio_all_countries, LiveRadioViewAllByCountryFragment_.class, countriesArgs),
                new PageDef(R.string.tab_title_live_radio_all_languages, LiveRadioViewAllByLanguageFragment_.class, languagesArgs)
        };

        // An initialPage of -1 becomes page 0; any other value is passed through unchanged.
        PagerHandler.getInstance(this, R.id.pager, R.id.indicator, pageDefs)
                .setCurrentPage(initialPage != -1 ? initialPage : 0);
    }
}
