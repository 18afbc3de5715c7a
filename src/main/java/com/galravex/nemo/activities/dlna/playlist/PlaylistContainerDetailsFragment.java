/*
 * Shows the details of one playlist: a covers grid, a name on tablets, a track count, a total
 * duration and the track list. Clicking a track, the covers or the shuffle button hands the
 * playlist's audio items to NowPlayingService. fetchData looks the container up by UDN and id and
 * keeps it only if it is a playlist. onDataFetched then fills the header and list from those
 * fields. The shuffle button is updated on view creation and again after data arrives, so it
 * starts disabled until a playlist is known.
 */
package com.galravex.nemo.activities.dlna.playlist;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.common.BaseLazyFragment;
import com.galravex.nemo.activities.nowplaying.NowPlayingActivity;
import com.galravex.nemo.services.dlna.BestMusicTrackResourceSelector;
import com.galravex.nemo.services.dlna.MediaServer;
import com.galravex.nemo.services.dlna.MediaServerContainer;
import com.galravex.nemo.services.dlna.MediaServersCollection;
import com.galravex.nemo.services.nowplaying.ContainerInfo;
import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaServerTrackMediaItem;
import com.galravex.nemo.util.imageurlsloader.dlna.MediaServerPlaylistsContainerImageUrlsLoader;
import com.galravex.nemo.widget.CoversGrid;
import com.galravex.nemo.widget.LinearListWithLoadingView;
import com.galravex.nemo.widget.tracklist.DoubleLineTracksListAdapter;
import com.galravex.nemo.widget.tracklist.MediaServerTracksListAdapter;
import com.melsavia.android.widget.list.OnObjectClickListener;
import com.melsavia.android.widget.list.OnObjectItemClickListener;
import com.melsavia.util.FormatTimeUtil;
import com.calnevia.purelounge.R;
import com.calnevia.upnp.service.cd.CDAudioItem;
import com.calnevia.upnp.service.cd.CDMusicTrack;
import com.calnevia.upnp.service.cd.CDPlaylistContainer;
import com.calnevia.upnp.service.cd.CDRes;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment
public class PlaylistContainerDetailsFragment extends BaseLazyFragment {

    private static final Logger logger = LoggerFactory.getLogger(PlaylistContainerDetailsFragment.class);

    /**
     * Bundle keys for the two fragment arguments that PlaylistContainerActivity sets through the
     * builder.
     */
    private static final String FARG_MEDIA_SERVER_UDN = "UDN";
    private static final String FARG_CONTAINER_ID = "ID";

    @Bean
    MediaServersCollection mediaServersCollection;

    @Bean
    NowPlayingService nowPlayingService;

    @FragmentArg(FARG_MEDIA_SERVER_UDN)
    String mediaServerUdn;

    @FragmentArg(FARG_CONTAINER_ID)
    String containerId;

    /**
     * Null until fetchData finds a playlist, and null again if a later fetch does not; it gates
     * shuffle, cover clicks and list data.
     */
    MediaServerContainer playlistContainer;

    MediaServerTracksListAdapter tracksListAdapter;

    /**
     * The same container's content-directory object cast to a playlist; fetchData always sets it
     * together with playlistContainer, both present or both null.
     */
    CDPlaylistContainer cdPlaylistContainer;
    @ViewById
    ImageView imageShadowMask;
    @ViewById
    ImageButton shuffleButton;
    @ViewById
    CoversGrid playlistCoversGrid;
    @ViewById
    TextView playlistDetailsPlaylistName;
    @ViewById
    TextView totalDurationText;
    @ViewById
    TextView numOfTracksText;
    @ViewById
    LinearListWithLoadingView playlistDetailsTrackListView;

    @AfterViews
    void afterViews() {
        // on tablet move playlistName to left edge of coversGrid
        alignTitleToLeftEdgeOfCoverImageOnTablets(playlistCoversGrid, R.id.titleLayout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.actv_dlna_playlist_container_details_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateShuffleButton();
    }

    private void updateShuffleButton() {
        boolean shuffleAvailable = playlistContainer != null;
        shuffleButton.setEnabled(shuffleAvailable);
        // 255 draws the icon fully opaque, and 127 draws it at about half opacity so the disabled
        // state can be seen.
        shuffleButton.getDrawable().setAlpha(shuffleAvailable ? 255 : 127);
    }

    @Override
    protected void fetchData() {
        MediaServerContainer container = mediaServersCollection.getMediaServerContainer(mediaServerUdn, containerId);
        // A missing container or one of another type clears both fields rather than keeping values
        // from an earlier fetch.
        if (container != null && container.getCdContainer() instanceof CDPlaylistContainer) {
            playlistContainer = container;
            cdPlaylistContainer = (CDPlaylistContainer)container.getCdContainer();
        } else {
            playlistContainer = null;
            cdPlaylistContainer = null;
        }
    }

    @Override
    protected void onDataFetched() {
        initPlaylistInfo();
        initTrackList();
        updateShuffleButton();
    }

    private void initPlaylistInfo() {
        // Without a playlist the header views keep whatever they already showed.
        if (cdPlaylistContainer != null) {
            initPlaylistArt();
            // The name view is filled only when the isTablet resource flag is true;
            // PlaylistContainerActivity also supplies the playlist title as the activity title.
            if (getResources().getBoolean(R.bool.isTablet))
                initPlaylistNameText();
            initPlaylistNumOfTracksText();
            initPlaylistDurationText();
        }
    }

    private void initPlaylistArt() {
        List<String> playlistArtUriList = getPlaylistImageUriList();
        showPlaylistArtwork(playlistArtUriList);
        initPlaylistImageOnClickListener();
    }

    private List<String> getPlaylistImageUriList() {
        MediaServer activeMediaServer = mediaServersCollection.findMediaServer(mediaServerUdn);

        // A new loader is built on each call from the server found by UDN, and it returns the
        // cover URLs for this playlist.
        return new MediaServerPlaylistsContainerImageUrlsLoader(activeMediaServer).getFromPlaylist(cdPlaylistContainer);
    }

    private boolean isEnoughPlaylistCovers(List<String> playlistArtUriList) {
        return playlistArtUriList != null && playlistArtUriList.size() >= 4;
    }

    private void showPlaylistArtwork(List<String> playlistArtUriList) {
        // A null or empty list leaves the covers grid unchanged.
        if (playlistArtUriList != null && playlistArtUriList.size() > 0) {
            playlistCoversGrid.setCoversImageUris(playlistArtUriList);
        }
    }

    private static boolean containsSameString(List<String> playlistArtUriList, String albumWebUri) {
        for (String ar : playlistArtUriList) {
            if (ar.equals(albumWebUri)) {
                return true;
            }
        }

        return false;
    }

    private void initPlaylistNameText() {
        String playlistName = cdPlaylistContainer.getTitle();
        // Only a null title falls back to the creator; an empty title is shown as is.
        if (playlistName == null) {
            playlistName = cdPlaylistContainer.getCreator();
        }

        playlistDetailsPlaylistName.setText(playlistName);
    }

    private void initPlaylistNumOfTracksText() {
        // The count is the number of child audio items, inserted into the num_tracks format
        // string.
        numOfTracksText.setText(String.format(getString(R.string.num_tracks), playlistContainer.getChildrenAudioItems().size()));
    }

    private void initPlaylistDurationText() {
        int totalDuration = 0;
        List<CDAudioItem> audioItems = playlistContainer.getChildrenAudioItems();
        for (CDAudioItem a : audioItems) {
            // Each item adds the duration of its best resource, and an item with no resource adds
            // 0; for example 180000 ms, 200500 ms and no resource add up to 380500 ms.
            CDRes bestResource = BestMusicTrackResourceSelector.selectBestResource(a);
            totalDuration += bestResource != null
                    ? bestResource.getDurationMs()
                    : 0;
        }

        // The text is set only when the int sum is not negative; otherwise the view keeps its
        // previous text.
        if (totalDuration >= 0) {
            // Integer division drops the milliseconds, so 380500 ms is formatted as 380 seconds.
            totalDurationText.setText(FormatTimeUtil.formatTime(totalDuration / 1000));
        }
    }

    private void initTrackList() {
        // A new adapter is created each time onDataFetched runs, configured to show album and
        // artist on each row.
        tracksListAdapter = new MediaServerTracksListAdapter(getNemoActivity(), DoubleLineTracksListAdapter.Configuration.getNew().setShowAlbumAndArtist());
        playlistDetailsTrackListView.setAdapter(tracksListAdapter);
        playlistDetailsTrackListView.setOnItemClickListener(new OnObjectItemClickListener<CDMusicTrack>(new OnObjectClickListener<CDMusicTrack>() {
            @Override
            public void onObjectClick(CDMusicTrack track) {
                // Queues every child audio item of the playlist with the clicked track as the
                // starting item, and records this server and container as the source.
                nowPlayingService.setMediaItemsToPlay(MediaServerTrackMediaItem.getMediaItemsList(playlistContainer, playlistContainer.getChildrenAudioItems()), new MediaServerTrackMediaItem(playlistContainer, track), ContainerInfo.createMediaServerContainer(mediaServerUdn, containerId));
                NowPlayingActivity.startIfPhoneUi(getActivity());
            }
        }));

        // With no playlist the adapter gets no data and the list stays empty.
        if (playlistContainer != null) {
            tracksListAdapter.updateData(playlistContainer.getChildrenAudioItems());
        }
    }

    /**
     * Clicking the covers plays the whole playlist.
     */
    private void initPlaylistImageOnClickListener() {
        playlistCoversGrid.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A missing playlist or an empty or null track list makes the click do nothing.
                if (playlistContainer != null) {
                    List<CDAudioItem> tracks = playlistContainer.getChildrenAudioItems();
                    if (tracks != null && !tracks.isEmpty()) {
                        nowPlayingService.setMediaItemsToPlay(MediaServerTrackMediaItem.getMediaItemsList(playlistContainer, playlistContainer.getChildrenAudioItems()), ContainerInfo.createMediaServerContainer(mediaServerUdn, containerId));
                        NowPlayingActivity.startIfPhoneUi(getActivity());
                    }
                }
            }
        });
    }

    /**
     * AndroidAnnotations binds this to the shuffleButton view by the method name; the null check
     * applies even though the button is disabled when there is no playlist.
     */
    @Click
    void shuffleButtonClicked(View view) {
        if (playlistContainer != null) {
            // Same queue as a cover click, but handed to the shuffle variant with no chosen
            // starting track.
            nowPlayingService.setMediaItemsToPlayShuffle(MediaServerTrackMediaItem.getMediaItemsList(playlistContainer, playlistContainer.getChildrenAudioItems()), ContainerInfo.createMediaServerContainer(mediaServerUdn, containerId));
            NowPlayingActivity.startIfPhoneUi(getActivity());
        }
    }
}
