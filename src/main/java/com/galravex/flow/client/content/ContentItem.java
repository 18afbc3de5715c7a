/*
 * Describes one catalogue entry: its id, names, brand, type, country and language codes, dates,
 * popularity, sort order, and favourite and recordable flags, plus linked episodes, genres,
 * images, labels, protocols and similar items. Most scalar fields come as a get, has and set trio,
 * so check the has-method before trusting a get. A primitive getter such as getPopularity returns
 * a value even when nothing is set. The linked lists, details, parent and the Facebook and Twitter
 * fields have no setter.
 */
package com.galravex.flow.client.content;

import com.galravex.flow.client.core.Image;
import com.galravex.flow.client.core.Label;

import java.util.Date;
import java.util.List;

public interface ContentItem {
public ContentItem clone();
public String getBrand();
public boolean hasBrand();
public void setBrand(String value);
/**
 * Generic details come back as another ContentItem; narrower LiveRadioItem and ShowItem details
 * follow further down, each with its own has-check.
 */
public ContentItem getContentItemDetails();
public boolean hasContentItemDetails();
public String getContentItemID();
public boolean hasContentItemID();
public void setContentItemID(String value);
/**
 * The type is held both as the ContentType enum and as free text in ContentTypeText, with a
 * separate setter for each.
 */
public ContentType getContentType();
public boolean hasContentType();
public void setContentType(ContentType value);
public String getContentTypeText();
public boolean hasContentTypeText();
public void setContentTypeText(String value);
/**
 * The country code and its text form are separate fields with separate setters, the same pattern
 * as the language code further down.
 */
public String getCountryCode();
public boolean hasCountryCode();
public void setCountryCode(String value);
public String getCountryCodeText();
public boolean hasCountryCodeText();
public void setCountryCodeText(String value);
/**
 * Deleted time is a nullable-style Date field; check hasDeletedTime before reading it.
 */
public Date getDeletedTime();
public boolean hasDeletedTime();
public void setDeletedTime(Date value);
public String getDescription();
public boolean hasDescription();
public void setDescription(String value);
public String getDisplayName();
public boolean hasDisplayName();
public void setDisplayName(String value);
public List<Episode> getEpisodes();
public boolean hasEpisodes();
public String getFacebook();
public boolean hasFacebook();
public List<Genre> getGenres();
public boolean hasGenres();
public List<Image> getImages();
public boolean hasImages();
/**
 * hasIsFavourite tells an unset flag from false, which the boolean getter alone cannot.
 */
public boolean getIsFavourite();
public boolean hasIsFavourite();
public void setIsFavourite(boolean value);
public boolean getIsRecordable();
public boolean hasIsRecordable();
public void setIsRecordable(boolean value);
public List<Label> getLabels();
public boolean hasLabels();
public String getLanguageCode();
public boolean hasLanguageCode();
public void setLanguageCode(String value);
public String getLanguageCodeText();
public boolean hasLanguageCodeText();
public void setLanguageCodeText(String value);
public LiveRadioItem getLiveRadioItemDetails();
public boolean hasLiveRadioItemDetails();
public String getName();
public boolean hasName();
public void setName(String value);
/**
 * The parent is a ShowItem, so an item can point up to a show; there is no setter for it.
 */
public ShowItem getParent();
public boolean hasParent();
public String getPcdRef();
public boolean hasPcdRef();
public void setPcdRef(String value);
public String getPlacename();
public boolean hasPlacename();
public void setPlacename(String value);
/**
 * Popularity and sort order are primitive ints; use their has-methods to tell a missing value from
 * zero.
 */
public int getPopularity();
public boolean hasPopularity();
public void setPopularity(int value);
/**
 * Stream options come as a list of Protocol entries, one per format or URL.
 */
public List<Protocol> getProtocolInfo();
public boolean hasProtocolInfo();
public Date getPublicationDate();
public boolean hasPublicationDate();
public void setPublicationDate(Date value);
public String getShortName();
public boolean hasShortName();
public void setShortName(String value);
public ShowItem getShowItemDetails();
public boolean hasShowItemDetails();
/**
 * Similar items come back as ContentItems, so the filter and sort methods apply to them directly.
 */
public ContentItems getSimilarContentItems();
public boolean hasSimilarContentItems();
public int getSortOrder();
public boolean hasSortOrder();
public void setSortOrder(int value);
public String getSubBrand();
public boolean hasSubBrand();
public void setSubBrand(String value);
public String getTwitter();
public boolean hasTwitter();
/**
 * User-defined is another primitive boolean, so hasUserDefined is needed to tell unset from false.
 */
public boolean getUserDefined();
public boolean hasUserDefined();
public void setUserDefined(boolean value);
public void removeFromFavourites();
}
