/*
 * Maps favourite albums onto the shared favourite row: the album name is the title, the artist
 * name is the description, and the album's images are shown. Each row also gets an album label for
 * accessibility.
 */
package com.galravex.nemo.widget.favourites;

import android.content.Context;

import com.galravex.flow.client.flowsongs.FavouriteAlbum;
import com.galravex.nemo.widget.contextmenu.album.FavouriteAlbumContextMenuHandler;
import com.calnevia.purelounge.R;

/**
 * List adapter to display {@link FavouriteAlbum}.
 */
public class FavouriteAlbumsListAdapter extends AbstractFavouriteListAdapter<FavouriteAlbum> {

	public FavouriteAlbumsListAdapter(Context context, FavouriteAlbumContextMenuHandler contextMenuHandler) {
		super(context, R.layout.wdgt_favourite_list_item, contextMenuHandler);
	}

	@Override
	protected void fillRowData(RowData rowData, FavouriteAlbum item) {
		rowData.title = item.getName();
		rowData.description = item.getArtist().getName();
		rowData.imageSizeVariants = item.getImages();
		// The base adapter appends the title to this label to build the row's content description.
		rowData.contentDescription = context.getString(R.string.album);
	}
}
