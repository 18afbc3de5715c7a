/*
 * Favourite-state cache for Track items, keyed by merchant track ID and falling back to the
 * track's own favourite flag. It is shared as a singleton bean.
 */
package com.galravex.nemo.services.caches;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.flow.client.flowsongs.Track;

@EBean(scope = Scope.Singleton)
public class TrackFavouriteStateCache extends AbstractFavouriteStateCache<Track>{

  @Override
  protected String getItemId(Track item) {
    return item.getMerchantTrackID();
  }

  @Override
  protected boolean getIsItemFavourite(Track item) {
    return item.getIsFavourite();
  }
}
