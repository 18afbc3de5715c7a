/*
 * Favourite-state cache for Album items, keyed by merchant album ID and falling back to the
 * album's own favourite flag. It is shared as a singleton bean.
 */
package com.galravex.nemo.services.caches;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.flow.client.flowsongs.Album;

@EBean(scope = Scope.Singleton)
public class AlbumFavouriteStateCache extends AbstractFavouriteStateCache<Album> {

  @Override
  protected String getItemId(Album item) {
    return item.getMerchantAlbumID();
  }

  @Override
  protected boolean getIsItemFavourite(Album item) {
    return item.getIsFavourite();
  }
}
