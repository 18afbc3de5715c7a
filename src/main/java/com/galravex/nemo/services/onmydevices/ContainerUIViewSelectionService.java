/*
 * Picks the screen used to show a media-server container: an activity Intent when navigating, or a
 * Fragment for a details pane. Intent selection checks the container's type first (album, artist,
 * playlist) and then where it sits in the tree, sending roots back to the music browser. Fragment
 * selection looks at an already loaded MediaServerContainer and chooses by what its children are.
 * The two-pane boolean resource decides both the single- versus two-pane activity and how far up
 * the tree counts as "root".
 */
package com.galravex.nemo.services.onmydevices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.galravex.nemo.activities.common.EmptyContentFragment;
import com.galravex.nemo.activities.common.EmptyContentFragment_;
import com.galravex.nemo.activities.dlna.album.MusicAlbumActivity_;
import com.galravex.nemo.activities.dlna.albums.MusicAlbumsFragment_;
import com.galravex.nemo.activities.dlna.artist.MusicArtistActivity_;
import com.galravex.nemo.activities.dlna.artists.MusicArtistsFragment_;
import com.galravex.nemo.activities.dlna.container.ContainerSinglePaneActivity;
import com.galravex.nemo.activities.dlna.container.ContainerTwoPaneActivity;
import com.galravex.nemo.activities.dlna.container.MultiTypeContainersFragment_;
import com.galravex.nemo.activities.dlna.container.PlainContainersFragment_;
import com.galravex.nemo.activities.dlna.playlist.PlaylistContainerActivity_;
import com.galravex.nemo.activities.dlna.playlists.PlaylistsContainerFragment_;
import com.galravex.nemo.activities.dlna.tracks.MusicTracksFragment_;
import com.galravex.nemo.activities.music.MusicActivity_;
import com.galravex.nemo.services.dlna.MediaServerContainer;
import com.galravex.nemo.services.dlna.MediaServersCollection;
import com.calnevia.purelounge.R;
import com.calnevia.upnp.service.cd.CDContainer;
import com.calnevia.upnp.service.cd.CDMusicAlbum;
import com.calnevia.upnp.service.cd.CDMusicArtist;
import com.calnevia.upnp.service.cd.CDPlaylistContainer;

/**
 * Service for selecting proper activity intents and fragments based on CD container data.
 */
@EBean
public class ContainerUIViewSelectionService {

    @Bean MediaServersCollection mediaServersCollection;
    /**
     * Root context of the bean; in the shown code it is only used to read the two-pane layout
     * resource.
     */
    @RootContext Context context;

    /**
     * Maps a container to the activity that shows it; never returns null. The order of the
     * branches matters: type checks come before the root-id checks, so an album whose id is "0"
     * still opens the album screen. Example: a plain container with id "5" and parent "0" opens
     * the music browser in two-pane layout but ContainerSinglePaneActivity in single-pane layout.
     */
    public Intent getDetailsActivityIntentForContainer(Activity fromActivity, String mediaServerUdn, CDContainer container) {
        Intent detailsActivityIntent;

        // A null container is folded into a null id here, so the later containerId.equals calls
        // cannot see a null.
        String containerId = (container != null) ? container.getId() : null;

        if (containerId == null) {
            detailsActivityIntent = getBrowseIntent(fromActivity);
        } else if (container instanceof CDMusicAlbum) {
            detailsActivityIntent = MusicAlbumActivity_.createIntent(fromActivity, mediaServerUdn, containerId);
        } else if (container instanceof CDMusicArtist) {
            detailsActivityIntent = MusicArtistActivity_.createIntent(fromActivity, mediaServerUdn, containerId);
        } else if (container instanceof CDPlaylistContainer) {
            detailsActivityIntent = PlaylistContainerActivity_.createIntent(fromActivity, mediaServerUdn, containerId);
        } else if (isTwoPaneVariant() && (containerId.equals("0") || "0".equals(container.getParentID()))) {
            detailsActivityIntent = getBrowseIntent(fromActivity);
        } else if (!isTwoPaneVariant() && containerId.equals("0")) {
            detailsActivityIntent = getBrowseIntent(fromActivity);
        } else {
            detailsActivityIntent = getDetailsActivityIntentForPlainContainer(fromActivity, mediaServerUdn, containerId);
        }
        return detailsActivityIntent;
    }

    /**
     * Builds the fallback Intent to the music activity, with INITIAL_PAGE set to 0 so it opens on
     * its first page.
     */
    private Intent getBrowseIntent(Activity fromActivity) {
        Intent intent = new Intent(fromActivity, MusicActivity_.class);
        intent.putExtra("INITIAL_PAGE", 0);
        return intent;
    }

    /**
     * Used both as the last branch above and directly by callers that already know the container
     * is a plain one; only the layout resource decides the activity class.
     */
    public Intent getDetailsActivityIntentForPlainContainer(Activity fromActivity, String mediaServerUdn, String containerId) {
        return isTwoPaneVariant() 
                ? ContainerTwoPaneActivity.createIntent(fromActivity, mediaServerUdn, containerId)
                : ContainerSinglePaneActivity.createIntent(fromActivity, mediaServerUdn, containerId);
    }
    
    /**
     * Returns null when the container is null, or when its children are of one kind but none of
     * the five kinds tested here. The emptiness check runs first, so an empty container always
     * gets the empty-content fragment whatever its type.
     */
    public Fragment getDetailsFragmentForContainer(MediaServerContainer mediaServerContainer) {
        Fragment fragment = null;
        if (mediaServerContainer != null) {
            if (!mediaServerContainer.hasAnySupportedContainers()) {
                EmptyContentFragment.ReasonOfEmptiness reason;
                // Tells apart a container whose items were filtered out as unsupported (no
                // playable content) from one that truly has nothing.
                if (mediaServerContainer.doesContainNotSupportedFilteredItems()) {
                    reason = EmptyContentFragment.ReasonOfEmptiness.NO_PLAYABLE_CONTENT;
                } else {
                    reason = EmptyContentFragment.ReasonOfEmptiness.NO_CONTENT_AVAILABLE;
                }
                fragment = EmptyContentFragment_.builder().reasonOfEmptiness(reason).build();
            } else {
                String mediaServerUdn = mediaServerContainer.getMediaServerUdn();
                // Mixed child types are tested before the single-type checks, so each later branch
                // only runs for containers whose children share a kind.
                if (!mediaServerContainer.hasHomogenicChildren()) {
                    fragment = MultiTypeContainersFragment_.builder().containerId(mediaServerContainer.getId()).mediaServerUdn(mediaServerUdn).build();
                } else if (mediaServerContainer.hasOnlyPlainContainersChildren()) {
                    fragment = PlainContainersFragment_.builder().containerId(mediaServerContainer.getId()).mediaServerUdn(mediaServerUdn).build();
                } else if (mediaServerContainer.hasOnlyArtistsChildren()) {
                    fragment = MusicArtistsFragment_.builder().containerId(mediaServerContainer.getId()).mediaServerUdn(mediaServerUdn).build();
                } else if (mediaServerContainer.hasOnlyAlbumsChildren()) {
                    fragment = MusicAlbumsFragment_.builder().containerId(mediaServerContainer.getId()).mediaServerUdn(mediaServerUdn).build();
                } else if (mediaServerContainer.hasOnlyTracksChildren()) {
                    fragment = MusicTracksFragment_.builder().containerId(mediaServerContainer.getId()).mediaServerUdn(mediaServerUdn).build();
                } else if (mediaServerContainer.hasOnlyPlaylistsChildren()) {
                    fragment = PlaylistsContainerFragment_.builder().containerId(mediaServerContainer.getId()).mediaServerUdn(mediaServerUdn).build();
                }

            }
        }

        return fragment;
    }

    /**
     * Reads the resource on every call, so the answer follows the configuration the context
     * currently has.
     */
    private boolean isTwoPaneVariant() {
        return context.getResources().getBoolean(R.bool.twoPane);
    }
}
