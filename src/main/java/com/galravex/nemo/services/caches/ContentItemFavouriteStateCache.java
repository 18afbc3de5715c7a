/*
 * Favourite-state cache for ContentItem objects, keyed by content item ID and falling back to the
 * item's own favourite flag. It is shared as a singleton bean.
 */
package com.galravex.nemo.services.caches;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.flow.client.content.ContentItem;

@EBean(scope = Scope.Singleton)
public class ContentItemFavouriteStateCache extends AbstractFavouriteStateCache<ContentItem>{

  @Override
  protected String getItemId(ContentItem item) {
    return item.getContentItemID();
  }

  @Override
  protected boolean getIsItemFavourite(ContentItem item) {
    return item.getIsFavourite();
  }
}
