/*
 * Binds the generic label helper to favourite albums: labels are read from the album, and adding
 * or replacing labels goes to the favourites service's album calls.
 */
package com.galravex.nemo.util.label;

import com.googlecode.androidannotations.annotations.EBean;
import com.galravex.flow.client.core.Label;
import com.galravex.flow.client.flowsongs.FavouriteAlbum;

import java.util.List;

/**
 * Instances come from AlbumLabelHelper_.getInstance_.
 */
@EBean
public class AlbumLabelHelper extends LabelHelper<FavouriteAlbum> {

	@Override
	List<Label> getLabelsFromItem(FavouriteAlbum item) {
		return item.getLabels();
	}

	@Override
	void addLabel(List<FavouriteAlbum> favs, String labelName) {
		favouritesService.addAlbumLabel(favs, labelName);
	}

	@Override
	void setLabels(List<FavouriteAlbum> favs, List<Label> labels) {
		favouritesService.setAlbumLabels(favs, labels);
	}

}
