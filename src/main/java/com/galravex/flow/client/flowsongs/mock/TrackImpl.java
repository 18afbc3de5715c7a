/*
 * Supplies a Track with no real data, for code that reads track metadata, prices, dates and links
 * without a server. Scalar getters return zero, false, an empty string or TrackType.UNKNOWN.
 * Object getters build a new empty mock on each call, and list getters return the immutable empty
 * list. Every has-check returns false, and every setter, remove, removeFromFavourites and update
 * call returns without effect, so no value that is set is read back. RecentTrackImpl extends this
 * class, so its track getters behave the same.
 */
package com.galravex.flow.client.flowsongs.mock;

import com.galravex.flow.client.content.Protocol;
import com.galravex.flow.client.core.Image;
import com.galravex.flow.client.flowsongs.Album;
import com.galravex.flow.client.flowsongs.Artist;
import com.galravex.flow.client.flowsongs.DownloadUrl;
import com.galravex.flow.client.flowsongs.Playlist;
import com.galravex.flow.client.flowsongs.PreviewUrl;
import com.galravex.flow.client.flowsongs.StreamingUrl;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.flow.client.flowsongs.TrackType;
import com.galravex.flow.client.paymentprovider.CurrencyAmount;
import com.galravex.flow.client.paymentprovider.mock.CurrencyAmountImpl;

import java.util.Collections;
import java.util.Date;

/**
 * A Mock implementation of the Track interface
 */
public class TrackImpl implements Track {
	// BEGIN MOCK CREATE
	// END MOCK CREATE

	// BEGIN MOCK UNKNOWN
	// END MOCK UNKNOWN

	// BEGIN MOCK TrackImpl

    @Override
	public Track clone()
	{
		// There is no state to copy, so a clone is just a fresh instance.
		return new TrackImpl();
	}

    @Override
	public Album getAlbum()
	{
		// A new AlbumImpl is built per call, so getAlbum() == getAlbum() is false, and matching by
		// identity across calls never succeeds.
		return new AlbumImpl();
	}

    @Override
	public boolean getAlbumPrice()
	{
		return false;
	}

    @Override
	public Artist getArtist()
	{
		return new ArtistImpl();
	}

    @Override
	public boolean getCanPurchase()
	{
		return false;
	}

    @Override
	public Track getDetails()
	{
		// A new TrackImpl is returned rather than this, so edits made to the details object never
		// reach this track.
		return new TrackImpl();
	}

    @Override
	public java.util.List<Protocol> getDownloadFormats()
	{
		// The list is immutable, so adding a format throws UnsupportedOperationException.
		return Collections.emptyList();
	}

    @Override
	public DownloadUrl getDownloadUrl()
	{
		return new DownloadUrlImpl();
	}

    @Override
	public int getDownloadsRemaining()
	{
		// Reads 0 while hasDownloadsRemaining is false, so only a caller that skips the has-check
		// sees the 0 as a real count.
		return 0;
	}

    @Override
	public int getDuration()
	{
		// The duration is 0, so integer arithmetic that divides by it, such as a progress ratio,
		// throws ArithmeticException.
		return 0;
	}

    @Override
	public java.util.List<Image> getImages()
	{
		return Collections.emptyList();
	}

    @Override
	public boolean getIsFavourite()
	{
		return false;
	}

    @Override
	public java.util.Date getLastDownloadDate()
	{
		// new Date() is the time of the call, so two calls return different instants even though
		// hasLastDownloadDate reports false. The other date getters behave the same.
		return new Date();
	}

    @Override
	public String getMerchantID()
	{
		return "";
	}

    @Override
	public String getMerchantTrackID()
	{
		return "";
	}

    @Override
	public String getName()
	{
		return "";
	}

    @Override
	public StreamingUrl getOfflineStreamingUrl()
	{
		return new StreamingUrlImpl();
	}

    @Override
	public Playlist getPlaylist()
	{
		// The PlaylistImpl is built only when asked for, so Track and Playlist mocks that reach
		// each other through getters never recurse during construction.
		return new PlaylistImpl();
	}

    @Override
	public PreviewUrl getPreviewUrl()
	{
		return new PreviewUrlImpl();
	}

    @Override
	public CurrencyAmount getPrice()
	{
		// Price and purchase price are separate new CurrencyAmountImpl objects, never shared
		// between calls.
		return new CurrencyAmountImpl();
	}

    @Override
	public java.util.Date getPurchaseDate()
	{
		return new Date();
	}

    @Override
	public CurrencyAmount getPurchasePrice()
	{
		return new CurrencyAmountImpl();
	}

    @Override
	public java.util.Date getSortDate()
	{
		return new Date();
	}

    @Override
	public int getSortOrder()
	{
		return 0;
	}

    @Override
	public java.util.Date getStreamingReleaseDate()
	{
		return new Date();
	}

    @Override
	public StreamingUrl getStreamingUrl()
	{
		return new StreamingUrlImpl();
	}

    @Override
	public java.util.Date getTaggedDate()
	{
		return new Date();
	}

    @Override
	public String getTrackID()
	{
		return "";
	}

    @Override
	public String getTrackNumber()
	{
		return "";
	}

    @Override
	public TrackType getTrackType()
	{
		// UNKNOWN is returned instead of null, so code can switch on the type without a null
		// check.
		return TrackType.UNKNOWN;
	}

    @Override
	public String getVersion()
	{
		return "";
	}

    @Override
	public boolean hasAlbum()
	{
		// false while getAlbum still returns a non-null AlbumImpl, so presence must be judged by
		// the has-check, not by a null test. The same holds for each has-check below.
		return false;
	}

    @Override
	public boolean hasAlbumPrice()
	{
		return false;
	}

    @Override
	public boolean hasArtist()
	{
		return false;
	}

    @Override
	public boolean hasCanPurchase()
	{
		return false;
	}

    @Override
	public boolean hasDetails()
	{
		return false;
	}

    @Override
	public boolean hasDownloadFormats()
	{
		return false;
	}

    @Override
	public boolean hasDownloadUrl()
	{
		return false;
	}

    @Override
	public boolean hasDownloadsRemaining()
	{
		return false;
	}

    @Override
	public boolean hasDuration()
	{
		return false;
	}

    @Override
	public boolean hasImages()
	{
		return false;
	}

    @Override
	public boolean hasIsFavourite()
	{
		return false;
	}

    @Override
	public boolean hasLastDownloadDate()
	{
		return false;
	}

    @Override
	public boolean hasMerchantID()
	{
		return false;
	}

    @Override
	public boolean hasMerchantTrackID()
	{
		return false;
	}

    @Override
	public boolean hasName()
	{
		return false;
	}

    @Override
	public boolean hasOfflineStreamingUrl()
	{
		return false;
	}

    @Override
	public boolean hasPlaylist()
	{
		return false;
	}

    @Override
	public boolean hasPreviewUrl()
	{
		return false;
	}

    @Override
	public boolean hasPrice()
	{
		return false;
	}

    @Override
	public boolean hasPurchaseDate()
	{
		return false;
	}

    @Override
	public boolean hasPurchasePrice()
	{
		return false;
	}

    @Override
	public boolean hasSortDate()
	{
		return false;
	}

    @Override
	public boolean hasSortOrder()
	{
		return false;
	}

    @Override
	public boolean hasStreamingReleaseDate()
	{
		return false;
	}

    @Override
	public boolean hasStreamingUrl()
	{
		return false;
	}

    @Override
	public boolean hasTaggedDate()
	{
		return false;
	}

    @Override
	public boolean hasTrackID()
	{
		return false;
	}

    @Override
	public boolean hasTrackNumber()
	{
		return false;
	}

    @Override
	public boolean hasTrackType()
	{
		return false;
	}

    @Override
	public boolean hasVersion()
	{
		return false;
	}

    @Override
	public void remove()
	{
	}

    @Override
	public void removeFromFavourites()
	{
	}

    @Override
	public void setAlbumPrice(boolean albumPrice)
	{
	}

    /**
     * setCanPurchase(true) is not stored, and getCanPurchase stays false.
     */
    @Override
	public void setCanPurchase(boolean canPurchase)
	{
	}

    @Override
	public void setDownloadsRemaining(int downloadsRemaining)
	{
	}

    @Override
	public void setDuration(int duration)
	{
	}

    @Override
	public void setIsFavourite(boolean isFavourite)
	{
	}

    @Override
	public void setLastDownloadDate(java.util.Date lastDownloadDate)
	{
	}

    @Override
	public void setMerchantID(String merchantID)
	{
	}

    @Override
	public void setMerchantTrackID(String merchantTrackID)
	{
	}

    @Override
	public void setName(String name)
	{
	}

    @Override
	public void setPurchaseDate(java.util.Date purchaseDate)
	{
	}

    @Override
	public void setSortDate(java.util.Date sortDate)
	{
	}

    @Override
	public void setSortOrder(int sortOrder)
	{
	}

    @Override
	public void setStreamingReleaseDate(java.util.Date streamingReleaseDate)
	{
	}

    @Override
	public void setTaggedDate(java.util.Date taggedDate)
	{
	}

    @Override
	public void setTrackID(String trackID)
	{
	}

    @Override
	public void setTrackNumber(String trackNumber)
	{
	}

    @Override
	public void setTrackType(TrackType trackType)
	{
	}

    @Override
	public void setVersion(String version)
	{
	}

    /**
     * src is ignored, so update leaves this track unchanged, even for null.
     */
    @Override
	public void update(Track src)
	{
	}

	// END MOCK TrackImpl

}
