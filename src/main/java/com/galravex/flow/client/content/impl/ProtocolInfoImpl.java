/*
 * Extends the native protocol list with its own native clone and property refresh; get, size, add
 * and release come from ProtocolListImpl.
 */
package com.galravex.flow.client.content.impl;

import com.galravex.flow.client.content.ProtocolInfo;
import com.galravex.flow.client.core.impl.ClientImpl;

public class ProtocolInfoImpl extends ProtocolListImpl implements ProtocolInfo
{
   public ProtocolInfoImpl(long cObject,
         ClientImpl     client)
   {
      super(cObject,
            client);
      // Second run of this updateProperties, since the ProtocolListImpl constructor already
      // dispatched to it.
      updateProperties();
   }

   public native ProtocolInfoImpl clone();

   protected native void updateProperties();
}
