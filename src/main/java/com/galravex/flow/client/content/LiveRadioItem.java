/*
 * A ContentItem for a live station, adding its own details, update audit fields, on-demand list,
 * UTC offset and web URL. None of these can be set.
 */
package com.galravex.flow.client.content;

public interface LiveRadioItem extends ContentItem {
public LiveRadioItem clone();
public LiveRadioItem getDetails();
public boolean hasDetails();
public String getLastUpdatedBy();
public boolean hasLastUpdatedBy();
public java.util.Date getLastUpdatedTime();
public boolean hasLastUpdatedTime();
public LiveRadioOndemands getOndemands();
public boolean hasOndemands();
/**
 * The offset is a long, and hasUtcOffset separates an unset offset from zero.
 */
public long getUtcOffset();
public boolean hasUtcOffset();
public String getWebUrl();
public boolean hasWebUrl();
}
