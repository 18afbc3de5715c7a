/*
 * Maps an album to a list row and opens it on click, reusing the current AlbumActivity when it
 * already shows that album.
 */
package com.galravex.nemo.widget.nemostandardlist;

import android.app.Activity;

import com.galravex.flow.client.flowsongs.Album;
import com.galravex.nemo.activities.album.AlbumActivity;
import com.calnevia.purelounge.R;

public class AlbumListInteractions implements ListInteractions<Album> {
    Activity activity;

    public AlbumListInteractions(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void fillRowData(RowData rowData, Album album) {
        rowData.title = album.getName();
        // Requires every album to have an artist.
        rowData.description = album.getArtist().getName();
        rowData.imageSizeVariants = album.getImages();
        rowData.contentDescription = activity.getString(R.string.album);
    }

    @Override
    public void onObjectClick(Album album) {
        String activityAlbumID = activity.getIntent().getStringExtra("ALBUM_ID");
        String currentAlbumID = album.getMerchantAlbumID();
        // When the host intent's ALBUM_ID equals this album's ID, the host is taken to be an
        // AlbumActivity, as the cast below requires.
        if(currentAlbumID.equals(activityAlbumID)) {
            // same album is already open, just switch its page
            ((AlbumActivity) activity).setPage(1);
        } else {
            AlbumActivity.start(activity, album);
        }
    }
}
