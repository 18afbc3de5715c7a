/*
 * Wraps one native content item handle and exposes its scalar properties, from names and brand to
 * dates, sort order, favourite and recordable flags, through lazy getters. Each getter or
 * has-check asks native code to load a property only while that property's fetched flag is false.
 * Setters and all object-valued accessors, such as genres, episodes, images, similar items and the
 * show or live radio details, are native and keep no Java-side copy. The handle and client are set
 * before updateProperties runs, and finalize releases the handle.
 */
package com.galravex.flow.client.content.impl;

import com.galravex.flow.client.content.ContentItem;
import com.galravex.flow.client.content.ContentType;
import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.ImageListImpl;
import com.galravex.flow.client.core.impl.LabelListImpl;

import java.util.Date;

public class ContentItemImpl implements ContentItem{

  /**
   * Each property is a triple of has flag, fetched flag and value. No Java code here assigns any
   * of them, so they change only through the native methods.
   */
  private boolean hasName;
  private boolean isNameFetched;
  private String name;
  private boolean hasDescription;
  private boolean isDescriptionFetched;
  private String description;
  private boolean hasShortName;
  private boolean isShortNameFetched;
  private String shortName;
  private boolean hasDisplayName;
  private boolean isDisplayNameFetched;
  private String displayName;
  private boolean hasContentItemID;
  private boolean isContentItemIDFetched;
  private String contentItemID;
  private boolean hasBrand;
  private boolean isBrandFetched;
  private String brand;
  private boolean hasSubBrand;
  private boolean isSubBrandFetched;
  private String subBrand;
  private boolean hasCountryCode;
  private boolean isCountryCodeFetched;
  private String countryCode;
  private boolean hasCountryCodeText;
  private boolean isCountryCodeTextFetched;
  private String countryCodeText;
  private boolean hasLanguageCode;
  private boolean isLanguageCodeFetched;
  private String languageCode;
  private boolean hasLanguageCodeText;
  private boolean isLanguageCodeTextFetched;
  private String languageCodeText;
  private boolean hasFacebook;
  private boolean isFacebookFetched;
  private String facebook;
  private boolean hasTwitter;
  private boolean isTwitterFetched;
  private String twitter;
  private boolean hasPlacename;
  private boolean isPlacenameFetched;
  private String placename;
  private boolean hasPcdRef;
  private boolean isPcdRefFetched;
  private String pcdRef;
  private boolean hasUserDefined;
  private boolean isUserDefinedFetched;
  private boolean userDefined;
  private boolean hasSortOrder;
  private boolean isSortOrderFetched;
  private int sortOrder;
  private boolean hasPopularity;
  private boolean isPopularityFetched;
  private int popularity;
  private boolean hasPublicationDate;
  private boolean isPublicationDateFetched;
  private Date publicationDate;
  private boolean hasDeletedTime;
  private boolean isDeletedTimeFetched;
  private Date deletedTime;
  private boolean hasContentType;
  private boolean isContentTypeFetched;
  private ContentType contentType;
  private boolean hasContentTypeText;
  private boolean isContentTypeTextFetched;
  private String contentTypeText;
  private boolean hasIsFavourite;
  private boolean isIsFavouriteFetched;
  private boolean isFavourite;
  private boolean hasIsRecordable;
  private boolean isIsRecordableFetched;
  private boolean isRecordable;

  /**
   * Native handle for this item, read by the native methods through this object and released by
   * finalize.
   */
  protected long cObject;
  /**
   * The client this item was created with, stored as the Client interface even though the
   * constructor requires a ClientImpl.
   */
  protected Client client;

  /**
   * The fields are assigned before updateProperties, so the native call can already see the handle
   * and client.
   */
  public ContentItemImpl(long cObject, ClientImpl client) {
    this.cObject = cObject;
    this.client = client;
    updateProperties();
  }
  protected native void updateProperties();
  /**
   * Release is tied to garbage collection unless releaseCObject, which is public, is called
   * directly.
   */
  protected void finalize() {
    releaseCObject();
  }
  public native void releaseCObject();
  /**
   * This method is native, and the Java code does not touch isIsFavouriteFetched or isFavourite
   * around it, so any change to the cached favourite flag must come from native code.
   */
  public native void removeFromFavourites();
  public native void loadIsRecordable();
  public native void setIsRecordable(boolean isRecordable);
  /**
   * A boolean field defaults to false, so read hasIsRecordable to tell a missing value from a
   * false one.
   */
  public boolean getIsRecordable() {
    if (!isIsRecordableFetched) {
      loadIsRecordable();
    }
    return isRecordable;
  }
  /**
   * This method shares isIsRecordableFetched with getIsRecordable, so calling either one first
   * triggers the single load for both.
   */
  public boolean hasIsRecordable() {
    if (!isIsRecordableFetched) {
      loadIsRecordable();
    }
    return hasIsRecordable;
  }

  public native void loadIsFavourite();
  public native void setIsFavourite(boolean isFavourite);
  /**
   * Example: a first call with isIsFavouriteFetched false runs loadIsFavourite and then returns
   * isFavourite. Once native code sets the flag to true, later calls return the cached field
   * without a native call.
   */
  public boolean getIsFavourite() {
    if (!isIsFavouriteFetched) {
      loadIsFavourite();
    }
    return isFavourite;
  }
  public boolean hasIsFavourite() {
    if (!isIsFavouriteFetched) {
      loadIsFavourite();
    }
    return hasIsFavourite;
  }

  /**
   * The text form of the content type is kept and loaded separately from the ContentType value
   * below.
   */
  public native void loadContentTypeText();
  public native void setContentTypeText(String contentTypeText);
  public String getContentTypeText() {
    if (!isContentTypeTextFetched) {
      loadContentTypeText();
    }
    return contentTypeText;
  }
  public boolean hasContentTypeText() {
    if (!isContentTypeTextFetched) {
      loadContentTypeText();
    }
    return hasContentTypeText;
  }

  public native void loadContentType();
  public native void setContentType(ContentType contentType);
  /**
   * Returns null until a load assigns contentType, since object fields start as null.
   */
  public ContentType getContentType() {
    if (!isContentTypeFetched) {
      loadContentType();
    }
    return contentType;
  }
  public boolean hasContentType() {
    if (!isContentTypeFetched) {
      loadContentType();
    }
    return hasContentType;
  }
  /**
   * Genres and episodes are fetched by native calls on each request, with no fetched flag in this
   * class.
   */
  public native GenreListImpl getGenres();
  public native boolean hasGenres();
  public native EpisodeListImpl getEpisodes();
  public native boolean hasEpisodes();

  /**
   * Dates are held as java.util.Date objects, and the getter hands back the cached reference
   * itself.
   */
  public native void loadDeletedTime();
  public native void setDeletedTime(Date deletedTime);
  public Date getDeletedTime() {
    if (!isDeletedTimeFetched) {
      loadDeletedTime();
    }
    return deletedTime;
  }
  public boolean hasDeletedTime() {
    if (!isDeletedTimeFetched) {
      loadDeletedTime();
    }
    return hasDeletedTime;
  }

  /**
   * Same lazy pattern as deletedTime: the first getPublicationDate or hasPublicationDate call
   * loads the value, and later calls reuse the field once the fetched flag is set.
   */
  public native void loadPublicationDate();
  public native void setPublicationDate(Date publicationDate);
  public Date getPublicationDate() {
    if (!isPublicationDateFetched) {
      loadPublicationDate();
    }
    return publicationDate;
  }
  public boolean hasPublicationDate() {
    if (!isPublicationDateFetched) {
      loadPublicationDate();
    }
    return hasPublicationDate;
  }

  public native void loadPopularity();
  public native void setPopularity(int popularity);
  /**
   * An unset int field is 0, so a popularity of 0 needs hasPopularity to show whether it is real.
   */
  public int getPopularity() {
    if (!isPopularityFetched) {
      loadPopularity();
    }
    return popularity;
  }
  public boolean hasPopularity() {
    if (!isPopularityFetched) {
      loadPopularity();
    }
    return hasPopularity;
  }

  public native void loadSortOrder();
  public native void setSortOrder(int sortOrder);
  /**
   * Same rule as popularity: 0 is both a possible order and the default, so check hasSortOrder.
   */
  public int getSortOrder() {
    if (!isSortOrderFetched) {
      loadSortOrder();
    }
    return sortOrder;
  }
  public boolean hasSortOrder() {
    if (!isSortOrderFetched) {
      loadSortOrder();
    }
    return hasSortOrder;
  }

  public native void loadUserDefined();
  public native void setUserDefined(boolean userDefined);
  /**
   * Returns the cached userDefined field, which is false by default before any native load assigns
   * it.
   */
  public boolean getUserDefined() {
    if (!isUserDefinedFetched) {
      loadUserDefined();
    }
    return userDefined;
  }
  public boolean hasUserDefined() {
    if (!isUserDefinedFetched) {
      loadUserDefined();
    }
    return hasUserDefined;
  }

  public native void loadPcdRef();
  public native void setPcdRef(String pcdRef);
  public String getPcdRef() {
    if (!isPcdRefFetched) {
      loadPcdRef();
    }
    return pcdRef;
  }
  public boolean hasPcdRef() {
    if (!isPcdRefFetched) {
      loadPcdRef();
    }
    return hasPcdRef;
  }

  public native void loadPlacename();
  public native void setPlacename(String placename);
  public String getPlacename() {
    if (!isPlacenameFetched) {
      loadPlacename();
    }
    return placename;
  }
  public boolean hasPlacename() {
    if (!isPlacenameFetched) {
      loadPlacename();
    }
    return hasPlacename;
  }

  /**
   * Twitter and Facebook are read-only here: unlike the other string properties, they have a
   * loader but no setter.
   */
  public native void loadTwitter();
  public String getTwitter() {
    if (!isTwitterFetched) {
      loadTwitter();
    }
    return twitter;
  }
  public boolean hasTwitter() {
    if (!isTwitterFetched) {
      loadTwitter();
    }
    return hasTwitter;
  }

  public native void loadFacebook();
  public String getFacebook() {
    if (!isFacebookFetched) {
      loadFacebook();
    }
    return facebook;
  }
  public boolean hasFacebook() {
    if (!isFacebookFetched) {
      loadFacebook();
    }
    return hasFacebook;
  }

  /**
   * The language and country codes each come with a separate text property, loaded and cached
   * independently, so reading a code never loads its text.
   */
  public native void loadLanguageCodeText();
  public native void setLanguageCodeText(String languageCodeText);
  public String getLanguageCodeText() {
    if (!isLanguageCodeTextFetched) {
      loadLanguageCodeText();
    }
    return languageCodeText;
  }
  public boolean hasLanguageCodeText() {
    if (!isLanguageCodeTextFetched) {
      loadLanguageCodeText();
    }
    return hasLanguageCodeText;
  }

  public native void loadLanguageCode();
  public native void setLanguageCode(String languageCode);
  public String getLanguageCode() {
    if (!isLanguageCodeFetched) {
      loadLanguageCode();
    }
    return languageCode;
  }
  public boolean hasLanguageCode() {
    if (!isLanguageCodeFetched) {
      loadLanguageCode();
    }
    return hasLanguageCode;
  }

  public native void loadCountryCodeText();
  public native void setCountryCodeText(String countryCodeText);
  public String getCountryCodeText() {
    if (!isCountryCodeTextFetched) {
      loadCountryCodeText();
    }
    return countryCodeText;
  }
  public boolean hasCountryCodeText() {
    if (!isCountryCodeTextFetched) {
      loadCountryCodeText();
    }
    return hasCountryCodeText;
  }

  public native void loadCountryCode();
  public native void setCountryCode(String countryCode);
  public String getCountryCode() {
    if (!isCountryCodeFetched) {
      loadCountryCode();
    }
    return countryCode;
  }
  public boolean hasCountryCode() {
    if (!isCountryCodeFetched) {
      loadCountryCode();
    }
    return hasCountryCode;
  }

  /**
   * Brand and sub-brand are cached separately, and loading the sub-brand never marks brand as
   * fetched in Java.
   */
  public native void loadSubBrand();
  public native void setSubBrand(String subBrand);
  public String getSubBrand() {
    if (!isSubBrandFetched) {
      loadSubBrand();
    }
    return subBrand;
  }
  public boolean hasSubBrand() {
    if (!isSubBrandFetched) {
      loadSubBrand();
    }
    return hasSubBrand;
  }

  public native void loadBrand();
  public native void setBrand(String brand);
  public String getBrand() {
    if (!isBrandFetched) {
      loadBrand();
    }
    return brand;
  }
  public boolean hasBrand() {
    if (!isBrandFetched) {
      loadBrand();
    }
    return hasBrand;
  }

  /**
   * The item's own ID is loaded lazily like any other property; Java code does not derive it from
   * cObject.
   */
  public native void loadContentItemID();
  public native void setContentItemID(String contentItemID);
  public String getContentItemID() {
    if (!isContentItemIDFetched) {
      loadContentItemID();
    }
    return contentItemID;
  }
  public boolean hasContentItemID() {
    if (!isContentItemIDFetched) {
      loadContentItemID();
    }
    return hasContentItemID;
  }

  public native void loadDisplayName();
  public native void setDisplayName(String displayName);
  public String getDisplayName() {
    if (!isDisplayNameFetched) {
      loadDisplayName();
    }
    return displayName;
  }
  public boolean hasDisplayName() {
    if (!isDisplayNameFetched) {
      loadDisplayName();
    }
    return hasDisplayName;
  }

  public native void loadShortName();
  public native void setShortName(String shortName);
  public String getShortName() {
    if (!isShortNameFetched) {
      loadShortName();
    }
    return shortName;
  }
  public boolean hasShortName() {
    if (!isShortNameFetched) {
      loadShortName();
    }
    return hasShortName;
  }

  public native void loadDescription();
  public native void setDescription(String description);
  public String getDescription() {
    if (!isDescriptionFetched) {
      loadDescription();
    }
    return description;
  }
  public boolean hasDescription() {
    if (!isDescriptionFetched) {
      loadDescription();
    }
    return hasDescription;
  }

  /**
   * Name, short name, display name and description are four independent caches, and Java code
   * never links their fetched flags.
   */
  public native void loadName();
  public native void setName(String name);
  public String getName() {
    if (!isNameFetched) {
      loadName();
    }
    return name;
  }
  public boolean hasName() {
    if (!isNameFetched) {
      loadName();
    }
    return hasName;
  }
  /**
   * Details and similar items come from native code on every call, and this class keeps no field
   * for them.
   */
  public native ContentItemImpl getContentItemDetails();
  public native ContentItemsImpl getSimilarContentItems();
  public native boolean hasContentItemDetails();
  public native boolean hasSimilarContentItems();

  /**
   * Images, labels and protocol info are native lists exposed through the core and content list
   * wrapper types.
   */
  public native boolean hasImages();
  public native ImageListImpl getImages();
  public native boolean hasLabels();
  public native LabelListImpl getLabels();
  /**
   * clone is overridden with a native method, so the copy is made by native code rather than
   * Object.clone.
   */
  public native ContentItemImpl clone();
  public native boolean hasProtocolInfo();
  public native ProtocolListImpl getProtocolInfo();

  /**
   * The parent, show details and live radio details are typed as ShowItemImpl or LiveRadioItemImpl
   * and come straight from native code.
   */
  public native ShowItemImpl getParent();
  public native boolean hasParent();
  public native ShowItemImpl getShowItemDetails();
  public native boolean hasShowItemDetails();
  public native LiveRadioItemImpl getLiveRadioItemDetails();
  public native boolean hasLiveRadioItemDetails();
}
