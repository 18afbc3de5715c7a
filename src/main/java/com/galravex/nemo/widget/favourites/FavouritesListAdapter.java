/*
 * Maps generic favourites of several content types onto the shared favourite row, using their name
 * and images. An accessibility label is picked from the item's content type.
 */
package com.galravex.nemo.widget.favourites;

import android.content.Context;

import com.galravex.flow.client.content.ContentType;
import com.galravex.flow.client.content.Favourite;
import com.galravex.nemo.widget.contextmenu.contentitem.FavouriteContextMenuHandler;
import com.calnevia.purelounge.R;

/**
 * List adapter to display {@link Favourite}.
 */
public class FavouritesListAdapter extends AbstractFavouriteListAdapter<Favourite> {

	public FavouritesListAdapter(Context context, FavouriteContextMenuHandler favouriteContextMenuHandler) {
		super(context, R.layout.wdgt_favourite_list_item, favouriteContextMenuHandler);
	}

	@Override
	protected void fillRowData(RowData rowData, Favourite item) {
		rowData.title = item.getName();
		// No description is set, so the description view is hidden on every favourite row.
		rowData.imageSizeVariants = item.getImages();
		// Only these content types get a spoken label. Other types leave contentDescription null,
		// so the row has no accessibility text.
		if(item.getContentType().equals(ContentType.PURESOUNDS)) {
			rowData.contentDescription = context.getString(R.string.pure_sound);
		}
		else if(item.getContentType().equals(ContentType.LIVERADIOS)) {
			rowData.contentDescription = context.getString(R.string.radio);
		}
		else if(item.getContentType().equals(ContentType.ONDEMANDS) || item.getContentType().equals(ContentType.LISTENAGAINS) || item.getContentType().equals(ContentType.PODCASTS)) {
			rowData.contentDescription = context.getString(R.string.show);
		}
	}
}
