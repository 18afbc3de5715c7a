/*
 * Full-screen grid of artists similar to the album whose ID is passed in the fragment arguments,
 * loaded page by page through MusicService. Each page load looks up the album by ID and asks for
 * that page of similar artists. Tapping an artist opens ArtistActivity for it. onStart and onStop
 * report to the New Relic application state monitor.
 */
package com.galravex.nemo.activities.album;

import android.support.v4.app.Fragment;
import android.view.View;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.flowsongs.Artist;
import com.galravex.nemo.activities.artist.ArtistActivity;
import com.galravex.nemo.services.MusicService;
import com.galravex.nemo.widget.GridWithLoadingView;
import com.galravex.nemo.widget.NemoGridAdapter;
import com.galravex.nemo.widget.nemostandardlist.ArtistListInteractions;
import com.galravex.nemo.widget.nemostandardlist.NemoEndlessGridAdapter;
import com.melsavia.android.widget.list.ListAdapterView;
import com.melsavia.android.widget.list.PageableDataLoader;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.List;

/**
 * Shares the frag_fullscreen_grid layout with the similar-albums grid; itemsView is bound by field
 * name.
 */
@EFragment(resName = "frag_fullscreen_grid")
@Instrumented
public class AlbumAllSimilarArtistsFragment extends Fragment {

    @FragmentArg("TITLE")
    String title;
    /**
     * The key matches AlbumActivity, so this is the album's merchant ID; similar artists are
     * derived from an album, not from an artist.
     */
    @FragmentArg(AlbumActivity.ALBUM_ID)
    String albumId;
    @Bean
    MusicService musicService;
    @ViewById
    GridWithLoadingView itemsView;

    @AfterViews
    void afterViews() {
        // A minimum item count of 0 sets no lower bound on the grid. ArtistListInteractions
        // supplies the artist-specific grid behaviour, while tap handling is set separately below.
        itemsView.setAdapter(new NemoEndlessGridAdapter(getActivity(), NemoGridAdapter.Configuration.getNew().setMinNumOfItems(0), new ArtistListInteractions(getActivity()), new PageableDataLoader<Artist>() {
            @Override
            public List<Artist> loadData(int pageNo) {
                // Each requested page number triggers a fresh getAlbumById call before the artist
                // lookup, so nothing is cached between pages.
                return musicService.getSimilarArtistsByPage(musicService.getAlbumById(albumId), pageNo);
            }
        }));
        itemsView.setOnItemClickListener(new ListAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(ListAdapterView listAdapterView, View view, int position, long id) {
                // The adapter item is cast to Artist, and a null item at that position is ignored
                // rather than opening a screen.
                Artist addArtist = (Artist) listAdapterView.getAdapter().getItem(position);
                if (addArtist != null) {
                    ArtistActivity.start(getActivity(), addArtist);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Mirrors onStop, so each start reported to the monitor is matched by a stop.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
