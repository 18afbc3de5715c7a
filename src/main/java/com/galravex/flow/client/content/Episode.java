/*
 * Describes one episode: its id, content type, name, description, duration, recordable flag,
 * update audit fields and publication date, each with a get, has and set. It also has details, a
 * parent show, protocols and similar content, which can be read but not set.
 */
package com.galravex.flow.client.content;

import java.util.Date;
import java.util.List;

public interface Episode {
public Episode clone();
public String getContentItemID();
public boolean hasContentItemID();
public void setContentItemID(String value);
public ContentType getContentType();
public boolean hasContentType();
public void setContentType(ContentType value);
public String getDescription();
public boolean hasDescription();
public void setDescription(String value);
/**
 * Details return another Episode rather than a subtype.
 */
public Episode getDetails();
public boolean hasDetails();
/**
 * Duration is a primitive int, so check hasDuration to tell unset from zero.
 */
public int getDuration();
public boolean hasDuration();
public void setDuration(int value);
public boolean getIsRecordable();
public boolean hasIsRecordable();
public void setIsRecordable(boolean value);
public String getLastUpdatedBy();
public boolean hasLastUpdatedBy();
public void setLastUpdatedBy(String value);
/**
 * Uses the fully qualified java.util.Date, the same type as the imported Date used for the
 * publication date.
 */
public java.util.Date getLastUpdatedTime();
public boolean hasLastUpdatedTime();
public void setLastUpdatedTime(java.util.Date value);
public String getName();
public boolean hasName();
public void setName(String value);
public ShowItem getParent();
public boolean hasParent();
public List<Protocol> getProtocolInfo();
public boolean hasProtocolInfo();
public Date getPublicationDate();
public boolean hasPublicationDate();
public void setPublicationDate(Date value);
/**
 * Similar content is ContentItems; ContentItem exposes the same idea as getSimilarContentItems.
 */
public ContentItems getSimilarContent();
public boolean hasSimilarContent();
}
