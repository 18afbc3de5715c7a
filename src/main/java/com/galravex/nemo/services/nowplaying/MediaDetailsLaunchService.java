/*
 * Opens a details screen for the media item that is currently playing. openAppropriateMediaDetails
 * reads the current item from nowPlayingService and the last played item ID from mediaIdService.
 * It then takes the online branch when apiService reports it is available, or the offline branch
 * when it does not. Each branch checks the type of the item's wrapped object, or the item itself
 * for media-server tracks, and calls a helper that starts the matching activity. Every helper
 * except the file one skips the launch when the ID it would open equals the last played ID.
 */
package com.galravex.nemo.services.nowplaying;

import android.content.Context;
import android.content.Intent;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.galravex.flow.client.content.Episode;
import com.galravex.flow.client.content.LiveRadioItem;
import com.galravex.flow.client.content.ShowItem;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.nemo.activities.album.AlbumActivity;
import com.galravex.nemo.activities.liveradio.details.LiveRadioDetailsActivity;
import com.galravex.nemo.activities.local.album.LocalContentAlbumActivity;
import com.galravex.nemo.activities.ondemand.details.OnDemandDetailsActivity_;
import com.galravex.nemo.activities.puresounds.details.PureSoundDetailsActivity;
import com.galravex.nemo.services.APIService;
import com.galravex.nemo.services.OnDemandService_;
import com.galravex.nemo.services.PureMusicService;
import com.galravex.nemo.services.caches.EpisodeParentCache;
import com.galravex.nemo.services.dlna.MediaServer;
import com.galravex.nemo.services.dlna.MediaServerContainer;
import com.galravex.nemo.services.dlna.MediaServersCollection;
import com.galravex.nemo.services.localcontent.FSContentService;
import com.galravex.nemo.services.localcontent.FSDirectoryUIViewSelectionService;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaServerTrackMediaItem;
import com.galravex.nemo.services.onmydevices.ContainerUIViewSelectionService;

import java.io.File;

@EBean
public class MediaDetailsLaunchService {

    @Bean
    APIService apiService;

    @Bean
    ContainerUIViewSelectionService containerUIViewSelectionService;

    @Bean
    FSContentService contentService;

    @Bean
    FSDirectoryUIViewSelectionService fsDirectoryUIViewSelectionService;

    @Bean
    MediaIdService mediaIdService;

    @Bean
    MediaServersCollection mediaServersCollection;

    @Bean
    NowPlayingService nowPlayingService;

    @Bean
    PureMusicService pureMusicService;

    /**
     * Open Media Detail activity of the currently playing media item
     * @param context           Base activity: it is the base activity of media views at least
     * @param finishActivity    Activity should be finished after opening the media details or not
     */
    public void openAppropriateMediaDetails(Context context, boolean finishActivity) {

        // A null item means nothing is opened, and the calling activity is not finished even when
        // finishActivity is true.
        MediaItem currentMediaItem = nowPlayingService.getCurrentlyPlayedMediaItem();
        if (currentMediaItem != null) {

            // The context must be a SherlockFragmentActivity; any other context makes this cast
            // throw ClassCastException.
            SherlockFragmentActivity activity = (SherlockFragmentActivity)context;
            Object wrappedObject = currentMediaItem.getWrappedObject();
            String mediaItemID = mediaIdService.getLastPlayedMediaItemID();
            // The branch decides which types can open anything at all. For example, while the API
            // is available and a File is playing, the online branch matches none of its four
            // types, so no screen opens.
            if (apiService.isAvailable())
                openOnlineMediaDetails(activity, wrappedObject, mediaItemID);
            else
                openOfflineMediaDetails(activity, wrappedObject, currentMediaItem, mediaItemID);

            // finish the calling activity if requested, so that the launched
            // details view is shown instead
            if (finishActivity) {
                // Runs even when no details activity was started, for example when the IDs matched
                // or no type matched.
                activity.finish();
            }
        }
    }

    private void openOnlineMediaDetails(SherlockFragmentActivity activity, Object wrappedObject, String mediaItemID) {
        // A flow Track is handled only when Pure Music is supported. If it is not, no later test
        // matches a Track, so nothing opens.
        if (wrappedObject instanceof Track && pureMusicService.isPureMusicSupported()) {
            openMediaDetailsForPureMusic(activity, (Track) wrappedObject, mediaItemID);
        } else if (wrappedObject instanceof Episode) {
            openMediaDetailsForEpisode(activity, (Episode) wrappedObject, mediaItemID);
        } else if (wrappedObject instanceof LiveRadioItem) {
            openMediaDetailsForRadio(activity, (LiveRadioItem) wrappedObject, mediaItemID);
        } else if (wrappedObject instanceof ShowItem) {
            openMediaDetailsForShow(activity, (ShowItem) wrappedObject, mediaItemID);
        }
    }

    private void openOfflineMediaDetails(SherlockFragmentActivity activity, Object wrappedObject, MediaItem currentMediaItem, String mediaItemID) {
        // Fully qualified because the short name Track already refers to the flowsongs Track
        // imported above.
        if (wrappedObject instanceof com.galravex.nemo.datamodel.localcontent.Track) {
            openMediaDetailsForLocalTrack(activity, (com.galravex.nemo.datamodel.localcontent.Track) wrappedObject, mediaItemID);
        } else if (currentMediaItem instanceof MediaServerTrackMediaItem) {
            openMediaDetailsForMediaServerTrack((MediaServerTrackMediaItem) currentMediaItem, activity, mediaItemID);
        } else if (wrappedObject instanceof File) {
            openMediaDetailsForFile(activity, (File) wrappedObject);
        }
    }

    private void openMediaDetailsForFile(SherlockFragmentActivity activity, File file) {
        // The file's parent directory is what gets opened, not the file itself.
        String parentDirectoryPath = contentService.getParentDirectoryPath(file);
        Intent intent = fsDirectoryUIViewSelectionService.getDetailsActivityIntentForFSDirectory(activity, parentDirectoryPath);
        // open the intent of the directory only if it not the same as the current activity
        if (!activity.getComponentName().equals(intent.getComponent())) {
            activity.startActivity(intent);
        }
    }

    private void openMediaDetailsForMediaServerTrack(MediaServerTrackMediaItem currentMediaItem, SherlockFragmentActivity activity, String mediaItemID) {
        MediaServerContainer container = currentMediaItem.getMediaServerContainer();
        // When the container's server is not active, nothing is opened.
        if (isMediaServerOn(container)) {
            Intent intent = containerUIViewSelectionService.getDetailsActivityIntentForContainer(activity, container.getMediaServerUdn(), container.getCdContainer());
            // equals is called on this extra, so the intent must carry an "ID" string; a missing
            // extra throws NullPointerException.
            String currentItemID = intent.getStringExtra("ID");
            // open the intent of the container only if the intent and this view is not the same (so not alreay in the container)
            if (!currentItemID.equals(mediaItemID)) {
                activity.startActivity(intent);
            }
        }
    }

    private boolean isMediaServerOn(MediaServerContainer container) {
        String mediaServerUdn = container.getMediaServerUdn();
        MediaServer mediaServer = mediaServersCollection.findActiveMediaServer(mediaServerUdn);
        // A server counts as on only when findActiveMediaServer returns a server for the
        // container's UDN.
        return (mediaServer != null);
    }

    private void openMediaDetailsForLocalTrack(SherlockFragmentActivity activity, com.galravex.nemo.datamodel.localcontent.Track localTrack, String mediaItemID) {
        // For local tracks the album key serves as the ID that is compared with the last played
        // ID.
        String currentAlbumKey = localTrack.getAlbumKey();
        if (!currentAlbumKey.equals(mediaItemID)) {
            LocalContentAlbumActivity.start(activity, currentAlbumKey, localTrack.getAlbumTitle());
        }
    }

    private void openMediaDetailsForShow(SherlockFragmentActivity activity, ShowItem show, String mediaItemID) {
        String currentShowID = show.getContentItemID();
        if (!currentShowID.equals(mediaItemID)) {
            PureSoundDetailsActivity.start(activity, show);
        }
    }

    private void openMediaDetailsForRadio(SherlockFragmentActivity activity, LiveRadioItem radio, String mediaItemID) {
        String currentLRID = radio.getContentItemID();
        if (!currentLRID.equals(mediaItemID)) {
            LiveRadioDetailsActivity.start(activity, radio);
        }
    }

    private void openMediaDetailsForEpisode(final SherlockFragmentActivity activity, Episode episode, final String mediaItemID) {
        // The progress spinner stays visible until the parent show finishes loading
        // asynchronously, and the callback hides it.
        activity.setSupportProgressBarIndeterminateVisibility(true);

        OnDemandService_.getInstance_(activity).getEpisodeParentShowItem(episode, new EpisodeParentCache.ParentLoadedListener() {
            public void onParentLoaded(Episode episode, ShowItem showItem) {
                activity.setSupportProgressBarIndeterminateVisibility(false);

                // If no parent show is found, the only effect is that the spinner is hidden.
                if (showItem != null) {
                    String currentShowID = showItem.getContentItemID();
                    if (!currentShowID.equals(mediaItemID)) {
                        OnDemandDetailsActivity_.start(activity, showItem);
                    }
                }
            }
        });
    }

    private void openMediaDetailsForPureMusic(SherlockFragmentActivity activity, Track track, String mediaItemID) {
        // Here the album's merchant ID is what is compared with the last played ID.
        String currentAlbumID = track.getAlbum().getMerchantAlbumID();
        if (!currentAlbumID.equals(mediaItemID)) {
            AlbumActivity.start(activity, track.getAlbum());
        }
    }
}
