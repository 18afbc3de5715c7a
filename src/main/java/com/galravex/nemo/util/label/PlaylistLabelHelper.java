/*
 * Binds LabelHelper to FavouritePlaylist items: each playlist's own labels decide the pre-checked
 * boxes, and both the new-label and set-labels steps go to the FavouritesService playlist calls
 * with the whole selected list.
 */
package com.galravex.nemo.util.label;

import com.googlecode.androidannotations.annotations.EBean;
import com.galravex.flow.client.core.Label;
import com.galravex.flow.client.flowsongs.FavouritePlaylist;

import java.util.List;

@EBean
public class PlaylistLabelHelper extends LabelHelper<FavouritePlaylist>
{

    @Override
    List<Label> getLabelsFromItem(FavouritePlaylist fav)
    {
        return fav.getLabels();
    }

    @Override
    void addLabel(List<FavouritePlaylist> favs, String labelNameArg)
    {
        favouritesService.addPlaylistLabel(favs, labelNameArg);
    }

    @Override
    void setLabels(List<FavouritePlaylist> favs, List<Label> labels)
    {
        favouritesService.setPlaylistLabel(favs, labels);
    }

}
