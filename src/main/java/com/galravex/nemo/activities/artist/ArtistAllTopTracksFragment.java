/*
 * Lists an artist's top tracks in a LinearListView and starts playback when one is tapped.
 * afterViews builds the adapter with a track context-menu handler, fetchData copies the tracks for
 * artistId into the tracks field, and onDataFetched passes that list to the adapter. A tap queues
 * the whole tracks list in the now-playing service, starting at the tapped track, under a
 * container tagged with the artist ID. It then opens the now-playing screen on phone layouts.
 */
package com.galravex.nemo.activities.artist;

import android.view.View;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.nemo.activities.common.BaseLazyFragment;
import com.galravex.nemo.activities.nowplaying.NowPlayingActivity;
import com.galravex.nemo.services.APIService;
import com.galravex.nemo.services.FavouritesService;
import com.galravex.nemo.services.MusicService;
import com.galravex.nemo.services.PureMusicService;
import com.galravex.nemo.services.UserService;
import com.galravex.nemo.services.nowplaying.ContainerInfo;
import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.services.nowplaying.mediaitem.PMTrackMediaItem;
import com.galravex.nemo.widget.contextmenu.track.TrackContextMenuHandler;
import com.galravex.nemo.widget.tracklist.TracksListAdapter;
import com.melsavia.android.widget.list.LinearListView;
import com.melsavia.android.widget.list.ListAdapterView;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.List;

@EFragment
public class ArtistAllTopTracksFragment extends BaseLazyFragment {

    /**
     * The argument key matches the one the fragment builder writes.
     */
    @FragmentArg("ARTIST_ID")
    String artistId;

    @Bean
    MusicService musicService;

    @Bean
    NowPlayingService nowPlayingService;

    @Bean
    APIService apiService;

    @Bean
    FavouritesService favouritesService;

    @Bean
    PureMusicService pureMusicService;

    @Bean
    UserService userService;

    TracksListAdapter adapter;

    /**
     * Kept apart from the adapter because the click handler needs the full list to build the play
     * queue.
     */
    List<Track> tracks;

    @ViewById
    LinearListView listView;

    @AfterViews
    void afterViews() {
        // The menu handler and the adapter both need the hosting activity, so nothing is set up
        // when the fragment has none.
        if (getActivity() != null) {
            TrackContextMenuHandler trackContextMenuHandler = new TrackContextMenuHandler(getSherlockActivity(),
                    favouritesService, apiService, userService, pureMusicService, true);
            adapter = new TracksListAdapter(getNemoActivity(), trackContextMenuHandler);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new ListAdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(ListAdapterView parent, View view, int position, long id) {
                    // The tapped track comes from the adapter, while the queue comes from tracks;
                    // they match once onDataFetched has handed tracks to the adapter.
                    Track track = (Track) parent.getAdapter().getItem(position);
                    nowPlayingService.setMediaItemsToPlay(PMTrackMediaItem.getMediaItemsList(tracks),
                            new PMTrackMediaItem(track),
                            ContainerInfo.createPureMusicContainerWithArtistId(artistId));
                    NowPlayingActivity.startIfPhoneUi(getActivity());
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.actv_artist_all_tracks_fragment;
    }

    @Override
    protected void fetchData() {
        // The service result is copied into a new ArrayList, so the fragment holds its own list.
        tracks = new ArrayList<Track>(musicService.getArtistAllTopTracks(artistId));
    }

    @Override
    protected void onDataFetched() {
        // Relies on fetchData having filled tracks and on afterViews having created the adapter.
        adapter.updateData(tracks);
    }

}
