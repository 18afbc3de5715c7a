/*
 * Wraps a native stream protocol record with bit rate, media format, status, stream format and
 * URL. Each property is lazy: its getter or has-method calls the native loader while its fetched
 * flag is false, then returns the Java field. Setters, cloning and release go straight to native
 * code through the cObject handle, which is released when the wrapper is finalized.
 */
package com.galravex.flow.client.content.impl;

import com.galravex.flow.client.content.Protocol;
import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.MediaStatus;
import com.galravex.flow.client.core.impl.ClientImpl;

public class ProtocolImpl implements Protocol
{
   public ProtocolImpl(long cObject,
         ClientImpl   client)
   {
      this.cObject = cObject;
      this.client = client;
      updateProperties();
   }

   public native ProtocolImpl clone();

   /**
    * Frees the native object behind cObject when the garbage collector finalizes this wrapper.
    */
   protected void finalize()
   {
      releaseCObject();
   }

   public int getBitRate()
   {
      // Java never sets isBitRateFetched, so caching depends on loadBitRate setting it; otherwise
      // each call reloads.
      if (!isBitRateFetched)
      {
         loadBitRate();
      }
      // bitRate reads 0 before anything is loaded, so check hasBitRate before trusting a zero.
      return bitRate;
   }

   public String getMediaFormat()
   {
      if (!isMediaFormatFetched)
      {
         loadMediaFormat();
      }
      return mediaFormat;
   }

   public MediaStatus getStatus()
   {
      if (!isStatusFetched)
      {
         loadStatus();
      }
      // status is null until loadStatus fills it, so callers check hasStatus first.
      return status;
   }

   public String getStreamFormat()
   {
      if (!isStreamFormatFetched)
      {
         loadStreamFormat();
      }
      return streamFormat;
   }

   public String getUrl()
   {
      if (!isUrlFetched)
      {
         loadUrl();
      }
      return url;
   }

   public boolean hasBitRate()
   {
      if (!isBitRateFetched)
      {
         loadBitRate();
      }
      return hasBitRate;
   }

   public boolean hasMediaFormat()
   {
      if (!isMediaFormatFetched)
      {
         loadMediaFormat();
      }
      return hasMediaFormat;
   }

   public boolean hasStatus()
   {
      if (!isStatusFetched)
      {
         loadStatus();
      }
      return hasStatus;
   }

   public boolean hasStreamFormat()
   {
      if (!isStreamFormatFetched)
      {
         loadStreamFormat();
      }
      return hasStreamFormat;
   }

   public boolean hasUrl()
   {
      if (!isUrlFetched)
      {
         loadUrl();
      }
      return hasUrl;
   }

   public native void loadBitRate();

   public native void loadMediaFormat();

   public native void loadStatus();

   public native void loadStreamFormat();

   public native void loadUrl();

   public native void releaseCObject();

   /**
    * None of the setters touch the Java fields or fetched flags, so a later getter returns the old
    * cached value unless the native setter updates them.
    */
   public native void setBitRate(int bitRate);

   public native void setMediaFormat(String mimeType);

   public native void setStatus(MediaStatus status);

   public native void setStreamFormat(String streamFormat);

   public native void setUrl(String url);

   protected native void updateProperties();

   protected long cObject;
   protected Client client;
   private int bitRate;
   private String mediaFormat;
   private MediaStatus status;
   private String streamFormat;
   private String url;
   /**
    * Each fetched flag guards one loader call; each has flag is what the matching has-method
    * returns.
    */
   private boolean isBitRateFetched;
   private boolean hasBitRate;
   private boolean isMediaFormatFetched;
   private boolean hasMediaFormat;
   private boolean isStatusFetched;
   private boolean hasStatus;
   private boolean isStreamFormatFetched;
   private boolean hasStreamFormat;
   private boolean isUrlFetched;
   private boolean hasUrl;
}
