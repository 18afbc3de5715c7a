/*
 * Wraps a native content item for a show, adding the last-updated author and time, a UTC offset, a
 * web URL and a link to a live radio item. The four scalar properties are lazy: each getter or
 * has-method calls its native loader while the fetched flag is false and then returns the Java
 * field. Details and the live radio link come straight from native calls.
 */
package com.galravex.flow.client.content.impl;

import com.galravex.flow.client.content.ShowItem;
import com.galravex.flow.client.core.impl.ClientImpl;

import java.util.Date;

public class ShowItemImpl extends ContentItemImpl implements ShowItem
{
   public ShowItemImpl(long cObject,
         ClientImpl   client)
   {
      super(cObject,
            client);
      // Runs after the superclass constructor; the fields below have no initializers, so values
      // set here stay in place.
      updateProperties();
   }

   public native ShowItemImpl clone();

   public native ShowItemImpl getDetails();

   public String getLastUpdatedBy()
   {
      // Java never sets isLastUpdatedByFetched, so caching rests on loadLastUpdatedBy setting it.
      if (!isLastUpdatedByFetched)
      {
         loadLastUpdatedBy();
      }
      return lastUpdatedBy;
   }

   public Date getLastUpdatedTime()
   {
      if (!isLastUpdatedTimeFetched)
      {
         loadLastUpdatedTime();
      }
      return lastUpdatedTime;
   }

   public native LiveRadioItemImpl getLiveRadio();

   public long getUtcOffset()
   {
      if (!isUtcOffsetFetched)
      {
         loadUtcOffset();
      }
      return utcOffset;
   }

   public String getWebUrl()
   {
      if (!isWebUrlFetched)
      {
         loadWebUrl();
      }
      return webUrl;
   }

   public native boolean hasDetails();

   public boolean hasLastUpdatedBy()
   {
      if (!isLastUpdatedByFetched)
      {
         loadLastUpdatedBy();
      }
      return hasLastUpdatedBy;
   }

   public boolean hasLastUpdatedTime()
   {
      if (!isLastUpdatedTimeFetched)
      {
         loadLastUpdatedTime();
      }
      return hasLastUpdatedTime;
   }

   public native boolean hasLiveRadio();

   public boolean hasUtcOffset()
   {
      if (!isUtcOffsetFetched)
      {
         loadUtcOffset();
      }
      return hasUtcOffset;
   }

   public boolean hasWebUrl()
   {
      if (!isWebUrlFetched)
      {
         loadWebUrl();
      }
      return hasWebUrl;
   }

   public native void loadLastUpdatedBy();

   public native void loadLastUpdatedTime();

   public native void loadUtcOffset();

   public native void loadWebUrl();

   protected native void updateProperties();

   private String lastUpdatedBy;
   private Date lastUpdatedTime;
   /**
    * Reads 0 until loaded, and 0 is also a plausible offset, so pair it with hasUtcOffset.
    */
   private long utcOffset;
   private String webUrl;
   private boolean isLastUpdatedByFetched;
   private boolean hasLastUpdatedBy;
   private boolean isLastUpdatedTimeFetched;
   private boolean hasLastUpdatedTime;
   private boolean isUtcOffsetFetched;
   private boolean hasUtcOffset;
   private boolean isWebUrlFetched;
   private boolean hasWebUrl;
}
