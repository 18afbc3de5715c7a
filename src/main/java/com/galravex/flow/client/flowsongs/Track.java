/*
 * Describes one track: its identity, names and numbers, prices, dates, linked album, artist and
 * playlist, and its preview, streaming, offline and download addresses. Every value has a
 * has-method beside its getter, so presence can be checked even for primitives such as duration or
 * sort order. Only plain values have setters: strings, numbers, booleans, dates and the track
 * type. Linked objects and prices are read-only here. remove, removeFromFavourites and update act
 * on the track as a whole.
 */
package com.galravex.flow.client.flowsongs;

import com.galravex.flow.client.content.Protocol;
import com.galravex.flow.client.core.Image;
import com.galravex.flow.client.paymentprovider.CurrencyAmount;

import java.util.Date;
import java.util.List;

public interface Track {

	public Track clone();

	public Album getAlbum();

	/**
	 * Despite the name, this returns a boolean flag, not an amount. Amounts come from getPrice and
	 * getPurchasePrice as CurrencyAmount.
	 */
	public boolean getAlbumPrice();

	public Artist getArtist();

	public boolean getCanPurchase();

	/**
	 * Returns a separate Track object rather than changing this one.
	 */
	public Track getDetails();

	public List<Protocol> getDownloadFormats();

	public DownloadUrl getDownloadUrl();

	public int getDownloadsRemaining();

	public int getDuration();

	public List<Image> getImages();

	public boolean getIsFavourite();

	public Date getLastDownloadDate();

	public String getMerchantID();

	public String getMerchantTrackID();

	public String getName();

	public StreamingUrl getOfflineStreamingUrl();

	public Playlist getPlaylist();

	public PreviewUrl getPreviewUrl();

	public CurrencyAmount getPrice();

	public Date getPurchaseDate();

	public CurrencyAmount getPurchasePrice();

	public Date getSortDate();

	/**
	 * This is an int per track, separate from the TrackSortOrder enum that UserTracks.sortBy
	 * takes.
	 */
	public int getSortOrder();

	public Date getStreamingReleaseDate();

	public StreamingUrl getStreamingUrl();

	public Date getTaggedDate();

	public String getTrackID();

	/**
	 * The track number is a String, not an int, so its type does not restrict it to digits.
	 */
	public String getTrackNumber();

	public TrackType getTrackType();

	public String getVersion();

	public boolean hasAlbum();

	public boolean hasAlbumPrice();

	public boolean hasArtist();

	public boolean hasCanPurchase();

	public boolean hasDetails();

	public boolean hasDownloadFormats();

	public boolean hasDownloadUrl();

	public boolean hasDownloadsRemaining();

	public boolean hasDuration();

	public boolean hasImages();

	public boolean hasIsFavourite();

	public boolean hasLastDownloadDate();

	public boolean hasMerchantID();

	public boolean hasMerchantTrackID();

	public boolean hasName();

	public boolean hasOfflineStreamingUrl();

	public boolean hasPlaylist();

	public boolean hasPreviewUrl();

	public boolean hasPrice();

	public boolean hasPurchaseDate();

	public boolean hasPurchasePrice();

	public boolean hasSortDate();

	public boolean hasSortOrder();

	public boolean hasStreamingReleaseDate();

	public boolean hasStreamingUrl();

	public boolean hasTaggedDate();

	public boolean hasTrackID();

	public boolean hasTrackNumber();

	public boolean hasTrackType();

	public boolean hasVersion();

	public void remove();

	public void removeFromFavourites();

	public void setAlbumPrice(boolean albumPrice);

	public void setCanPurchase(boolean canPurchase);

	public void setDownloadsRemaining(int downloadsRemaining);

	public void setDuration(int duration);

	public void setIsFavourite(boolean isFavourite);

	public void setLastDownloadDate(Date lastDownloadDate);

	public void setMerchantID(String merchantID);

	public void setMerchantTrackID(String merchantTrackID);

	public void setName(String name);

	public void setPurchaseDate(Date purchaseDate);

	public void setSortDate(Date sortDate);

	public void setSortOrder(int sortOrder);

	public void setStreamingReleaseDate(Date streamingReleaseDate);

	public void setTaggedDate(Date taggedDate);

	public void setTrackID(String trackID);

	public void setTrackNumber(String trackNumber);

	public void setTrackType(TrackType trackType);

	public void setVersion(String version);

	/**
	 * update takes a whole Track as its payload rather than single fields.
	 */
	public void update(Track payload);
}
