/*
 * Specialises the label helper for favourite artists, reading each artist's labels and sending
 * label additions and replacements to the favourites service's artist-specific calls.
 */
package com.galravex.nemo.util.label;

import com.googlecode.androidannotations.annotations.EBean;
import com.galravex.flow.client.core.Label;
import com.galravex.flow.client.flowsongs.FavouriteArtist;

import java.util.List;

/**
 * Created through ArtistLabelHelper_.getInstance_.
 */
@EBean
public class ArtistLabelHelper extends LabelHelper<FavouriteArtist> {

	@Override
	List<Label> getLabelsFromItem(FavouriteArtist item) {
		return item.getLabels();

	}

	@Override
	void addLabel(List<FavouriteArtist> favs, String labelName) {
		favouritesService.addArtistLabel(favs, labelName);
	}

	@Override
	void setLabels(List<FavouriteArtist> favs, List<Label> labels) {
		favouritesService.setArtistLabels(favs, labels);
	}

}
