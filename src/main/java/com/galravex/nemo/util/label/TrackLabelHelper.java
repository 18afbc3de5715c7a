/*
 * Binds LabelHelper to FavouriteTrack items: each track's own labels decide the pre-checked boxes,
 * and the new-label and set-labels steps pass the whole track list to the FavouritesService track
 * calls.
 */
package com.galravex.nemo.util.label;

import com.googlecode.androidannotations.annotations.EBean;
import com.galravex.flow.client.core.Label;
import com.galravex.flow.client.flowsongs.FavouriteTrack;

import java.util.List;

@EBean
public class TrackLabelHelper extends LabelHelper<FavouriteTrack>
{

    @Override
    List<Label> getLabelsFromItem(FavouriteTrack fav)
    {
        return fav.getLabels();
    }

    @Override
    void addLabel(List<FavouriteTrack> favs, String labelNameArg)
    {
        favouritesService.addTrackLabel(favs, labelNameArg);
    }

    @Override
    void setLabels(List<FavouriteTrack> favs, List<Label> labels)
    {
        favouritesService.setTrackLabels(favs, labels);
    }

}
