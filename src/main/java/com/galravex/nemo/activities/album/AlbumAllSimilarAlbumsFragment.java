/*
 * Full-screen grid of albums similar to one album, loaded a page at a time. The album ID comes
 * from the fragment arguments. Each page load resolves the album through MusicService and asks for
 * that page of similar albums. Tapping a grid cell opens AlbumActivity for that album, and onStart
 * and onStop report to the New Relic application state monitor.
 */
package com.galravex.nemo.activities.album;

import android.support.v4.app.Fragment;
import android.view.View;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.flowsongs.Album;
import com.galravex.nemo.services.MusicService;
import com.galravex.nemo.widget.GridWithLoadingView;
import com.galravex.nemo.widget.NemoGridAdapter;
import com.galravex.nemo.widget.nemostandardlist.AlbumListInteractions;
import com.galravex.nemo.widget.nemostandardlist.NemoEndlessGridAdapter;
import com.melsavia.android.widget.list.ListAdapterView;
import com.melsavia.android.widget.list.PageableDataLoader;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.List;

/**
 * Uses the frag_fullscreen_grid layout, whose itemsView view is bound below by field name.
 */
@EFragment(resName = "frag_fullscreen_grid")
@Instrumented
public class AlbumAllSimilarAlbumsFragment extends Fragment {

    @FragmentArg("TITLE")
    String title;
    /**
     * Read under the same key AlbumActivity uses, so it expects the album's merchant ID that
     * AlbumActivity puts in its extras.
     */
    @FragmentArg(AlbumActivity.ALBUM_ID)
    String albumId;
    @Bean
    MusicService musicService;
    @ViewById
    GridWithLoadingView itemsView;

    @AfterViews
    void afterViews() {
        // A minimum item count of 0 sets no lower bound on the grid. Item taps go through the
        // listener below, while AlbumListInteractions supplies the album-specific grid behaviour.
        itemsView.setAdapter(new NemoEndlessGridAdapter(getActivity(), NemoGridAdapter.Configuration.getNew().setMinNumOfItems(0), new AlbumListInteractions(getActivity()), new PageableDataLoader<Album>() {
            @Override
            public List<Album> loadData(int pageNo) {
                // The album is looked up again by ID on every page load, so for page numbers 0, 1,
                // 2 it is fetched three times.
                return musicService.getSimilarAlbumsByPage(musicService.getAlbumById(albumId), pageNo);
            }
        }));
        itemsView.setOnItemClickListener(new ListAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(ListAdapterView listAdapterView, View view, int position, long id) {
                // A position whose item is null opens nothing.
                Album addAlbum = (Album) listAdapterView.getAdapter().getItem(position);
                if (addAlbum != null) {
                    AlbumActivity.start(getActivity(), addAlbum);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop so that the monitor sees this fragment's start matched by a stop.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
