/*
 * Wraps a native list of protocols: get, size and add are all native calls on the cObject handle,
 * and the handle is released when the wrapper is finalized.
 */
package com.galravex.flow.client.content.impl;

import com.galravex.flow.client.content.Protocol;
import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.FlowListBase;

public class ProtocolListImpl extends FlowListBase<Protocol>
{
   public ProtocolListImpl(long cObject,
         ClientImpl    client)
   {
      this.cObject = cObject;
      this.client = client;
      // For a subclass such as ProtocolInfoImpl this dispatches to the subclass's override before
      // that subclass's constructor body runs.
      updateProperties();
   }

   public native boolean add(Protocol protocol);

   protected void finalize()
   {
      releaseCObject();
   }

   public native Protocol get(int index);

   public native void releaseCObject();

   public native int size();

   protected native void updateProperties();

   protected long cObject;
   protected Client client;
}
