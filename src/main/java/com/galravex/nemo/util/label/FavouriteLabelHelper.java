/*
 * Specialises the label helper for general favourites, reading their labels and passing additions
 * and replacements to the favourites service's generic label calls.
 */
package com.galravex.nemo.util.label;

import com.googlecode.androidannotations.annotations.EBean;
import com.galravex.flow.client.content.Favourite;
import com.galravex.flow.client.core.Label;

import java.util.List;

/**
 * Created through FavouriteLabelHelper_.getInstance_.
 */
@EBean
public class FavouriteLabelHelper extends LabelHelper<Favourite> {

	@Override
	List<Label> getLabelsFromItem(Favourite item) {
		return item.getLabels();

	}

	@Override
	void addLabel(List<Favourite> favs, String labelName) {
		favouritesService.addLabel(favs, labelName);
	}

	@Override
	void setLabels(List<Favourite> favs, List<Label> labels) {
		favouritesService.setLabels(favs, labels);
	}
}
