/*
 * Presents a native list of recently played items as a read-only Java list: get and size are
 * native calls on the cObject handle, and add always throws.
 */
package com.galravex.flow.client.content.impl;

import com.galravex.flow.client.content.RecentContentItem;
import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.FlowListBase;

public class RecentContentItemListImpl extends FlowListBase<RecentContentItem>
{
   public RecentContentItemListImpl(long cObject,
         ClientImpl       client)
   {
      this.cObject = cObject;
      this.client = client;
      // In RecentContentItemsImpl this dispatches to that class's override before its constructor
      // body runs.
      updateProperties();
   }

   public boolean add(RecentContentItem recentcontentitem)
   {
      // Every call throws, so this list cannot be grown from Java.
      throw new UnsupportedOperationException("This hasn't been implemented yet");
   }

   /**
    * Frees the native object behind cObject when the garbage collector finalizes this wrapper.
    */
   protected void finalize()
   {
      releaseCObject();
   }

   public native RecentContentItem get(int index);

   public native void releaseCObject();

   public native int size();

   protected native void updateProperties();

   protected long cObject;
   protected Client client;
}
