/*
 * Contract for an album record in which each getter has a matching has method, so presence can be
 * checked before reading. Setters cover the identifiers, name, record label, version, the two
 * dates, the release year, the type and the favourite flag. Related data comes back as typed
 * objects: an Artist, lists of genres, images and albums, a DownloadUrl, CurrencyAmount prices,
 * and an AlbumTracks listing. clone returns Album so that subtypes such as FavouriteAlbum can
 * narrow its return type.
 */
package com.galravex.flow.client.flowsongs;

import com.galravex.flow.client.core.Image;
import com.galravex.flow.client.paymentprovider.CurrencyAmount;

import java.util.Date;
import java.util.List;

public interface Album
	{

	public Album clone();

	public boolean hasAlbumID();

	public boolean hasAlbumType();

	public boolean hasArtist();

	public boolean hasDetails();

	public boolean hasIsFavourite();

	public boolean hasMerchantAlbumID();

	public boolean hasMerchantID();

	public boolean hasName();

	public boolean hasRecommendReleases();

	public boolean hasRecordLabel();

	public boolean hasReleaseDate();

	public boolean hasReleaseYear();

	public boolean hasSimilarArtists();

	public boolean hasStreamingReleaseDate();

	public String getAlbumID();

	public AlbumType getAlbumType();

	public Artist getArtist();

	public Album getDetails();

	public DownloadUrl getDownloadUrl();

	public boolean hasDownloadUrl();

	public List<MusicGenre> getGenres();

	public boolean hasGenres();

	public List<Image> getImages();

	public boolean hasImages();

	/**
	 * Favourite state is read with getIsFavourite and changed through either setIsFavourite or
	 * removeFromFavourites.
	 */
	public boolean getIsFavourite();

	public void removeFromFavourites();

	public void setIsFavourite(boolean isFavourite);

	public String getMerchantAlbumID();

	public void setMerchantAlbumID(String merchantAlbumID);

	public String getMerchantID();

	public void setMerchantID(String merchantID);

	public String getName();

	public void setName(String name);

	public CurrencyAmount getPrice();

	public boolean hasPrice();

	public CurrencyAmount getPurchasePrice();

	public boolean hasPurchasePrice();

	public List<Album> getRecommendReleases();

	public String getRecordLabel();

	public void setRecordLabel(String recordLabel);

	/**
	 * The release date, the streaming release date and the int release year are separate
	 * properties, each with its own has method and setter.
	 */
	public Date getReleaseDate();

	public void setReleaseDate(Date releaseDate);

	public int getReleaseYear();

	public void setReleaseYear(int releaseYear);

	public List<Artist> getSimilarArtists();

	public Date getStreamingReleaseDate();

	public void setStreamingReleaseDate(Date streamingReleaseDate);

	public AlbumTracks getTracks();

	public boolean hasTracks();

	public String getVersion();

	public boolean hasVersion();

	public void setVersion(String version);

	public void setAlbumID(String input);

	public void setAlbumType(AlbumType input);
}
