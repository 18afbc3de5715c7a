/*
 * A content item with no fields. Each getter returns a fixed blank value: an empty string, zero,
 * false, ContentType.UNKNOWN, an immutable empty list or a new blank object. Each has check
 * returns false, and each setter and removeFromFavourites does nothing. Because nothing is stored,
 * a value passed to a setter is never returned by the matching getter, and results do not depend
 * on call order. Several getters return non-null values while their has check says false, so code
 * that reads without checking still gets an object to work with.
 */
package com.galravex.flow.client.content.mock;

import com.galravex.flow.client.content.ContentItem;
import com.galravex.flow.client.content.ContentItems;
import com.galravex.flow.client.content.ContentType;
import com.galravex.flow.client.content.Episode;
import com.galravex.flow.client.content.Genre;
import com.galravex.flow.client.content.LiveRadioItem;
import com.galravex.flow.client.content.Protocol;
import com.galravex.flow.client.content.ShowItem;
import com.galravex.flow.client.core.Image;
import com.galravex.flow.client.core.Label;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ContentItemImpl implements ContentItem {

	@Override
	public ContentItem clone() {
		return new ContentItemImpl();
	}

	@Override
	public String getBrand() {
		return "";
	}

	@Override
	public ContentItem getContentItemDetails() {
		return new ContentItemImpl();
	}

	@Override
	public String getContentItemID() {
		return "";
	}

	@Override
	public ContentType getContentType() {
		return ContentType.UNKNOWN;
	}

	@Override
	public String getContentTypeText() {
		return "";
	}

	@Override
	public String getCountryCode() {
		return "";
	}

	@Override
	public String getCountryCodeText() {
		return "";
	}

	@Override
	public Date getDeletedTime() {
		return new Date();
	}

	@Override
	public String getDescription() {
		return "";
	}

	@Override
	public String getDisplayName() {
		return "";
	}

	@Override
	public List<Episode> getEpisodes() {
		return Collections.emptyList();
	}

	@Override
	public String getFacebook() {
		return "";
	}

	@Override
	public List<Genre> getGenres() {
		return Collections.emptyList();
	}

	@Override
	public List<Image> getImages() {
		return Collections.emptyList();
	}

	@Override
	public boolean getIsFavourite() {
		return false;
	}

	@Override
	public boolean getIsRecordable() {
		return false;
	}

	@Override
	public List<Label> getLabels() {
		return Collections.emptyList();
	}

	@Override
	public String getLanguageCode() {
		return "";
	}

	@Override
	public String getLanguageCodeText() {
		return "";
	}

	@Override
	public LiveRadioItem getLiveRadioItemDetails() {
		return new LiveRadioItemImpl();
	}

	@Override
	public String getName() {
		return "";
	}

	@Override
	public ShowItem getParent() {
		return new ShowItemImpl();
	}

	@Override
	public String getPcdRef() {
		return "";
	}

	@Override
	public String getPlacename() {
		return "";
	}

	@Override
	public int getPopularity() {
		return 0;
	}

	@Override
	public List<Protocol> getProtocolInfo() {
		return Collections.emptyList();
	}

	@Override
	public Date getPublicationDate() {
		return new Date();
	}

	@Override
	public String getShortName() {
		return "";
	}

	@Override
	public ShowItem getShowItemDetails() {
		return new ShowItemImpl();
	}

	@Override
	public ContentItems getSimilarContentItems() {
		return new ContentItemsImpl();
	}

	@Override
	public int getSortOrder() {
		return 0;
	}

	@Override
	public String getSubBrand() {
		return "";
	}

	@Override
	public String getTwitter() {
		return "";
	}

	@Override
	public boolean getUserDefined() {
		return false;
	}

	@Override
	public boolean hasBrand() {
		return false;
	}

	@Override
	public boolean hasContentItemDetails() {
		return false;
	}

	@Override
	public boolean hasContentItemID() {
		return false;
	}

	@Override
	public boolean hasContentType() {
		return false;
	}

	@Override
	public boolean hasContentTypeText() {
		return false;
	}

	@Override
	public boolean hasCountryCode() {
		return false;
	}

	@Override
	public boolean hasCountryCodeText() {
		return false;
	}

	@Override
	public boolean hasDeletedTime() {
		return false;
	}

	@Override
	public boolean hasDescription() {
		return false;
	}

	@Override
	public boolean hasDisplayName() {
		return false;
	}

	@Override
	public boolean hasEpisodes() {
		return false;
	}

	@Override
	public boolean hasFacebook() {
		return false;
	}

	@Override
	public boolean hasGenres() {
		return false;
	}

	@Override
	public boolean hasImages() {
		return false;
	}

	@Override
	public boolean hasIsFavourite() {
		return false;
	}

	@Override
	public boolean hasIsRecordable() {
		return false;
	}

	@Override
	public boolean hasLabels() {
		return false;
	}

	@Override
	public boolean hasLanguageCode() {
		return false;
	}

	@Override
	public boolean hasLanguageCodeText() {
		return false;
	}

	@Override
	public boolean hasLiveRadioItemDetails() {
		return false;
	}

	@Override
	public boolean hasName() {
		return false;
	}

	@Override
	public boolean hasParent() {
		return false;
	}

	@Override
	public boolean hasPcdRef() {
		return false;
	}

	@Override
	public boolean hasPlacename() {
		return false;
	}

	@Override
	public boolean hasPopularity() {
		return false;
	}

	@Override
	public boolean hasProtocolInfo() {
		return false;
	}

	@Override
	public boolean hasPublicationDate() {
		return false;
	}

	@Override
	public boolean hasShortName() {
		return false;
	}

	@Override
	public boolean hasShowItemDetails() {
		return false;
	}

	@Override
	public boolean hasSimilarContentItems() {
		return false;
	}

	@Override
	public boolean hasSortOrder() {
		return false;
	}

	@Override
	public boolean hasSubBrand() {
		return false;
	}

	@Override
	public boolean hasTwitter() {
		return false;
	}

	@Override
	public boolean hasUserDefined() {
		return false;
	}

	@Override
	public void removeFromFavourites() {
	}

	@Override
	public void setBrand(String brand) {
	}

	@Override
	public void setContentItemID(String contentItemID) {
	}

	@Override
	public void setContentType(ContentType contentType) {
	}

	@Override
	public void setContentTypeText(String contentTypeText) {
	}

	@Override
	public void setCountryCode(String countryCode) {
	}

	@Override
	public void setCountryCodeText(String countryCodeText) {
	}

	@Override
	public void setDeletedTime(Date deletedTime) {
	}

	@Override
	public void setDescription(String description) {
	}

	@Override
	public void setDisplayName(String displayName) {
	}

	@Override
	public void setIsFavourite(boolean isFavourite) {
	}

	@Override
	public void setIsRecordable(boolean isRecordable) {
	}

	@Override
	public void setLanguageCode(String languageCode) {
	}

	@Override
	public void setLanguageCodeText(String languageCodeText) {
	}

	@Override
	public void setName(String name) {
	}

	@Override
	public void setPcdRef(String pcdRef) {
	}

	@Override
	public void setPlacename(String placename) {
	}

	@Override
	public void setPopularity(int popularity) {
	}

	@Override
	public void setPublicationDate(Date publicationDate) {
	}

	@Override
	public void setShortName(String shortName) {
	}

	@Override
	public void setSortOrder(int sortOrder) {
	}

	@Override
	public void setSubBrand(String subBrand) {
	}

	@Override
	public void setUserDefined(boolean userDefined) {
	}

}
