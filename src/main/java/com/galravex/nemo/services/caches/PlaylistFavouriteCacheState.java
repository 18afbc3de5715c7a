/*
 * Favourite-state cache for Playlist items, keyed by playlist ID and falling back to the
 * playlist's own favourite flag. It is shared as a singleton bean.
 */
package com.galravex.nemo.services.caches;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.flow.client.flowsongs.Playlist;

@EBean(scope = Scope.Singleton)
public class PlaylistFavouriteCacheState extends AbstractFavouriteStateCache<Playlist> {

  @Override
  protected String getItemId(Playlist item) {
    return item.getPlaylistID();
  }

  @Override
  protected boolean getIsItemFavourite(Playlist item) {
    return item.getIsFavourite();
  }
}
