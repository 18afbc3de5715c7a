/*
 * Connects the playlists grid to the playlist objects. For each row it supplies a title and cover
 * images taken from the shared cover-URL loader. A click opens PlaylistContainerActivity for the
 * chosen playlist on the same media server.
 */
package com.galravex.nemo.activities.dlna.playlists;

import android.app.Activity;

import com.galravex.nemo.activities.dlna.playlist.PlaylistContainerActivity;
import com.galravex.nemo.util.ImagesListConvertingUtil;
import com.galravex.nemo.util.imageurlsloader.dlna.MediaServerPlaylistsContainerImageUrlsLoader;
import com.galravex.nemo.widget.nemostandardlist.ListInteractions;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.calnevia.upnp.service.cd.CDPlaylistContainer;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlaylistsContainerListInteractions implements ListInteractions<CDPlaylistContainer> {

    private static final Logger logger = LoggerFactory.getLogger(PlaylistsContainerListInteractions.class);

    final Activity activity;
    final String mediaServerUdn;

    /**
     * Supplied by PlaylistsContainerFragment, which also uses it to load the covers in the
     * background.
     */
    private MediaServerPlaylistsContainerImageUrlsLoader playlistsContainerImageUrlsLoader;

    public PlaylistsContainerListInteractions(Activity activity, String mediaServerUdn, MediaServerPlaylistsContainerImageUrlsLoader playlistsContainerImageUrlsLoader) {
        this.activity = activity;
        this.mediaServerUdn = mediaServerUdn;
        this.playlistsContainerImageUrlsLoader = playlistsContainerImageUrlsLoader;
    }

    @Override
    public void onObjectClick(CDPlaylistContainer playlist) {
        logger.debug("Clicked: CDPlaylistContainer id={} title={} ", playlist.getId(), playlist.getTitle());

        // The playlist id is used as the container id, so the new screen loads this playlist from
        // the server with the same UDN.
        PlaylistContainerActivity.start(activity, mediaServerUdn, playlist.getId());
    }

    @Override
    public void fillRowData(RowData rowData, CDPlaylistContainer playlist) {
        rowData.title = playlist.getTitle();

        // getFromPlaylist returns the cover URLs for this playlist.
        List<String> playlistCoverUrls = playlistsContainerImageUrlsLoader.getFromPlaylist(playlist);

        // The URLs are converted into the image size variants that the grid's row data uses.
        rowData.imageSizeVariantsList = ImagesListConvertingUtil.getImagesListForUrls(playlistCoverUrls);
    }
}
