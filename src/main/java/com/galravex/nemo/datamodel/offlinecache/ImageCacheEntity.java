/*
 * Holds a cached image's size, numeric ID, cache state, and both its online and offline URLs, and
 * exposes the image through the Image interface. Callers using Image see the offline URL, while
 * the online URL is reachable only through the extra accessors.
 */
package com.galravex.nemo.datamodel.offlinecache;

import com.galravex.flow.client.core.Image;
import com.galravex.nemo.services.offlinecache.OfflineCacheState;

public class ImageCacheEntity extends CacheEntity implements Image {

	/**
	 * New entities start in CACHE_STATE_NONE until setCacheState changes them.
	 */
	private OfflineCacheState	cacheState	= OfflineCacheState.CACHE_STATE_NONE;
	private String				merchantId;
	private String				albumMerchantId;
	String						onlineUrl;
	String						offlineUrl;
	int							width;
	int							height;
	int							id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * The ident is the decimal form of the numeric id, so id 42 gives "42"; the inherited ident
	 * field is not used.
	 */
	@Override
	public String getIdent() {
		return Integer.toString(id);
	}

	@Override
	public int getWidth() {
		return width;
	}

	/**
	 * A width of 0 or less counts as absent, and hasHeight applies the same rule.
	 */
	@Override
	public boolean hasWidth() {
		return width > 0;
	}

	@Override
	public void setWidth(int value) {
		width = value;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public boolean hasHeight() {
		return height > 0;
	}

	@Override
	public void setHeight(int value) {
		height = value;
	}

	@Override
	public String getUrl() {
		return offlineUrl;
	}

	/**
	 * Always true, even while offlineUrl is still null.
	 */
	@Override
	public boolean hasUrl() {
		return true;
	}

	@Override
	public void setUrl(String value) {
		// n.b. this changes the url for the object
		offlineUrl = value;
	}

	public void setOnlineUrl(String value) {
		onlineUrl = value;
	}

	public String getOnlineUrl() {
		return onlineUrl;
	}

	/**
	 * Returns this same instance, so any change made through the clone also changes the original.
	 */
	@Override
	public Image clone() {
		return this;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getAlbumMerchantId() {
		return albumMerchantId;
	}

	public void setAlbumMerchantId(String albumMerchantId) {
		this.albumMerchantId = albumMerchantId;
	}

	public OfflineCacheState getCacheState() {
		return cacheState;
	}

	public void setCacheState(OfflineCacheState cacheState) {
		this.cacheState = cacheState;
	}

}
