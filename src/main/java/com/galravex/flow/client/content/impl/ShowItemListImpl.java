/*
 * Presents a native list of show items as a read-only Java list: get and size are native calls on
 * the cObject handle, and add always throws.
 */
package com.galravex.flow.client.content.impl;

import com.galravex.flow.client.content.ShowItem;
import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.FlowListBase;

public class ShowItemListImpl extends FlowListBase<ShowItem>
{
   public ShowItemListImpl(long cObject,
         ClientImpl   client)
   {
      this.cObject = cObject;
      this.client = client;
      // Dispatches to the most-derived updateProperties, so in ShowItemsImpl and its subclasses
      // their override runs here first.
      updateProperties();
   }

   public boolean add(ShowItem showitem)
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

   public native ShowItem get(int index);

   public native void releaseCObject();

   public native int size();

   protected native void updateProperties();

   protected long cObject;
   protected Client client;
}
