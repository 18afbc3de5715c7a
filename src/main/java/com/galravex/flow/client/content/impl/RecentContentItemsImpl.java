/*
 * Adds a native clone and property refresh on top of the recent-item list.
 */
package com.galravex.flow.client.content.impl;

import com.galravex.flow.client.content.RecentContentItems;
import com.galravex.flow.client.core.impl.ClientImpl;

public class RecentContentItemsImpl extends RecentContentItemListImpl implements RecentContentItems
{
   public RecentContentItemsImpl(long cObject,
         ClientImpl    client)
   {
      super(cObject,
            client);
      // Second run of this updateProperties, since the RecentContentItemListImpl constructor
      // already dispatched to it.
      updateProperties();
   }

   public native RecentContentItemsImpl clone();

   protected native void updateProperties();
}
