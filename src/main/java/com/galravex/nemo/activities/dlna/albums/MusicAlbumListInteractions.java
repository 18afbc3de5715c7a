/*
 * Connects a list of music albums on one media server to the shared list widgets. fillRowData
 * turns an album into a row's title, artist line and image variants, and onObjectClick opens the
 * album's screen on the same server.
 */
package com.galravex.nemo.activities.dlna.albums;

import android.app.Activity;

import com.galravex.nemo.activities.dlna.album.MusicAlbumActivity;
import com.galravex.nemo.services.dlna.ArtistSelector;
import com.galravex.nemo.util.ImagesListConvertingUtil;
import com.galravex.nemo.widget.nemostandardlist.ListInteractions;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.calnevia.upnp.service.cd.CDMusicAlbum;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MusicAlbumListInteractions implements ListInteractions<CDMusicAlbum> {

    private static final Logger logger = LoggerFactory.getLogger(MusicAlbumListInteractions.class);

    final Activity activity;
    final String mediaServerUdn;

    public MusicAlbumListInteractions(Activity activity, String mediaServerUdn) {
        this.activity = activity;
        this.mediaServerUdn = mediaServerUdn;
    }

    @Override
    public void onObjectClick(CDMusicAlbum item) {
        // Logs the album's ID and title before navigating.
        logger.debug("Clicked: CDMusicAlbum id={} title={} ", item.getId(), item.getTitle());
        // The album's own ID serves as the container ID for the new screen.
        MusicAlbumActivity.start(activity, mediaServerUdn, item.getId());
    }

    @Override
    public void fillRowData(RowData rowData, CDMusicAlbum item) {
        rowData.title = item.getTitle();
        // ArtistSelector picks which of the album's artist names the row shows.
        rowData.description = ArtistSelector.getArtistName(item);
        // Converts the single album-art URL into the list of size variants the row expects.
        rowData.imageSizeVariants = ImagesListConvertingUtil.getImagesListForUrl(item.getAlbumArtURI());
    }

}
