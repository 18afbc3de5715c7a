/*
 * Adds native filtering by label and by query string to the favourites wrapper, each typed to
 * return UserFavouritesImpl so filters can be chained, plus its own clone and property refresh.
 */
package com.galravex.flow.client.content.impl;

import com.galravex.flow.client.content.UserFavourites;
import com.galravex.flow.client.core.Label;
import com.galravex.flow.client.core.impl.ClientImpl;

public class UserFavouritesImpl extends FavouritesImpl implements UserFavourites
{
   public UserFavouritesImpl(long cObject,
         ClientImpl       client)
   {
      super(cObject,
            client);
      // Refreshes this class's native-backed properties once the FavouritesImpl part has been
      // built.
      updateProperties();
   }

   public native UserFavouritesImpl clone();

   public native UserFavouritesImpl filterByLabel(Label label);

   public native UserFavouritesImpl filterByQuery(String filter);

   protected native void updateProperties();
}
