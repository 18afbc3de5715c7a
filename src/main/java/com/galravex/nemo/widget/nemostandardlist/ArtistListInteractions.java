/*
 * Maps an artist to a list row with a name, image variants and no description, and opens
 * ArtistActivity on click.
 */
package com.galravex.nemo.widget.nemostandardlist;

import android.app.Activity;

import com.galravex.flow.client.flowsongs.Artist;
import com.galravex.nemo.activities.artist.ArtistActivity;
import com.calnevia.purelounge.R;

public class ArtistListInteractions implements ListInteractions<Artist> {
    Activity activity;

    public ArtistListInteractions(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void fillRowData(RowData rowData, Artist artist) {
        rowData.title = artist.getName();
        rowData.imageSizeVariants = artist.getImages();
        rowData.description = null;
        // The content description is the localized word for artist, read through the application
        // context.
        rowData.contentDescription = activity.getApplicationContext().getString(R.string.artist);
    }

    @Override
    public void onObjectClick(Artist artist) {
        ArtistActivity.start(activity, artist);
    }
}
