/*
 * Album screen that shows three tabbed pages for one album: similar albums, album details and
 * artist info. The album ID, album name and artist name arrive as intent extras, set by start.
 * onCreate uses the names for the action bar title and subtitle and then builds the pager. Every
 * page fragment gets the same argument bundle carrying only the album ID, and setPage lets callers
 * switch tabs within range.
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
import com.galravex.nemo.activities.artist.ArtistInfoFragment_;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.common.PageDef;
import com.galravex.nemo.activities.common.PagerHandler;
import com.galravex.nemo.activities.music.MusicActivity_;
import com.galravex.nemo.services.MusicService;
import com.calnevia.purelounge.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity
public class AlbumActivity extends BaseNemoActivity {

    private static final Logger logger = LoggerFactory.getLogger(AlbumActivity.class);
    /**
     * These keys name the intent extras; ALBUM_ID is also the key fragments read from their
     * argument bundle.
     */
    public static final String ALBUM_ID = "ALBUM_ID";
    public static final String ALBUM_NAME = "ALBUM_NAME";
    public static final String ARTIST_NAME = "ARTIST_NAME";
    @Extra(ALBUM_ID)
    String albumId;
    @Extra(ALBUM_NAME)
    String albumName;
    @Extra(ARTIST_NAME)
    String artistName;
    public static final String INITIAL_PAGE = "INITIAL_PAGE";
    @Bean
    MusicService musicService;
    /**
     * -1 means no page was requested, and initPager then opens PAGE_DETAILS.
     */
    @Extra(INITIAL_PAGE)
    int initialPage = -1;
    private PagerHandler pagerHandler;
    // PAGE INDICES
    public static final int PAGE_SIMILAR = 0;
    /**
     * These values are positions in the pageDefs array built in initPager, in the order similar,
     * details, artist info.
     */
    public static final int PAGE_DETAILS = 1;
    public static final int PAGE_ARTIST = 2;

    /**
     * Both album and its artist must be non-null, since both are dereferenced. The intent only
     * carries IDs and names, not the Album object.
     */
    public static void start(Activity activity, Album album) {
        Intent intent = new Intent(activity, AlbumActivity_.class);
        intent.putExtra(ALBUM_ID, album.getMerchantAlbumID());
        intent.putExtra(ALBUM_NAME, album.getName());
        intent.putExtra(ARTIST_NAME, album.getArtist().getName());
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.actv_basic_pager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(albumName);
        actionBar.setSubtitle(artistName);
        initPager();
    }

    @Override
    protected Intent getUpIntent() {
        // Up navigation from this screen always leads to the music screen.
        return new Intent(this, MusicActivity_.class);
    }

    /**
     * The three pages share one bundle, so each fragment receives the same album ID under the
     * ALBUM_ID key.
     */
    private void initPager() {
        Bundle fragmentsNewArguments = new Bundle();
        fragmentsNewArguments.putString(ALBUM_ID, albumId);
        PageDef[] pageDefs = new PageDef[] {
                new PageDef(R.string.tab_title_similar, AlbumSimilarFragment_.class, fragmentsNewArguments),
                new PageDef(R.string.tab_title_album_details, AlbumDetailsFragment_.class, fragmentsNewArguments),
                new PageDef(R.string.tab_title_artist_info, ArtistInfoFragment_.class, fragmentsNewArguments) };

        pagerHandler = PagerHandler.getInstance(this, R.id.pager, R.id.indicator, pageDefs);
        // With no INITIAL_PAGE extra, initialPage stays -1 and the pager opens page 1, details; an
        // extra of 2 opens artist info.
        pagerHandler.setCurrentPage(initialPage != -1 ? initialPage : PAGE_DETAILS);
    }

    public void setPage(int index) {
        // Valid indices run from 0 to count minus 1: with three pages, an index of 3 or -1 is only
        // logged and the current page stays.
        if (index >= 0 && index < pagerHandler.getViewPagerAdapter().getCount()) {
            pagerHandler.setCurrentPage(index);
        } else {
            logger.debug("Failed to set page as index({}) is out of range.", index);
        }
    }
}
