/*
 * Presents a native track record through the Track interface, keeping only a long handle and the
 * client in Java while the data is read and written by native methods. Scalar properties (IDs,
 * name, version, counts, flags, track type, dates) are cached in Java fields. The getter and the
 * has method for a property both call its load method while that property's fetched flag is false,
 * and then read the cached field. Related objects such as album, artist, images, playlist, URLs
 * and prices, together with every setter, remove, update and clone, are native and have nothing
 * cached on the Java side. Construction stores the handle and client before updateProperties runs,
 * and finalize hands the handle to releaseCObject.
 */
package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.content.impl.ProtocolListImpl;
import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.ImageListImpl;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.flow.client.flowsongs.TrackType;
import com.galravex.flow.client.paymentprovider.impl.CurrencyAmountImpl;

import java.util.Date;

/**
 * Implementation of FlowSongs track resource definition.
 */
public class TrackImpl implements Track
{
	/**
	 * Every cached property uses the same three fields: the value, a has flag that the has method
	 * returns, and a fetched flag that gates loading. No Java statement in this class assigns any
	 * of them, so until something on the native side fills them they hold Java defaults: null, 0
	 * or false.
	 */
	private String trackID;
	private boolean hasTrackID;
	private boolean isTrackIDFetched;

	private String trackNumber;
	private boolean hasTrackNumber;
	private boolean isTrackNumberFetched;

	private String name;
	private boolean hasName;
	private boolean isNameFetched;

	private String version;
	private boolean hasVersion;
	private boolean isVersionFetched;

	/**
	 * For the int properties, 0 is both the default and a possible stored value.
	 * hasDownloadsRemaining, hasDuration and hasSortOrder read a separate flag, and that flag is
	 * the only Java-visible way to tell the two cases apart.
	 */
	private int downloadsRemaining;
	private boolean hasDownloadsRemaining;
	private boolean isDownloadsRemainingFetched;

	private int duration;
	private boolean hasDuration;
	private boolean isDurationFetched;

	private TrackType trackType;
	private boolean hasTrackType;
	private boolean isTrackTypeFetched;

	private String merchantID;
	private boolean hasMerchantID;
	private boolean isMerchantIDFetched;

	private String merchantTrackID;
	private boolean hasMerchantTrackID;
	private boolean isMerchantTrackIDFetched;

	/**
	 * The boolean properties work the same way: a getter returning false says nothing about the
	 * matching has flag, which is a separate field read only through the has method.
	 */
	private boolean albumPrice;
	private boolean hasAlbumPrice;
	private boolean isAlbumPriceFetched;

	/**
	 * The property name here is IsFavourite, and the usual has and is prefixes are added to it,
	 * which gives hasIsFavourite and isIsFavouriteFetched.
	 */
	private boolean isFavourite;
	private boolean hasIsFavourite;
	private boolean isIsFavouriteFetched;

	private boolean canPurchase;
	private boolean hasCanPurchase;
	private boolean isCanPurchaseFetched;

	private int sortOrder;
	private boolean hasSortOrder;
	private boolean isSortOrderFetched;

	/**
	 * The Date getters return the cached Date object itself, not a copy, so a caller that mutates
	 * it changes what later calls to the same getter return.
	 */
	private Date streamingReleaseDate;
	private boolean hasStreamingReleaseDate;
	private boolean isStreamingReleaseDateFetched;

	private Date sortDate;
	private boolean hasSortDate;
	private boolean isSortDateFetched;

	private Date lastDownloadDate;
	private boolean hasLastDownloadDate;
	private boolean isLastDownloadDateFetched;

	private Date taggedDate;
	private boolean hasTaggedDate;
	private boolean isTaggedDateFetched;

	private Date purchaseDate;
	private boolean hasPurchaseDate;
	private boolean isPurchaseDateFetched;

	/**
	 * Holds the value received at construction. No Java code in this class reads it beyond storing
	 * it, so its meaning rests with the native methods.
	 */
	protected long cObject;
	/**
	 * Typed as the Client interface, although the constructor accepts only a ClientImpl.
	 */
	protected Client client;

	/**
	 * Both fields are assigned before updateProperties, so that native method runs with the handle
	 * and client already in place. If a subclass overrode updateProperties, Java would call that
	 * override here, before the subclass constructor body runs.
	 */
	public TrackImpl(long cObject, ClientImpl client) {
		this.cObject = cObject;
		this.client = client;
		updateProperties();
	}

	/**
	 * Narrows Object.clone's return type to TrackImpl and makes it public. The copy is produced
	 * entirely by native code.
	 */
	@Override
	public native TrackImpl clone();

	/**
	 * Releases the handle when the garbage collector finalizes the object, so when that happens is
	 * up to the collector. No other Java code in this class calls releaseCObject.
	 */
	@Override
	protected void finalize() {
		releaseCObject();
	}

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#getAlbum()
	 */
	@Override
	public native AlbumImpl getAlbum();

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#getAlbumPrice()
	 */
	@Override
	public boolean getAlbumPrice() {
		// Loads lazily on first use. With isAlbumPriceFetched false, the call goes through
		// loadAlbumPrice; once the flag is true, later calls return the cached field without
		// crossing into native code. If the flag stays false, every call loads again.
		if (!isAlbumPriceFetched) {
			loadAlbumPrice();
		}
		return albumPrice;
	}

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#getArtist()
	 */
	@Override
	public native ArtistImpl getArtist();

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#getCanPurchase()
	 */
	@Override
	public boolean getCanPurchase() {
		// Follows the same lazy pattern. canPurchase shares loadCanPurchase with hasCanPurchase,
		// so once either call has set the fetched flag, the other skips loading.
		if (!isCanPurchaseFetched) {
			loadCanPurchase();
		}
		return canPurchase;
	}

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#getDetails()
	 */
	@Override
	public native TrackImpl getDetails();

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#getDownloadFormats()
	 */
	@Override
	public native ProtocolListImpl getDownloadFormats();

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#getDownloadUrl()
	 */
	@Override
	public native DownloadUrlImpl getDownloadUrl();

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#getDownloadsRemaining()
	 */
	@Override
	public int getDownloadsRemaining() {
		// The int defaults to 0 before anything is stored, so hasDownloadsRemaining is needed to
		// know whether a returned 0 is a real count.
		if (!isDownloadsRemainingFetched) {
			loadDownloadsRemaining();
		}
		return downloadsRemaining;
	}

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#getDuration()
	 */
	@Override
	public int getDuration() {
		// Example: on a fresh track, getDuration sees isDurationFetched false, calls loadDuration,
		// then returns duration. If that load set the flag, a second call returns the same int
		// directly, and a later hasDuration reads its flag without another load.
		if (!isDurationFetched) {
			loadDuration();
		}
		return duration;
	}

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#getImages()
	 */
	@Override
	public native ImageListImpl getImages();

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#getIsFavourite()
	 */
	@Override
	public boolean getIsFavourite() {
		if (!isIsFavouriteFetched) {
			loadIsFavourite();
		}
		return isFavourite;
	}

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#getLastDownloadDate()
	 */
	@Override
	public Date getLastDownloadDate() {
		// Returns null while no Date has been stored in the field, since that is the field's
		// default. Check hasLastDownloadDate or test for null before using the result.
		if (!isLastDownloadDateFetched) {
			loadLastDownloadDate();
		}
		return lastDownloadDate;
	}

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#getMerchantID()
	 */
	@Override
	public String getMerchantID() {
		// String properties come back null, the field default, when nothing has been stored.
		// hasMerchantID reports the separate has flag.
		if (!isMerchantIDFetched) {
			loadMerchantID();
		}
		return merchantID;
	}

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#getMerchantTrackID()
	 */
	@Override
	public String getMerchantTrackID() {
		if (!isMerchantTrackIDFetched) {
			loadMerchantTrackID();
		}
		return merchantTrackID;
	}

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#getName()
	 */
	@Override
	public String getName() {
		if (!isNameFetched) {
			loadName();
		}
		return name;
	}

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#getOfflineStreamingUrl()
	 */
	@Override
	public native StreamingUrlImpl getOfflineStreamingUrl();

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#getPlaylist()
	 */
	@Override
	public native PlaylistImpl getPlaylist();

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#getPreviewUrl()
	 */
	@Override
	public native PreviewUrlImpl getPreviewUrl();

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#getPrice()
	 */
	@Override
	public native CurrencyAmountImpl getPrice();

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#getPurchaseDate()
	 */
	@Override
	public Date getPurchaseDate() {
		if (!isPurchaseDateFetched) {
			loadPurchaseDate();
		}
		return purchaseDate;
	}

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#getPurchasePrice()
	 */
	@Override
	public native CurrencyAmountImpl getPurchasePrice();

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#getSortDate()
	 */
	@Override
	public Date getSortDate() {
		if (!isSortDateFetched) {
			loadSortDate();
		}
		return sortDate;
	}

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#getSortOrder()
	 */
	@Override
	public int getSortOrder() {
		if (!isSortOrderFetched) {
			loadSortOrder();
		}
		return sortOrder;
	}

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#getStreamingReleaseDate()
	 */
	@Override
	public Date getStreamingReleaseDate() {
		if (!isStreamingReleaseDateFetched) {
			loadStreamingReleaseDate();
		}
		return streamingReleaseDate;
	}

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#getStreamingUrl()
	 */
	@Override
	public native StreamingUrlImpl getStreamingUrl();

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#getTaggedDate()
	 */
	@Override
	public Date getTaggedDate() {
		if (!isTaggedDateFetched) {
			loadTaggedDate();
		}
		return taggedDate;
	}

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#getTrackID()
	 */
	@Override
	public String getTrackID() {
		// setTrackID is native, and this class's Java code never clears isTrackIDFetched. Whether
		// a later getTrackID sees a newly set value therefore depends on the native side updating
		// the cached field.
		if (!isTrackIDFetched) {
			loadTrackID();
		}
		return trackID;
	}

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#getTrackNumber()
	 */
	@Override
	public String getTrackNumber() {
		if (!isTrackNumberFetched) {
			loadTrackNumber();
		}
		return trackNumber;
	}

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#getTrackType()
	 */
	@Override
	public TrackType getTrackType() {
		// Returns the cached TrackType reference, which is null while nothing has been stored.
		if (!isTrackTypeFetched) {
			loadTrackType();
		}
		return trackType;
	}

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#getVersion()
	 */
	@Override
	public String getVersion() {
		if (!isVersionFetched) {
			loadVersion();
		}
		return version;
	}

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#hasAlbum()
	 */
	@Override
	public native boolean hasAlbum();

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#hasAlbumPrice()
	 */
	@Override
	public boolean hasAlbumPrice() {
		// Triggers the same loadAlbumPrice as getAlbumPrice, so a has check costs a native call
		// only while the property has not been fetched.
		if (!isAlbumPriceFetched) {
			loadAlbumPrice();
		}
		return hasAlbumPrice;
	}

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#hasArtist()
	 */
	@Override
	public native boolean hasArtist();

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#hasCanPurchase()
	 */
	@Override
	public boolean hasCanPurchase() {
		if (!isCanPurchaseFetched) {
			loadCanPurchase();
		}
		return hasCanPurchase;
	}

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#hasDetails()
	 */
	@Override
	public native boolean hasDetails();

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#hasDownloadFormats()
	 */
	@Override
	public native boolean hasDownloadFormats();

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#hasDownloadUrl()
	 */
	@Override
	public native boolean hasDownloadUrl();

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#hasDownloadsRemaining()
	 */
	@Override
	public boolean hasDownloadsRemaining() {
		if (!isDownloadsRemainingFetched) {
			loadDownloadsRemaining();
		}
		return hasDownloadsRemaining;
	}

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#hasDuration()
	 */
	@Override
	public boolean hasDuration() {
		if (!isDurationFetched) {
			loadDuration();
		}
		return hasDuration;
	}

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#hasImages()
	 */
	@Override
	public native boolean hasImages();

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#hasIsFavourite()
	 */
	@Override
	public boolean hasIsFavourite() {
		if (!isIsFavouriteFetched) {
			loadIsFavourite();
		}
		return hasIsFavourite;
	}

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#hasLastDownloadDate()
	 */
	@Override
	public boolean hasLastDownloadDate() {
		if (!isLastDownloadDateFetched) {
			loadLastDownloadDate();
		}
		return hasLastDownloadDate;
	}

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#hasMerchantID()
	 */
	@Override
	public boolean hasMerchantID() {
		if (!isMerchantIDFetched) {
			loadMerchantID();
		}
		return hasMerchantID;
	}

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#hasMerchantTrackID()
	 */
	@Override
	public boolean hasMerchantTrackID() {
		if (!isMerchantTrackIDFetched) {
			loadMerchantTrackID();
		}
		return hasMerchantTrackID;
	}

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#hasName()
	 */
	@Override
	public boolean hasName() {
		if (!isNameFetched) {
			loadName();
		}
		return hasName;
	}

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#hasOfflineStreamingUrl()
	 */
	@Override
	public native boolean hasOfflineStreamingUrl();

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#hasPlaylist()
	 */
	@Override
	public native boolean hasPlaylist();

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#hasPreviewUrl()
	 */
	@Override
	public native boolean hasPreviewUrl();

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#hasPrice()
	 */
	@Override
	public native boolean hasPrice();

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#hasPurchaseDate()
	 */
	@Override
	public boolean hasPurchaseDate() {
		if (!isPurchaseDateFetched) {
			loadPurchaseDate();
		}
		return hasPurchaseDate;
	}

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#hasPurchasePrice()
	 */
	@Override
	public native boolean hasPurchasePrice();

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#hasSortDate()
	 */
	@Override
	public boolean hasSortDate() {
		if (!isSortDateFetched) {
			loadSortDate();
		}
		return hasSortDate;
	}

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#hasSortOrder()
	 */
	@Override
	public boolean hasSortOrder() {
		if (!isSortOrderFetched) {
			loadSortOrder();
		}
		return hasSortOrder;
	}

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#hasStreamingReleaseDate()
	 */
	@Override
	public boolean hasStreamingReleaseDate() {
		if (!isStreamingReleaseDateFetched) {
			loadStreamingReleaseDate();
		}
		return hasStreamingReleaseDate;
	}

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#hasStreamingUrl()
	 */
	@Override
	public native boolean hasStreamingUrl();

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#hasTaggedDate()
	 */
	@Override
	public boolean hasTaggedDate() {
		if (!isTaggedDateFetched) {
			loadTaggedDate();
		}
		return hasTaggedDate;
	}

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#hasTrackID()
	 */
	@Override
	public boolean hasTrackID() {
		// Reads hasTrackID, a field kept apart from trackID. A true flag and a non-null ID are not
		// tied together by any Java code here.
		if (!isTrackIDFetched) {
			loadTrackID();
		}
		return hasTrackID;
	}

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#hasTrackNumber()
	 */
	@Override
	public boolean hasTrackNumber() {
		if (!isTrackNumberFetched) {
			loadTrackNumber();
		}
		return hasTrackNumber;
	}

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#hasTrackType()
	 */
	@Override
	public boolean hasTrackType() {
		if (!isTrackTypeFetched) {
			loadTrackType();
		}
		return hasTrackType;
	}

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#hasVersion()
	 */
	@Override
	public boolean hasVersion() {
		// The last of the cached properties. Its getter and has method share loadVersion and the
		// isVersionFetched gate, like all the others above.
		if (!isVersionFetched) {
			loadVersion();
		}
		return hasVersion;
	}

	/**
	 * Called from the constructor after cObject and client are stored. Because it is protected, a
	 * subclass could override it, and the override would be the one called there.
	 */
	protected native void updateProperties();
	/**
	 * There is one public load method per cached property, each called by that property's getter
	 * and has method while its fetched flag is false. Being public, they can also be called
	 * directly.
	 */
	public native void loadTrackID();
	public native void loadTrackNumber();
	public native void loadName();
	public native void loadVersion();
	public native void loadDownloadsRemaining();
	public native void loadDuration();
	public native void loadTrackType();
	public native void loadMerchantID();
	public native void loadMerchantTrackID();
	public native void loadAlbumPrice();
	public native void loadIsFavourite();
	public native void loadCanPurchase();
	public native void loadSortOrder();
	public native void loadStreamingReleaseDate();
	public native void loadSortDate();
	public native void loadLastDownloadDate();
	public native void loadTaggedDate();
	public native void loadPurchaseDate();
	/**
	 * Called from finalize. It is public, so other code can call it as well.
	 */
	public native void releaseCObject();

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#remove()
	 */
	@Override
	public native void remove();

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#removeFromFavourites()
	 */
	@Override
	public native void removeFromFavourites();

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#setAlbumPrice(boolean)
	 */
	@Override
	public native void setAlbumPrice(boolean paramAlbumPrice);

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#setCanPurchase(boolean)
	 */
	@Override
	public native void setCanPurchase(boolean paramCanPurchase);

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#setDownloadsRemaining(int)
	 */
	@Override
	public native void setDownloadsRemaining(int paramDownloadsRemaining);

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#setDuration(int)
	 */
	@Override
	public native void setDuration(int paramDuration);

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#setIsFavourite(boolean)
	 */
	@Override
	public native void setIsFavourite(boolean paramIsFavourite);

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#setLastDownloadDate(java.util.Date)
	 */
	@Override
	public native void setLastDownloadDate(Date paramLastDownloadDate);

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#setMerchantID(java.lang.String)
	 */
	@Override
	public native void setMerchantID(String paramMerchantID);

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#setMerchantTrackID(java.lang.String)
	 */
	@Override
	public native void setMerchantTrackID(String paramMerchantTrackID);

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#setName(java.lang.String)
	 */
	@Override
	public native void setName(String paramName);

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#setPurchaseDate(java.util.Date)
	 */
	@Override
	public native void setPurchaseDate(Date paramPurchaseDate);

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#setSortDate(java.util.Date)
	 */
	@Override
	public native void setSortDate(Date paramSortDate);

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#setSortOrder(int)
	 */
	@Override
	public native void setSortOrder(int paramSortOrder);

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#setStreamingReleaseDate(java.util.Date)
	 */
	@Override
	public native void setStreamingReleaseDate(Date paramStreamingReleaseDate);

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#setTaggedDate(java.util.Date)
	 */
	@Override
	public native void setTaggedDate(Date paramTaggedDate);

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#setTrackID(java.lang.String)
	 */
	@Override
	public native void setTrackID(String paramTrackID);

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#setTrackNumber(java.lang.String)
	 */
	@Override
	public native void setTrackNumber(String paramTrackNumber);

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#setTrackType(com.galravex.flow.client.flowsongs.TrackType)
	 */
	@Override
	public native void setTrackType(TrackType paramTrackType);

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#setVersion(java.lang.String)
	 */
	@Override
	public native void setVersion(String paramVersion);

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Track#update(com.galravex.flow.client.flowsongs.Track)
	 */
	@Override
	public native void update(Track paramTrack);


}
