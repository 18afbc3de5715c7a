/*
 * Maps favourite tracks onto the double-line track row and marks unplayable ones. For those, the
 * duration slot shows an unavailable indicator and the whole row is disabled after the shared
 * fill.
 */
package com.galravex.nemo.widget.favourites;

import android.content.Context;
import android.view.View;

import com.galravex.flow.client.flowsongs.FavouriteTrack;
import com.galravex.nemo.services.UnplayableTracksHelperService;
import com.galravex.nemo.widget.contextmenu.track.FavouriteTrackContextMenuHandler;
import com.calnevia.purelounge.R;

/**
 * List adapter to display {@link FavouriteTrack}.
 */
public class FavouriteTracksListAdapter extends AbstractFavouriteListAdapter<FavouriteTrack> {

    public FavouriteTracksListAdapter(Context context, FavouriteTrackContextMenuHandler contextMenuHandler) {
        super(context, R.layout.wdgt_tracks_double_line_list_item, contextMenuHandler);
    }

    @Override
    protected void fillRowData(RowData rowData, FavouriteTrack item) {
        rowData.title = item.getName();
        // Joins the album and artist names with a bullet; for example, album "Blue" and artist
        // "Sea" give "Blue • Sea".
        rowData.description = String.format("%s \u2022 %s",
                item.getAlbum().getName(), item.getArtist().getName());
        rowData.imageSizeVariants = item.getAlbum().getImages();
        rowData.contentDescription = context.getString(R.string.track);

        boolean trackIsPlayable = UnplayableTracksHelperService.isTrackPlayable(item);
        if (!trackIsPlayable) {
            // Playable tracks leave duration null, so the base adapter hides the duration view for
            // them.
            rowData.duration = context.getString(R.string.unavailable_indicator);
        }
    }

    @Override
    protected void fillViewHolder(AbstractFavouriteListAdapter.RowHolder viewHolder, FavouriteTrack object,
                                  View rowView, int position) {
        // The base fill runs first, so the setEnabled call after it has the final say on the row's
        // enabled state.
        super.fillViewHolder(viewHolder, object, rowView, position);
        //disable row if the track is not playable
        rowView.setEnabled(UnplayableTracksHelperService.isTrackPlayable(object));
    }
}
