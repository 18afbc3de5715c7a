/*
 * Pager screen with tabs for new music, all genres and, when MusicConfig allows, release years.
 * Intent extras choose the starting tab, a genre to preselect and a year to preselect. These
 * extras are copied into per-tab argument bundles whose keys match the fragments' @FragmentArg
 * names. PagerHandler then builds the tabs and moves to the requested page.
 */
package com.galravex.nemo.activities.puremusicviewall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.common.PageDef;
import com.galravex.nemo.activities.common.PagerHandler;
import com.galravex.nemo.activities.music.MusicActivity_;
import com.galravex.nemo.application.config.MusicConfig;
import com.galravex.nemo.datamodel.ondemand.OnDemandCategory;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@EActivity
public class PureMusicViewAllActivity extends BaseNemoActivity {

    public static final String GENRE_NAME = "GENRE_NAME";
    public static final String PURE_MUSIC_CATEGORY_NAME = "PURE_MUSIC_CATEGORY_NAME";

    /**
     * Tab index to open first; without the extra the field keeps 0, the new music tab.
     */
    @Extra(INITIAL_PAGE) int browseByCategory;
    @Extra(GENRE_NAME) String genreName;
    /**
     * Holds a year, not a decade; it is passed on to BrowseByYearFragment as its initial year.
     */
    @Extra(INITIAL_YEAR) int initialDecade;
    @Inject MusicConfig musicConfig;

    static final String INITIAL_PAGE = "INITIAL_PAGE";
    static final String INITIAL_YEAR = "INITIAL_YEAR";

    /**
     * These indexes match tab positions from getPagesToShow: new music at 0, genres at 1, and
     * years at 2 only when the year tab is shown.
     */
    public static final int PAGE_NEW_MUSIC = 0;
    public static final int PAGE_GENRES = 1;
    public static final int PAGE_BY_YEAR = 2;
    public static final int PAGE_BY_LANGUAGE = 3;

    public static void start(Activity fromActivity, int initialPage) {
        Intent i = new Intent(fromActivity, PureMusicViewAllActivity_.class);
        i.putExtra(INITIAL_PAGE, initialPage);
        fromActivity.startActivity(i);
    }

    /**
     * Also preselects a genre on the genres tab.
     */
    public static void start(Activity fromActivity, int initialPage, String genreName) {
        Intent i = new Intent(fromActivity, PureMusicViewAllActivity_.class);
        i.putExtra(INITIAL_PAGE, initialPage);
        i.putExtra(GENRE_NAME, genreName);
        fromActivity.startActivity(i);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.actv_basic_pager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.tab_title_pure_music);
        getSupportActionBar().setSubtitle(R.string.view_all);

        final Bundle argsGenres = new Bundle();
        // Keys match the @FragmentArg names read by AllGenresFragment.
        argsGenres.putString(PURE_MUSIC_CATEGORY_NAME, OnDemandCategory.GENRES.toString());
        argsGenres.putString(GENRE_NAME, genreName);
        final Bundle argsYears = new Bundle();
        // YearActivity's Up intent fills this extra, so returning reselects the year the user came
        // from.
        argsYears.putInt(INITIAL_YEAR, initialDecade);

        final PageDef[] pageDefs = getPagesToShow(argsGenres, argsYears);
        PagerHandler.getInstance(this, R.id.pager, R.id.indicator, pageDefs)
                    .setCurrentPage(browseByCategory);
    }

    private PageDef[] getPagesToShow(Bundle argsGenres, Bundle argsYears)
    {
        List<PageDef> pages = new ArrayList<PageDef>();

        pages.add(new PageDef(R.string.tab_title_new_music, NewMusicFragment_.class));
        pages.add(new PageDef(R.string.tab_title_all_genres, AllGenresFragment_.class, argsGenres));

        // The year tab is added last, so hiding it leaves only two tabs.
        if (musicConfig.isReleaseYearTabVisible())
            pages.add(new PageDef(R.string.tab_title_release_year, BrowseByYearFragment_.class, argsYears));

        return pages.toArray(new PageDef[pages.size()]);
    }

    @Override
    protected Intent getUpIntent() {
        // Up leaves the view-all screen for the main music screen.
        return new Intent(this, MusicActivity_.class);
    }
}
