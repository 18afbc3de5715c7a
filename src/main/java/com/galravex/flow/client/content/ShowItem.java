/*
 * A ContentItem for a show, with its own details, update audit fields, linked live radio, UTC
 * offset and web URL, none of which can be set. Its shape matches LiveRadioItem, except that it
 * links a station where LiveRadioItem links on-demand items.
 */
package com.galravex.flow.client.content;

public interface ShowItem extends ContentItem {
public ShowItem clone();
public ShowItem getDetails();
public boolean hasDetails();
public String getLastUpdatedBy();
public boolean hasLastUpdatedBy();
public java.util.Date getLastUpdatedTime();
public boolean hasLastUpdatedTime();
public LiveRadioItem getLiveRadio();
public boolean hasLiveRadio();
public long getUtcOffset();
public boolean hasUtcOffset();
public String getWebUrl();
public boolean hasWebUrl();
}
