package com.galravex.nemo.activities.nowplaying;

import android.support.v4.app.FragmentActivity;

import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the pages of the play screen in phone mode
 */
public class NowPlayingPagerAdapter extends HideableFragmentPagerAdapter {
    
    
    /**
     * Pages are identified by id rather than position, so lookups stay correct when the tracks
     * page is hidden.
     */
    private static final int NOW_PLAYING_PAGE_ID = 1;
    private static final int TRACKS_PAGE_ID = 2;
    
    public NowPlayingPagerAdapter(FragmentActivity context) {
        super(context);
        
        this.initAddPage(new Page(NOW_PLAYING_PAGE_ID, R.string.tab_title_now_playing, NowPlayingFragment_.class, null), true);
        this.initAddPage(new Page(TRACKS_PAGE_ID, R.string.tab_title_queue, QueueFragment_.class, null), true);
    }
    
    /**
     * Changes the visibility of tracks page. A player screen always contains the playing page.
     * 
     * @param showTracksView whether the tracks page is shown
     */
    public void changePageVisibility(boolean showTracksView) {
        List<Integer> visiblePages = new ArrayList<Integer>();
        // The now playing page is always present and first, so hiding tracks leaves exactly one
        // page.
        visiblePages.add(NOW_PLAYING_PAGE_ID);
        if (showTracksView) {
            visiblePages.add(TRACKS_PAGE_ID);
        }
        setVisiblePages(visiblePages);
    }
    
    /*
     * Returns the fragments that were declared with the pages.
     */
    public NowPlayingFragment getNowPlayingFragment() {
        // Callers treat a null result as a fragment that does not exist yet.
        return (NowPlayingFragment) getPageFragmentById(NOW_PLAYING_PAGE_ID);
    }
    
    public QueueFragment getTracksFragment() {
        return (QueueFragment) getPageFragmentById(TRACKS_PAGE_ID);
    }
}
