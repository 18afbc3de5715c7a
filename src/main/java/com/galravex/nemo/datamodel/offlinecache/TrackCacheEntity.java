/*
 * Offline-cache view of a track that wraps a Track and forwards interface calls to it, while
 * keeping local fields that stand in when nothing is wrapped. Those fields are the name, artist
 * and album names, duration, merchant IDs, order number and offline URL. An unwrapped entity
 * reports track type AUDIO, builds its track number from orderNum, and builds its artist from the
 * stored name. The locally stored offline streaming URL takes precedence over the wrapped track's.
 * Equality is decided by the merchant track ID and merchant ID rather than by object identity.
 */
package com.galravex.nemo.datamodel.offlinecache;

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

import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TrackCacheEntity extends WrapperCacheEntity<Track> implements Track {
	
	private String name;
	
	/**
	 * Local only; no Track method reads or writes it.
	 */
	private String playlistId;
	
	private String albumName;
	
	private String artistName;
	
	/**
	 * Kept as a plain string; when non-null it overrides the wrapped track's offline streaming
	 * URL.
	 */
	private String offlineStreamingUrl;
	
	private int duration;
	
	/**
	 * Source of getTrackNumber while unwrapped.
	 */
	private int orderNum;
	
	private long lastDownloadFailDate;
	
	/**
	 * Backs getMerchantTrackID while unwrapped, and through getWrappedObjectIdent it also supplies
	 * the ident once a track is wrapped.
	 */
	private String trackMerchantId;
	
	/**
	 * Backs getMerchantID while unwrapped; equals also compares against this value.
	 */
	private String merchantId;
	
	private String albumMerchantId;
	
	private String albumMerchantAlbumId;

	/**
	 * Leaves wrappedObject null, so the getters below fall back to the local fields or to fixed
	 * defaults.
	 */
	public TrackCacheEntity() {
		hasWrappedObject = false;
	}
	
	public TrackCacheEntity(Track wrappedObject) {
		setWrappedObject(wrappedObject);
	}
	
	@Override
	public void setWrappedObject(Track wrappedObject) {
		// Unwraps one level, so an entity B that wraps track T makes this entity wrap T directly
		// rather than B. B's local fields such as the offline URL and names are not copied. If B
		// wraps nothing, this entity ends up with no wrapped object and hasWrappedObject false.
		if (wrappedObject instanceof TrackCacheEntity) {
			TrackCacheEntity trackCacheEntity = (TrackCacheEntity) wrappedObject;
			super.setWrappedObject(trackCacheEntity.getWrappedObject());
		} else {
			super.setWrappedObject(wrappedObject);	
		}
		
	}
	
	/**
	 * Sets the ident field directly.
	 * @param ident
	 */
	public void setIdent(String ident) {
		// Affects getIdent only while hasWrappedObject is false; once a track is wrapped, getIdent
		// returns the merchant track ID instead.
		this.ident = ident;
	}

	@Override
	public String getMerchantID() {
		return wrappedObject != null ? wrappedObject.getMerchantID() : merchantId;
	}

	@Override
	public boolean hasMerchantID() {
		// Without a wrapped track this reports true whether or not merchantId was ever set; the
		// same holds for merchant track ID, track type, track number and duration.
		return wrappedObject == null ? true : wrappedObject.hasMerchantID();
	}

	@Override
	public void setMerchantID(String merchantID) {
		if (wrappedObject != null)
			wrappedObject.setMerchantID(merchantID);
		else
			this.merchantId = merchantID;
	}

	@Override
	public String getMerchantTrackID() {
		return wrappedObject != null ? wrappedObject.getMerchantTrackID() : trackMerchantId;
	}

	@Override
	public boolean hasMerchantTrackID() {
		return wrappedObject == null ? true : wrappedObject.hasMerchantTrackID();
	}

	@Override
	public void setMerchantTrackID(String merchantTrackID) {
		if (wrappedObject != null)
			wrappedObject.setMerchantTrackID(merchantTrackID);
		else
			this.trackMerchantId = merchantTrackID;
	}

	@Override
	public String getTrackID() {
		// Track ID has no local field, so an unwrapped entity returns null and setTrackID is
		// ignored.
		return wrappedObject != null ? wrappedObject.getTrackID() : null;
	}

	@Override
	public boolean hasTrackID() {
		return wrappedObject != null ? wrappedObject.hasTrackID() : false;
	}

	@Override
	public void setTrackID(String trackID) {
		if (wrappedObject != null)
			wrappedObject.setTrackID(trackID);

	}

	@Override
	public String getName() {
		return wrappedObject != null ? wrappedObject.getName() : name;
	}

	@Override
	public boolean hasName() {
		return wrappedObject != null ? wrappedObject.hasName() : name != null;
	}

	@Override
	public void setName(String name) {
		if (wrappedObject != null)
			wrappedObject.setName(name);
		else 
			this.name = name;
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
	public void setVersion(String version) {
		if (wrappedObject != null)
			wrappedObject.setVersion(version);
	}

	@Override
	public Artist getArtist() {
		// Builds a new ArtistSimpleImpl from artistName on each call while unwrapped, even if that
		// name is null; hasArtist, however, checks the name.
		return wrappedObject != null ? wrappedObject.getArtist() : new ArtistSimpleImpl(getArtistName());
	}

	@Override
	public boolean hasArtist() {
		return wrappedObject != null ? wrappedObject.hasArtist() : getArtistName() != null;
	}

	@Override
	public Album getAlbum() {
		// Always returns a fresh AlbumWrapperImpl around this entity, whether or not a track is
		// wrapped and regardless of what hasAlbum reports.
		return new AlbumWrapperImpl(this);
	}

	@Override
	public boolean hasAlbum() {
		return wrappedObject != null ? wrappedObject.hasAlbum() : getAlbumName() != null;
	}

	@Override
	public TrackType getTrackType() {
		// Falls back to AUDIO both when nothing is wrapped and when the wrapped track has no track
		// type.
		return wrappedObject != null && wrappedObject.hasTrackType() ? wrappedObject.getTrackType() :  TrackType.AUDIO;
	}

	@Override
	public boolean hasTrackType() {
		return wrappedObject == null ? true : wrappedObject.hasTrackType();
	}

	@Override
	public void setTrackType(TrackType trackType) {
		if (wrappedObject != null)
			wrappedObject.setTrackType(trackType);
	}

	@Override
	public String getTrackNumber() {
		// Unwrapped, the number comes from orderNum: an orderNum of 7 gives "7", and an unset
		// orderNum gives "0".
		return wrappedObject != null ? wrappedObject.getTrackNumber() : Integer.toString(getOrderNum());
	}

	@Override
	public boolean hasTrackNumber() {
		return wrappedObject == null ? true : wrappedObject.hasTrackNumber();
	}

	@Override
	public void setTrackNumber(String trackNumber) {
		if (wrappedObject != null)
			wrappedObject.setTrackNumber(trackNumber);
	}

	@Override
	public int getDuration() {
		return wrappedObject != null ? wrappedObject.getDuration() : duration;
	}

	@Override
	public boolean hasDuration() {
		return wrappedObject == null ? true : wrappedObject.hasDuration();
	}

	@Override
	public void setDuration(int duration) {
		if (wrappedObject != null)
			wrappedObject.setDuration(duration);
		else
			this.duration = duration;
	}

	@Override
	public Date getPurchaseDate() {
		return wrappedObject != null ? wrappedObject.getPurchaseDate() : null;
	}

	@Override
	public boolean hasPurchaseDate() {
		// The && short-circuits, so these has-checks return false when nothing is wrapped instead
		// of calling into a null track.
		return wrappedObject != null && wrappedObject.hasPurchaseDate();
	}

	@Override
	public void setPurchaseDate(Date purchaseDate) {
		if (wrappedObject != null)
			wrappedObject.setPurchaseDate(purchaseDate);
	}

	@Override
	public CurrencyAmount getPurchasePrice() {
		return wrappedObject != null ? wrappedObject.getPurchasePrice() : null;
	}

	@Override
	public boolean hasPurchasePrice() {
		return wrappedObject != null && wrappedObject.hasPurchasePrice();
	}

	@Override
	public boolean getAlbumPrice() {
		return wrappedObject != null && wrappedObject.getAlbumPrice();
	}

	@Override
	public boolean hasAlbumPrice() {
		return wrappedObject != null && wrappedObject.hasAlbumPrice();
	}

	@Override
	public void setAlbumPrice(boolean albumPrice) {
		if (wrappedObject != null)
			wrappedObject.setAlbumPrice(albumPrice);
	}

	@Override
	public int getDownloadsRemaining() {
		return wrappedObject != null ? wrappedObject.getDownloadsRemaining() : 0;
	}

	@Override
	public boolean hasDownloadsRemaining() {
		return wrappedObject != null && wrappedObject.hasDownloadsRemaining();
	}

	@Override
	public void setDownloadsRemaining(int downloadsRemaining) {
		if (wrappedObject != null)
			wrappedObject.setDownloadsRemaining(downloadsRemaining);
	}

	@Override
	public Date getLastDownloadDate() {
		return wrappedObject != null ? wrappedObject.getLastDownloadDate() : null;
	}

	@Override
	public boolean hasLastDownloadDate() {
		return wrappedObject != null && wrappedObject.hasLastDownloadDate();
	}

	@Override
	public void setLastDownloadDate(Date lastDownloadDate) {
		if (wrappedObject != null)
			wrappedObject.setLastDownloadDate(lastDownloadDate);
	}

	@Override
	public Date getTaggedDate() {
		return wrappedObject != null ? wrappedObject.getTaggedDate() : null;
	}

	@Override
	public boolean hasTaggedDate() {
		return wrappedObject != null && wrappedObject.hasTaggedDate();
	}

	@Override
	public void setTaggedDate(Date taggedDate) {
		if (wrappedObject != null)
			wrappedObject.setTaggedDate(taggedDate);
	}

	@Override
	public boolean getCanPurchase() {
		return wrappedObject != null && wrappedObject.getCanPurchase();
	}

	@Override
	public boolean hasCanPurchase() {
		return wrappedObject != null && wrappedObject.hasCanPurchase();
	}

	@Override
	public void setCanPurchase(boolean canPurchase) {
		if (wrappedObject != null)
			wrappedObject.setCanPurchase(canPurchase);
	}

	@Override
	public int getSortOrder() {
		return wrappedObject != null ? wrappedObject.getSortOrder() : 0;
	}

	@Override
	public boolean hasSortOrder() {
		return wrappedObject != null && wrappedObject.hasSortOrder();
	}

	@Override
	public void setSortOrder(int sortOrder) {
		if (wrappedObject != null)
			wrappedObject.setSortOrder(sortOrder);
	}

	@Override
	public Date getStreamingReleaseDate() {
		// From here the methods call wrappedObject without checking for null, so on an unwrapped
		// entity they throw NullPointerException. This applies to release date, price, sort date,
		// favourite has/set, playlist, download formats and URL, preview URL and details. Callers
		// must make sure a track is wrapped first.
		return wrappedObject.getStreamingReleaseDate();
	}

	@Override
	public boolean hasStreamingReleaseDate() {
		return wrappedObject.hasStreamingReleaseDate();
	}

	@Override
	public void setStreamingReleaseDate(Date streamingReleaseDate) {
		wrappedObject.setStreamingReleaseDate(streamingReleaseDate);

	}

	@Override
	public CurrencyAmount getPrice() {
		return wrappedObject.getPrice();
	}

	@Override
	public boolean hasPrice() {
		return wrappedObject.hasPrice();
	}

	@Override
	public Date getSortDate() {
		return wrappedObject.getSortDate();
	}

	@Override
	public boolean hasSortDate() {
		return wrappedObject.hasSortDate();
	}

	@Override
	public void setSortDate(Date sortDate) {
		wrappedObject.setSortDate(sortDate);

	}

	@Override
	public boolean getIsFavourite() {
		// Unlike hasIsFavourite and setIsFavourite, this getter checks for null and gives false
		// while unwrapped.
		return wrappedObject != null && wrappedObject.getIsFavourite();
	}

	@Override
	public boolean hasIsFavourite() {
		return wrappedObject.hasIsFavourite();
	}

	@Override
	public void setIsFavourite(boolean isFavourite) {
		wrappedObject.setIsFavourite(isFavourite);
	}

	@Override
	public Playlist getPlaylist() {
		return wrappedObject.getPlaylist();
	}

	@Override
	public boolean hasPlaylist() {
		return wrappedObject.hasPlaylist();
	}

	@Override
	public List<Protocol> getDownloadFormats() {
		return wrappedObject.getDownloadFormats();
	}

	@Override
	public boolean hasDownloadFormats() {
		return wrappedObject.hasDownloadFormats();
	}

	@Override
	public DownloadUrl getDownloadUrl() {
		return wrappedObject.getDownloadUrl();
	}

	@Override
	public boolean hasDownloadUrl() {
		return wrappedObject.hasDownloadUrl();
	}

	@Override
	public StreamingUrl getOfflineStreamingUrl() {
		// Resolved in order: the local URL string wrapped in a new StreamingUrlSimpleImpl, then
		// the wrapped track's URL, then null when neither exists.
		return offlineStreamingUrl != null ? 
				new StreamingUrlSimpleImpl(offlineStreamingUrl) : wrappedObject != null ? wrappedObject.getOfflineStreamingUrl() : null;
	}

	@Override
	public boolean hasOfflineStreamingUrl() {
		// && binds tighter than ||, so this means local URL present, or a wrapped track that has
		// one.
		return offlineStreamingUrl != null || wrappedObject != null && wrappedObject.hasOfflineStreamingUrl();
	}

	@Override
	public PreviewUrl getPreviewUrl() {
		return wrappedObject.getPreviewUrl();
	}

	@Override
	public boolean hasPreviewUrl() {
		return wrappedObject != null && wrappedObject.hasPreviewUrl();
	}

	@Override
	public Track getDetails() {
		return wrappedObject.getDetails();
	}

	@Override
	public boolean hasDetails() {
		return wrappedObject.hasDetails();
	}

	@Override
	public StreamingUrl getStreamingUrl() {
		return wrappedObject != null ? wrappedObject.getStreamingUrl() : null;
	}

	@Override
	public boolean hasStreamingUrl() {
		return wrappedObject != null && wrappedObject.hasStreamingUrl();
	}

	@Override
	public void remove() {
		if (wrappedObject != null)
			wrappedObject.remove();
	}

	@Override
	public void removeFromFavourites() {
		if (wrappedObject != null)
			wrappedObject.removeFromFavourites();
	}

	@Override
	public void update(Track params) {
		if (wrappedObject != null)
			wrappedObject.update(params);
	}

	@Override
	public Track clone() {
		// Returns the wrapped track's clone, not a TrackCacheEntity, so local fields such as the
		// offline URL and order number are lost; unwrapped it returns null.
		return wrappedObject != null ? wrappedObject.clone() : null;
	}

	@Override
	public String getWrappedObjectIdent() {
		// Goes through getMerchantTrackID, so with a wrapped track getIdent yields that track's
		// merchant track ID.
		return getMerchantTrackID();
	}

	public String getPlaylistId() {
		return playlistId;
	}

	public void setPlaylistId(String playlistId) {
		this.playlistId = playlistId;
	}

	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public String getArtistName() {
		return artistName;
	}

	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}
	
	public void setOfflineStreamingUrl(String offlineStreamingUrl) {
		this.offlineStreamingUrl = offlineStreamingUrl;
	}
	
	public String getOfflineStreamingUrlAsString() {
		return offlineStreamingUrl;
	}

	public String getAlbumMerchantId() {
		return albumMerchantId;
	}

	public void setAlbumMerchantId(String albumMerchantId) {
		this.albumMerchantId = albumMerchantId;
	}

	public String getAlbumMerchantAlbumId() {
		return albumMerchantAlbumId;
	}

	public void setAlbumMerchantAlbumId(String albumMerchantAlbumId) {
		this.albumMerchantAlbumId = albumMerchantAlbumId;
	}

	public long getLastDownloadFailDate() {
		return lastDownloadFailDate;
	}

	public void setLastDownloadFailDate(long lastDownloadFailDate) {
		this.lastDownloadFailDate = lastDownloadFailDate;
	}
	
	@Override
	public boolean equals(Object o) {
		boolean isEqual = false;
		// Any Track qualifies, including a plain wrapped track, so an entity can equal the raw
		// track it wraps. The result is true only if this side's merchant track ID is non-null and
		// both the merchant track ID and the merchant ID match. Once the track IDs match,
		// getMerchantID on this side must be non-null, since equals is called on it.
		if (o instanceof Track) {
			Track track = (Track) o;
			isEqual = getMerchantTrackID() != null &&
						getMerchantTrackID().equals(track.getMerchantTrackID()) &&
						getMerchantID().equals(track.getMerchantID());
		} else {
			// Objects that are not Tracks are left to CacheEntity's equals.
			isEqual = super.equals(o);
		}
		return isEqual;
	}

	@Override
	public List<Image> getImages() {
		// Returns an empty list even when a track is wrapped; the wrapped track's images are never
		// consulted.
		return Collections.emptyList();
	}

	@Override
	public boolean hasImages() {
		return false;
	}
	
}
