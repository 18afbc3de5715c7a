/*
 * Presents a cached track's album as an Album, delegating each call to the wrapped album when one
 * exists and otherwise answering from values copied out of the track cache entity. Without a
 * wrapped album, only the name, artist name, merchant ID and merchant album ID remain available.
 * The other getters then return null, false or 0, and the setters do nothing.
 * getWrappedObjectIdent keys the entity by merchant album ID, so it follows the same fallback.
 */
package com.galravex.nemo.datamodel.offlinecache;

import com.galravex.flow.client.core.Image;
import com.galravex.flow.client.flowsongs.Album;
import com.galravex.flow.client.flowsongs.AlbumTracks;
import com.galravex.flow.client.flowsongs.AlbumType;
import com.galravex.flow.client.flowsongs.Artist;
import com.galravex.flow.client.flowsongs.DownloadUrl;
import com.galravex.flow.client.flowsongs.MusicGenre;
import com.galravex.flow.client.paymentprovider.CurrencyAmount;

import java.util.Date;
import java.util.List;

/**
 * Wraps an Album into our cache entities so that some of its information
 * is kept even without the wrapped album.
 * 
 */
public class AlbumWrapperImpl extends WrapperCacheEntity<Album> implements Album {
	/**
	 * These are snapshot values taken from the TrackCacheEntity at construction. They are final,
	 * so no setter changes them.
	 */
	private final String	name;
	private final String	artistName;
	private final String	albumMerchantId;
	private final String	merchantId;

	/**
	 * The wrapped album is set only when the track entity has a wrapped track. The cache state and
	 * the four fallback values are copied in every case, so an unwrapped instance still knows its
	 * state and names.
	 */
	public AlbumWrapperImpl(TrackCacheEntity trackCacheEntity) {
		if (trackCacheEntity.getWrappedObject() != null)
			super.setWrappedObject(trackCacheEntity.getWrappedObject().getAlbum());
		super.setCacheState(trackCacheEntity.getCacheState());
		this.name = trackCacheEntity.getAlbumName();
		this.artistName = trackCacheEntity.getArtistName();
		this.albumMerchantId = trackCacheEntity.getAlbumMerchantAlbumId();
		this.merchantId = trackCacheEntity.getAlbumMerchantId();
	}

	/**
	 * Returns the wrapped album's merchant album ID when an album is wrapped and the cached one
	 * otherwise, so the ident is null if neither source has a value.
	 */
	@Override
	public String getWrappedObjectIdent() {
		return getMerchantAlbumID();
	}

	@Override
	public String getAlbumID() {
		return wrappedObject != null ? wrappedObject.getAlbumID() : null;
	}

	@Override
	public boolean hasAlbumID() {
		return wrappedObject != null ? wrappedObject.hasAlbumID() : false;
	}

	/**
	 * Like every setter in this class, this silently does nothing when no album is wrapped.
	 */
	@Override
	public void setAlbumID(String value) {
		if (wrappedObject != null)
			wrappedObject.setAlbumID(value);
	}

	@Override
	public AlbumType getAlbumType() {
		return wrappedObject != null ? wrappedObject.getAlbumType() : null;
	}

	@Override
	public boolean hasAlbumType() {
		return wrappedObject != null ? wrappedObject.hasAlbumType() : false;
	}

	@Override
	public void setAlbumType(AlbumType value) {
		if (wrappedObject != null)
			wrappedObject.setAlbumType(value);
	}

	/**
	 * Falls back to the cached album name when no album is wrapped. hasName, by contrast, reports
	 * false whenever no album is wrapped.
	 */
	@Override
	public String getName() {
		return wrappedObject != null ? wrappedObject.getName() : name;
	}

	@Override
	public boolean hasName() {
		return wrappedObject != null ? wrappedObject.hasName() : false;
	}

	@Override
	public void setName(String value) {
		if (wrappedObject != null)
			wrappedObject.setName(value);
	}

	@Override
	public String getVersion() {
		return wrappedObject != null ? wrappedObject.getVersion() : null;
	}

	@Override
	public boolean hasVersion() {
		return wrappedObject != null ? wrappedObject.hasVersion() : false;
	}

	@Override
	public void setVersion(String value) {
		if (wrappedObject != null)
			wrappedObject.setVersion(value);
	}

	@Override
	public String getRecordLabel() {
		return wrappedObject != null ? wrappedObject.getRecordLabel() : null;
	}

	@Override
	public boolean hasRecordLabel() {
		return wrappedObject != null ? wrappedObject.hasRecordLabel() : false;
	}

	@Override
	public void setRecordLabel(String value) {
		if (wrappedObject != null)
			wrappedObject.setRecordLabel(value);
	}

	/**
	 * Returns 0 when no album is wrapped; use hasReleaseYear to tell that case from a real year.
	 */
	@Override
	public int getReleaseYear() {
		return wrappedObject != null ? wrappedObject.getReleaseYear() : 0;
	}

	@Override
	public boolean hasReleaseYear() {
		return wrappedObject != null ? wrappedObject.hasReleaseYear() : false;
	}

	@Override
	public void setReleaseYear(int value) {
		if (wrappedObject != null)
			wrappedObject.setReleaseYear(value);
	}

	@Override
	public String getMerchantID() {
		return wrappedObject != null ? wrappedObject.getMerchantID() : merchantId;
	}

	/**
	 * True when the wrapped album reports a merchant ID or the cached value is non-null. The
	 * cached value counts even while an album is wrapped.
	 */
	@Override
	public boolean hasMerchantID() {
		return (wrappedObject != null && wrappedObject.hasMerchantID()) || (merchantId != null);
	}

	@Override
	public void setMerchantID(String value) {
		if (wrappedObject != null)
			wrappedObject.setMerchantID(value);
	}

	@Override
	public String getMerchantAlbumID() {
		return wrappedObject != null ? wrappedObject.getMerchantAlbumID() : albumMerchantId;
	}

	/**
	 * Uses the same rule as hasMerchantID, applied to the cached merchant album ID.
	 */
	@Override
	public boolean hasMerchantAlbumID() {
		return (wrappedObject != null && wrappedObject.hasMerchantAlbumID()) || (albumMerchantId != null);
	}

	@Override
	public void setMerchantAlbumID(String value) {
		if (wrappedObject != null)
			wrappedObject.setMerchantAlbumID(value);
	}

	@Override
	public Date getReleaseDate() {
		return wrappedObject != null ? wrappedObject.getReleaseDate() : null;
	}

	@Override
	public boolean hasReleaseDate() {
		return wrappedObject != null ? wrappedObject.hasReleaseDate() : false;
	}

	@Override
	public void setReleaseDate(Date value) {
		if (wrappedObject != null)
			wrappedObject.setReleaseDate(value);
	}

	@Override
	public Date getStreamingReleaseDate() {
		return wrappedObject != null ? wrappedObject.getStreamingReleaseDate() : null;
	}

	@Override
	public boolean hasStreamingReleaseDate() {
		return wrappedObject != null ? wrappedObject.hasStreamingReleaseDate() : false;
	}

	@Override
	public void setStreamingReleaseDate(Date value) {
		if (wrappedObject != null)
			wrappedObject.setStreamingReleaseDate(value);
	}

	@Override
	public CurrencyAmount getPurchasePrice() {
		return wrappedObject != null ? wrappedObject.getPurchasePrice() : null;
	}

	@Override
	public boolean hasPurchasePrice() {
		return wrappedObject != null ? wrappedObject.hasPurchasePrice() : false;
	}

	@Override
	public CurrencyAmount getPrice() {
		return wrappedObject != null ? wrappedObject.getPrice() : null;
	}

	@Override
	public boolean hasPrice() {
		return wrappedObject != null ? wrappedObject.hasPrice() : false;
	}

	/**
	 * Images are not cached in this wrapper, so an unwrapped album has no artwork and this returns
	 * null.
	 */
	@Override
	public List<Image> getImages() {
		return wrappedObject != null ? wrappedObject.getImages() : null;
	}

	@Override
	public boolean hasImages() {
		return wrappedObject != null ? wrappedObject.hasImages() : false;
	}

	/**
	 * Reports not-favourite when no album is wrapped.
	 */
	@Override
	public boolean getIsFavourite() {
		return wrappedObject != null ? wrappedObject.getIsFavourite() : false;
	}

	@Override
	public boolean hasIsFavourite() {
		return wrappedObject != null ? wrappedObject.hasIsFavourite() : false;
	}

	@Override
	public void setIsFavourite(boolean value) {
		if (wrappedObject != null)
			wrappedObject.setIsFavourite(value);
	}

	/**
	 * Without a wrapped album, this builds a new ArtistSimpleImpl from the cached artist name on
	 * each call, or returns null if that name is null. hasArtist still reports false in that case.
	 */
	@Override
	public Artist getArtist() {
		return wrappedObject != null ? wrappedObject.getArtist() : artistName != null ? new ArtistSimpleImpl(artistName)
				: null;
	}

	@Override
	public boolean hasArtist() {
		return wrappedObject != null ? wrappedObject.hasArtist() : false;
	}

	@Override
	public DownloadUrl getDownloadUrl() {
		return wrappedObject != null ? wrappedObject.getDownloadUrl() : null;
	}

	@Override
	public boolean hasDownloadUrl() {
		return wrappedObject != null ? wrappedObject.hasDownloadUrl() : false;
	}

	@Override
	public List<MusicGenre> getGenres() {
		return wrappedObject != null ? wrappedObject.getGenres() : null;
	}

	@Override
	public boolean hasGenres() {
		return wrappedObject != null ? wrappedObject.hasGenres() : false;
	}

	@Override
	public List<Album> getRecommendReleases() {
		return wrappedObject != null ? wrappedObject.getRecommendReleases() : null;
	}

	@Override
	public boolean hasRecommendReleases() {
		return wrappedObject != null ? wrappedObject.hasRecommendReleases() : false;
	}

	@Override
	public Album getDetails() {
		return wrappedObject != null ? wrappedObject.getDetails() : null;
	}

	@Override
	public boolean hasDetails() {
		return wrappedObject != null ? wrappedObject.hasDetails() : false;
	}

	@Override
	public List<Artist> getSimilarArtists() {
		return wrappedObject != null ? wrappedObject.getSimilarArtists() : null;
	}

	@Override
	public boolean hasSimilarArtists() {
		return wrappedObject != null ? wrappedObject.hasSimilarArtists() : false;
	}

	@Override
	public AlbumTracks getTracks() {
		return wrappedObject != null ? wrappedObject.getTracks() : null;
	}

	@Override
	public boolean hasTracks() {
		return wrappedObject != null ? wrappedObject.hasTracks() : false;
	}

	/**
	 * A no-op when no album is wrapped: nothing is removed and no error is raised.
	 */
	@Override
	public void removeFromFavourites() {
		if (wrappedObject != null)
			wrappedObject.removeFromFavourites();

	}

	/**
	 * Returns the wrapped album's own clone rather than a copy of this wrapper, and null when
	 * nothing is wrapped, so the cached fallback values are not carried over.
	 */
	@Override
	public Album clone() {
		return wrappedObject != null ? wrappedObject.clone() : null;
	}

}
