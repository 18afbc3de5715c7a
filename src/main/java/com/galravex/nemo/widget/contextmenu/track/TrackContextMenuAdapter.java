/*
 * Builds context menu rows for a streamed track and adjusts two rows using live data. The
 * favourite row's icon is marked selected when the favourites service reports the track as a
 * favourite. The album row's icon shows the track's album images.
 */
package com.galravex.nemo.widget.contextmenu.track;

import android.content.Context;

import com.galravex.flow.client.flowsongs.Track;
import com.galravex.nemo.services.FavouritesService;
import com.galravex.nemo.widget.contextmenu.BaseContextMenuAdapter;
import com.galravex.nemo.widget.contextmenu.ContextAction;

public class TrackContextMenuAdapter extends BaseContextMenuAdapter<Track> {

    final FavouritesService favouritesService;

    public TrackContextMenuAdapter(Context context, FavouritesService favouritesService, Track track, ContextAction[] contextActions) {
        super(context, track, contextActions);
        this.favouritesService = favouritesService;

    }

    @Override
    protected void adjustContextActionView(RowHolder viewHolder, ContextAction contextAction) {
        if (contextAction == TrackContextAction.FAVOURITE) {
            // The selected state is re-read from the service each time the row view is adjusted.
            viewHolder.icon.setSelected(favouritesService.isTrackFavourite(getSubject()));
        } else if (contextAction == TrackContextAction.ALBUM) {
            // The album row's icon takes the album's image size variants from the subject track.
            viewHolder.icon.setImageSizeVariants(getSubject().getAlbum().getImages());
        }
    }

}
