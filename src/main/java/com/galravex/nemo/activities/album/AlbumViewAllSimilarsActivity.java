/*
 * Shows the full similar-albums and similar-artists lists for one album as swipeable pages. start
 * packs the album id, the album and artist names and the chosen tab into the intent, and
 * AndroidAnnotations binds these to the @Extra fields. onCreate titles the action bar with the two
 * names. initPager then builds one page per section enabled in SimilarConfig, gives each page the
 * album id, and switches to the requested tab.
 */
package com.galravex.nemo.activities.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.galravex.flow.client.flowsongs.Album;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.common.PageDef;
import com.galravex.nemo.activities.common.PagerHandler;
import com.galravex.nemo.application.config.SimilarConfig;
import com.galravex.nemo.services.MusicService;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@EActivity
public class AlbumViewAllSimilarsActivity extends BaseNemoActivity {

    public static final String ALBUM_ID = "ALBUM_ID";

    /**
     * Page positions follow the order in which createPageDefs adds pages: albums first, then
     * artists.
     */
    public static final int INTENT_BROWSE_ALBUMS = 0;
    public static final int INTENT_BROWSE_ARTISTS = 1;

    private static final String INTENT_EXTRA_BROWSE_BY = "BROWSE_BY";
    public static final String TITLE = "TITLE";

    @Bean MusicService musicService;
    @Inject SimilarConfig similarConfig;

    @Extra(ALBUM_ID) String albumId;
    @Extra(INTENT_EXTRA_BROWSE_BY) int browseByCategory;
    @Extra("ALBUM_NAME") String albumName;
    @Extra("ARTIST_NAME") String artistName;

    public static void start(Activity fromActivity, Album album, int currentPage) {
        Intent intent = new Intent(fromActivity, AlbumViewAllSimilarsActivity_.class);
        // The merchant album id becomes ALBUM_ID for every page and for the Up intent.
        // album.getArtist() must be non-null for the artist name to be read.
        intent.putExtra(ALBUM_ID, album.getMerchantAlbumID());
        intent.putExtra(INTENT_EXTRA_BROWSE_BY, currentPage);
        intent.putExtra("ALBUM_NAME", album.getName());
        intent.putExtra("ARTIST_NAME", album.getArtist().getName());
        fromActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(albumName);
        actionBar.setSubtitle(artistName);

        initPager();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.actv_basic_pager;
    }

    @Override
    protected Intent getUpIntent() {
        // Up navigation returns to the album screen with the same id and names and opens it on its
        // first page.
        Intent upIntent = new Intent(this, AlbumActivity_.class);

        upIntent.putExtra(ALBUM_ID, albumId);
        upIntent.putExtra("ALBUM_NAME", albumName);
        upIntent.putExtra("ARTIST_NAME", artistName);
        upIntent.putExtra("INITIAL_PAGE", 0);

        return upIntent;
    }

    private void initPager() {
        Bundle args = new Bundle();
        // The same Bundle is passed to every page, so each fragment reads the same ALBUM_ID
        // argument.
        args.putString(ALBUM_ID, albumId);

        PageDef[] pageDefs = createPageDefs(args);
        PagerHandler pagerHandler = PagerHandler.getInstance(this, R.id.pager, R.id.indicator, pageDefs);

        pagerHandler.setCurrentPage(browseByCategory);
    }

    private PageDef[] createPageDefs(Bundle args) {
        List<PageDef> pageDefs = new ArrayList<PageDef>();

        if (similarConfig.isSimilarAlbumsVisible()) {
            pageDefs.add(new PageDef(R.string.tab_title_similar_albums, AlbumAllSimilarAlbumsFragment_.class, args));
        }
        if (similarConfig.isSimilarArtistsVisible()) {
            pageDefs.add(new PageDef(R.string.tab_title_similar_artists, AlbumAllSimilarArtistsFragment_.class, args));
        }
        // Returns an empty array when both sections are disabled in SimilarConfig.
        return pageDefs.toArray(new PageDef[pageDefs.size()]);
    }
}
