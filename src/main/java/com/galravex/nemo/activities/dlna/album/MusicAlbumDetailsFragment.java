/*
 * Shows an album's cover, title, artist and track list, and starts playback from it. The lazy base
 * class calls fetchData to look the container up by server UDN and container ID, then
 * onDataFetched to fill the views and enable shuffle. albumContainer and cdMusicAlbum are shared
 * by every handler and are both null when the container is missing or is not an album. Tapping a
 * track, the cover or shuffle hands the album's tracks to the now-playing service and opens the
 * now-playing screen on phones. A missing cover URL is resolved on a background thread and applied
 * back on the UI thread.
 */
package com.galravex.nemo.activities.dlna.album;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.common.BaseLazyFragment;
import com.galravex.nemo.activities.nowplaying.NowPlayingActivity;
import com.galravex.nemo.services.dlna.ArtistSelector;
import com.galravex.nemo.services.dlna.MediaServer;
import com.galravex.nemo.services.dlna.MediaServerContainer;
import com.galravex.nemo.services.dlna.MediaServersCollection;
import com.galravex.nemo.services.localcontent.LocalContentService;
import com.galravex.nemo.services.nowplaying.ContainerInfo;
import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaServerTrackMediaItem;
import com.galravex.nemo.util.imageurlsloader.dlna.MediaServerAlbumImageUrlsLoader;
import com.galravex.nemo.widget.LinearListWithLoadingView;
import com.galravex.nemo.widget.image.SizeSelectingLoadingImageView;
import com.galravex.nemo.widget.tracklist.DoubleLineTracksListAdapter;
import com.galravex.nemo.widget.tracklist.MediaServerTracksListAdapter;
import com.melsavia.android.pressevent.OnPressListener;
import com.melsavia.android.pressevent.PressRecognizer;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.melsavia.android.widget.list.OnObjectClickListener;
import com.melsavia.android.widget.list.OnObjectItemClickListener;
import com.calnevia.purelounge.R;
import com.calnevia.upnp.service.cd.CDAudioItem;
import com.calnevia.upnp.service.cd.CDMusicAlbum;

import java.util.List;

@EFragment
public class MusicAlbumDetailsFragment extends BaseLazyFragment implements OnPressListener {
    /**
     * These private keys hold the same strings as the constants in
     * BaseMediaServerContainersFragment, so arguments set under either name are read here.
     */
    private static final String FARG_MEDIA_SERVER_UDN = "UDN";
    private static final String FARG_CONTAINER_ID = "ID";
    
    @Bean
    LocalContentService localContentService;
    @Bean
    NowPlayingService nowPlayingService;
    @Bean
    MediaServersCollection mediaServersCollection;

    @FragmentArg(FARG_MEDIA_SERVER_UDN)
    String mediaServerUdn;
    @FragmentArg(FARG_CONTAINER_ID)
    String containerId;

    /**
     * Filled by fetchData; the click handlers and view setup read them afterwards.
     */
    MediaServerContainer albumContainer;
    CDMusicAlbum cdMusicAlbum;
    MediaServerTracksListAdapter tracksListAdapter;

    @ViewById(resName = "albumDetailsAlbumCover")
    SizeSelectingLoadingImageView albumCoverImageView;
    @ViewById(resName = "albumDetailsAlbumName")
    TextView albumNameTextView;
    @ViewById(resName = "albumDetailsArtistName")
    TextView artistNameTextView;
    @ViewById(resName = "albumDetailsTrackListView")
    LinearListWithLoadingView trackListView;

    @ViewById
    ImageButton shuffleButton;

    @Override
    protected int getLayoutId() {
        return R.layout.actv_yourmusic_album_details_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Shuffle stays disabled until onDataFetched has run.
        enableButton(shuffleButton, false);
    }

    private void enableButton(ImageButton btn, boolean enabled) {
        btn.setEnabled(enabled);
        // An alpha of 127 is roughly half of the fully opaque 255, which dims the icon while it is
        // disabled.
        btn.getDrawable().setAlpha(enabled ? 255 : 127);
    }

    @Click
    void shuffleButtonClicked(View v) {
        // Does nothing until an album has been found.
        if (albumContainer != null) {
            nowPlayingService.setMediaItemsToPlayShuffle(MediaServerTrackMediaItem.getMediaItemsList(
                    albumContainer, albumContainer.getChildrenAudioItems()),
                    ContainerInfo.createMediaServerContainer(mediaServerUdn, containerId));

            NowPlayingActivity.startIfPhoneUi(getActivity());
        }
    }

    /**
     * Sets both fields together, so either both refer to the album or both are null.
     */
    @Override
    protected void fetchData() {
        MediaServerContainer mediaServerContainer = mediaServersCollection.getMediaServerContainer(mediaServerUdn, containerId);
        if (mediaServerContainer != null && mediaServerContainer.getCdContainer() instanceof CDMusicAlbum) {
            this.albumContainer = mediaServerContainer;
            this.cdMusicAlbum = (CDMusicAlbum) mediaServerContainer.getCdContainer();
        } else {
            this.albumContainer = null;
            this.cdMusicAlbum = null;
        }
    }

    @Override
    protected void onDataFetched() {
        initAlbumInfo();

        // Runs even when no album was found; the list is then left empty.
        initTrackList();

        // Enabled even without an album; the click handler then does nothing because
        // albumContainer is null.
        enableButton(shuffleButton, true);
    }

    private void initAlbumInfo() {
        if (cdMusicAlbum != null) {
            String uri = cdMusicAlbum.getAlbumArtURI();
            // With no usable cover URL, the loader fetches candidate URLs in the background and
            // the first one is shown; an empty result leaves the cover unchanged.
            if (uri == null || uri.isEmpty()) {
                final MediaServer mediaServer = mediaServersCollection.findMediaServer(mediaServerUdn);
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        List<String> urlsList = new MediaServerAlbumImageUrlsLoader(mediaServer)
                                .load(cdMusicAlbum);
                        if (!urlsList.isEmpty()) {
                            setLoadingImageUri(urlsList.get(0));
                        }
                    }
                });
            }
            // Safe for a null or empty uri, because setLoadingImageUri ignores those.
            setLoadingImageUri(uri);
            // PressRecognizer reports presses to onPress, which shades the cover while it is held.
            albumCoverImageView.setOnTouchListener(new PressRecognizer(this));

            albumNameTextView.setText(cdMusicAlbum.getTitle());

            String artistName = ArtistSelector.getArtistName(cdMusicAlbum);
            artistNameTextView.setText(artistName);
        }
    }

    /**
     * Runs on the UI thread, so the background lookup in initAlbumInfo can call it directly.
     */
    @UiThread
    public void setLoadingImageUri(String imageUri) {
        if (imageUri != null && !imageUri.isEmpty()) {
            albumCoverImageView.setLoadingImageUri(imageUri);
        }
    }
    
    private void initTrackList() {
        // The adapter's configuration enables the album and artist line for each row.
        tracksListAdapter = new MediaServerTracksListAdapter(getNemoActivity(),
                DoubleLineTracksListAdapter.Configuration.getNew().setShowAlbumAndArtist());
        trackListView.setAdapter(tracksListAdapter);
        trackListView.setOnItemClickListener(new OnObjectItemClickListener<CDAudioItem>(new OnObjectClickListener<CDAudioItem>() {
            @Override
            public void onObjectClick(CDAudioItem item) {
                // Queues every track of the album and starts playback at the tapped item, tagged
                // with the album as its source container.
                nowPlayingService.setMediaItemsToPlay(
                        MediaServerTrackMediaItem.getMediaItemsList(
                                albumContainer, albumContainer.getChildrenAudioItems()),
                        new MediaServerTrackMediaItem(albumContainer, item),
                        ContainerInfo.createMediaServerContainer(mediaServerUdn, containerId));

                NowPlayingActivity.startIfPhoneUi(getActivity());
            }
        }));
        // Without an album the adapter keeps no data.
        if (albumContainer != null) {
            tracksListAdapter.updateData(albumContainer.getChildrenAudioItems());
        }
    }

    @Click(resName = "albumDetailsAlbumCover")
    public void onClickAlbumCover() {
        if (albumContainer != null) {
            List<CDAudioItem> tracks = albumContainer.getChildrenAudioItems();
            // Playback starts only when the album has at least one track; no start item is given
            // here, unlike a tap on a track row.
            if (tracks != null && !tracks.isEmpty()) {
                nowPlayingService.setMediaItemsToPlay(
                        MediaServerTrackMediaItem.getMediaItemsList(
                                albumContainer, albumContainer.getChildrenAudioItems()),
                        ContainerInfo.createMediaServerContainer(mediaServerUdn, containerId));

                NowPlayingActivity.startIfPhoneUi(getActivity());
            }
        }
    }

    @AfterViews
    void afterViews() {
        // Uses the cover's parent layout as the reference for placing the title layout on tablets.
        alignTitleToLeftEdgeOfCoverImageOnTablets((ViewGroup)albumCoverImageView.getParent(), R.id.titleLayout);
    }

    @Override
    public void onPress(View v, boolean isPressed) {
        // Shades the cover with press_image_shade while pressed and removes the shade on release.
        if (isPressed) {
            int color = v.getResources().getColor(R.color.press_image_shade);
            albumCoverImageView.setColorFilter(color);
        } else {
            albumCoverImageView.clearColorFilter();
        }
    }
}
