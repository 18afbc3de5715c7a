/*
 * Favourite-state cache for Artist items, keyed by merchant artist ID and falling back to the
 * artist's own favourite flag. It is shared as a singleton bean.
 */
package com.galravex.nemo.services.caches;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.flow.client.flowsongs.Artist;

@EBean(scope = Scope.Singleton)
public class ArtistFavouriteStateCache extends AbstractFavouriteStateCache<Artist> {

  @Override
  protected String getItemId(Artist item) {
    return item.getMerchantArtistID();
  }

  @Override
  protected boolean getIsItemFavourite(Artist item) {
    return item.getIsFavourite();
  }
}
