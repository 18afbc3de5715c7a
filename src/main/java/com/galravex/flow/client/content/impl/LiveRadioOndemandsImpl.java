/*
 * Specialises the on-demand item list returned by LiveRadioItemImpl.getOndemands, overriding
 * clone, sortBy and the alphabetic index with native versions; the filters are inherited and typed
 * as OndemandItemsImpl.
 */
package com.galravex.flow.client.content.impl;

import com.galravex.flow.client.content.ContentSortOrder;
import com.galravex.flow.client.content.LiveRadioOndemands;
import com.galravex.flow.client.core.impl.ClientImpl;

public class LiveRadioOndemandsImpl extends OndemandItemsImpl implements LiveRadioOndemands
{
   public LiveRadioOndemandsImpl(long cObject,
         ClientImpl    client)
   {
      super(cObject,
            client);
      // For a direct instance this is the fourth run of this updateProperties: the
      // ShowItemListImpl, ShowItemsImpl and OndemandItemsImpl constructors each dispatched to it
      // first.
      updateProperties();
   }

   public native LiveRadioOndemandsImpl clone();

   public native String getAlphaIndex();

   public native int getStartIndexOfAlphaIndex(String index);

   public native LiveRadioOndemandsImpl sortBy(ContentSortOrder order);

   protected native void updateProperties();
}
