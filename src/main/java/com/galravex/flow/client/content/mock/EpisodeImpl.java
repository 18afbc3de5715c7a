/*
 * An episode with no fields: getters return empty strings, zero, false, ContentType.UNKNOWN, an
 * immutable empty list or a new blank object, has checks return false, and setters discard their
 * argument. Each call builds new objects, so results from two calls are never the same instance.
 */
package com.galravex.flow.client.content.mock;

import com.galravex.flow.client.content.ContentItems;
import com.galravex.flow.client.content.ContentType;
import com.galravex.flow.client.content.Episode;
import com.galravex.flow.client.content.Protocol;
import com.galravex.flow.client.content.ShowItem;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public class EpisodeImpl implements Episode {

	public Episode clone() {
		return new EpisodeImpl();
	}

	public String getContentItemID() {
		return "";
	}

	public ContentType getContentType() {
		return ContentType.UNKNOWN;
	}

	public String getDescription() {
		return "";
	}

	/**
	 * Returns another new EpisodeImpl, so following getDetails in a loop never ends on null.
	 */
	public Episode getDetails() {
		return new EpisodeImpl();
	}

	public int getDuration() {
		return 0;
	}

	public boolean getIsRecordable() {
		return false;
	}

	public String getLastUpdatedBy() {
		return "";
	}

	/**
	 * A new Date for the moment of each call, as getPublicationDate also returns, while both
	 * matching has checks report false.
	 */
	public Date getLastUpdatedTime() {
		return new Date();
	}

	public String getName() {
		return "";
	}

	public ShowItem getParent() {
		return new ShowItemImpl();
	}

	public List<Protocol> getProtocolInfo() {
		return Collections.emptyList();
	}

	public Date getPublicationDate() {
		return new Date();
	}

	/**
	 * A new empty ContentItemsImpl, so filtering or sorting it also gives empty lists.
	 */
	public ContentItems getSimilarContent() {
		return new ContentItemsImpl();
	}

	public boolean hasContentItemID() {
		return false;
	}

	public boolean hasContentType() {
		return false;
	}

	public boolean hasDescription() {
		return false;
	}

	public boolean hasDetails() {
		return false;
	}

	public boolean hasDuration() {
		return false;
	}

	public boolean hasIsRecordable() {
		return false;
	}

	public boolean hasLastUpdatedBy() {
		return false;
	}

	public boolean hasLastUpdatedTime() {
		return false;
	}

	public boolean hasName() {
		return false;
	}

	public boolean hasParent() {
		return false;
	}

	public boolean hasProtocolInfo() {
		return false;
	}

	public boolean hasPublicationDate() {
		return false;
	}

	public boolean hasSimilarContent() {
		return false;
	}

	/**
	 * Details, parent, similar content and protocol info have no setters, and the setters that do
	 * exist all discard their input, so state never changes.
	 */
	public void setContentItemID(String contentItemID) {
	}

	public void setContentType(ContentType contentType) {
	}

	public void setDescription(String description) {
	}

	public void setDuration(int duration) {
	}

	public void setIsRecordable(boolean isRecordable) {
	}

	public void setLastUpdatedBy(String lastUpdatedBy) {
	}

	public void setLastUpdatedTime(Date lastUpdatedTime) {
	}

	public void setName(String name) {
	}

	public void setPublicationDate(Date publicationDate) {
	}

}
