/*
 * Maps favourite artists onto the shared favourite row layout, using their name and images and an
 * artist accessibility label.
 */
package com.galravex.nemo.widget.favourites;

import android.content.Context;

import com.galravex.flow.client.flowsongs.FavouriteArtist;
import com.galravex.nemo.widget.contextmenu.artist.FavouriteArtistContextMenuHandler;
import com.calnevia.purelounge.R;

/**
 * List adapter to display {@link FavouriteArtist}.
 */
public class FavouriteArtistsListAdapter extends AbstractFavouriteListAdapter<FavouriteArtist> {

	public FavouriteArtistsListAdapter(Context context, FavouriteArtistContextMenuHandler contextMenuHandler) {
		super(context, R.layout.wdgt_favourite_list_item, contextMenuHandler);
	}

	@Override
	protected void fillRowData(RowData rowData, FavouriteArtist item) {
		// No description is set, so the base adapter hides the description text view on artist
		// rows.
		rowData.title = item.getName();
		rowData.imageSizeVariants = item.getImages();
		rowData.contentDescription = context.getString(R.string.artist);
	}
}
