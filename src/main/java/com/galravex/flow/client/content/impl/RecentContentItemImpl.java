/*
 * Extends a native content item with when it was last played and how many times. Each value is
 * loaded lazily by a native loader guarded by a fetched flag and kept in a Java field, and a
 * separate has flag answers hasLastPlayedDate and hasPlayedCount.
 */
package com.galravex.flow.client.content.impl;

import com.galravex.flow.client.content.RecentContentItem;
import com.galravex.flow.client.core.impl.ClientImpl;

import java.util.Date;

public class RecentContentItemImpl extends ContentItemImpl implements RecentContentItem
{
   public RecentContentItemImpl(long cObject,
         ClientImpl   client)
   {
      super(cObject,
            client);
      updateProperties();
   }

   public native RecentContentItemImpl clone();

   public Date getLastPlayedDate()
   {
      if (!isLastPlayedDateFetched)
      {
         // Java never sets isLastPlayedDateFetched, so the date is cached only if the native
         // loader sets the flag.
         loadLastPlayedDate();
      }
      return lastPlayedDate;
   }

   public int getPlayedCount()
   {
      if (!isPlayedCountFetched)
      {
         loadPlayedCount();
      }
      return playedCount;
   }

   public boolean hasLastPlayedDate()
   {
      if (!isLastPlayedDateFetched)
      {
         loadLastPlayedDate();
      }
      return hasLastPlayedDate;
   }

   public boolean hasPlayedCount()
   {
      if (!isPlayedCountFetched)
      {
         loadPlayedCount();
      }
      return hasPlayedCount;
   }

   public native void loadLastPlayedDate();

   public native void loadPlayedCount();

   protected native void updateProperties();

   private Date lastPlayedDate;
   /**
    * Reads 0 until loaded, so pair it with hasPlayedCount rather than treating 0 as a real count.
    */
   private int playedCount;
   private boolean isLastPlayedDateFetched;
   private boolean hasLastPlayedDate;
   private boolean isPlayedCountFetched;
   private boolean hasPlayedCount;
}
