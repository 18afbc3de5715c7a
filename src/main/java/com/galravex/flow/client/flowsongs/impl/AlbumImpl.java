/*
 * Java face of a native album object, reached through the handle in cObject. Scalar properties
 * such as the ID, name, dates and release year are cached in Java fields. Each getter and
 * has-method checks a fetched flag and, while it is false, calls a native load before reading the
 * field. Linked objects, prices and list results come straight from native methods, and every
 * setter is native.
 */
package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.ImageListImpl;
import com.galravex.flow.client.flowsongs.Album;
import com.galravex.flow.client.flowsongs.AlbumType;
import com.galravex.flow.client.paymentprovider.impl.CurrencyAmountImpl;

import java.util.Date;

public class AlbumImpl implements Album {

	/**
	 * Each cached property uses three fields: the value, a has flag for presence, and a fetched
	 * flag that gates the load. No Java statement in this class assigns them, so they are filled
	 * through the native methods.
	 */
	private String albumID;
	private boolean hasAlbumID;
	private boolean isAlbumIDFetched;
	private AlbumType albumType;
	private boolean hasAlbumType;
	private boolean isAlbumTypeFetched;

	/**
	 * As a primitive, isFavourite cannot be null, so hasIsFavourite is what separates a false
	 * value from an absent one.
	 */
	private boolean isFavourite;

	private boolean hasIsFavourite;
	private boolean isIsFavouriteFetched;

	private String merchantAlbumID;
	private boolean hasMerchantAlbumID;
	private boolean isMerchantAlbumIDFetched;
	private String merchantID;
	private boolean hasMerchantID;
	private boolean isMerchantIDFetched;
	private String name;
	private boolean hasName;
	private boolean isNameFetched;
	private String recordLabel;
	private boolean hasRecordLabel;
	private boolean isRecordLabelFetched;
	private Date releaseDate;
	private boolean hasReleaseDate;
	private boolean isReleaseDateFetched;
	private int releaseYear;
	private boolean hasReleaseYear;
	private boolean isReleaseYearFetched;
	private Date streamingReleaseDate;
	private boolean hasStreamingReleaseDate;
	private boolean isStreamingReleaseDateFetched;
	private String version;
	private boolean hasVersion;
	private boolean isVersionFetched;
	/**
	 * Native album handle used by every native method here. It is stored as given, with no check
	 * for zero.
	 */
	protected long cObject;
	protected Client client;

	/**
	 * Both fields are set before updateProperties runs, so that native call already sees the
	 * handle and client.
	 */
	public AlbumImpl(long albumObject, ClientImpl client) {
		cObject = albumObject;
		this.client = client;
		updateProperties();
	}

	public native AlbumImpl clone();

	
	/**
	 * If isAlbumIDFetched is false, loadAlbumID runs first. Once the flag is true, later calls
	 * return the field without reaching native code.
	 */
	public String getAlbumID() {

		if(!isAlbumIDFetched) {
			loadAlbumID();
		}
		return albumID;
	}

	
	public AlbumType getAlbumType() {

		if(!isAlbumTypeFetched) {
			loadAlbumType();
		}
		return albumType;
	}

	/**
	 * Each call to a linked-object getter goes to native code. Unlike the scalar properties,
	 * nothing for these is cached in Java.
	 */
	public native ArtistImpl getArtist();

	public native AlbumImpl getDetails();

	public native DownloadUrlImpl getDownloadUrl();

	public native MusicGenreListImpl getGenres();

	public native ImageListImpl getImages();

	
	public boolean getIsFavourite() {

		if(!isIsFavouriteFetched) {
			loadIsFavourite();
		}
		return isFavourite;
	}

	
	public String getMerchantAlbumID() {

		if(!isMerchantAlbumIDFetched) {
			loadMerchantAlbumID();
		}
		return merchantAlbumID;
	}

	
	public String getMerchantID() {

		if(!isMerchantIDFetched) {
			loadMerchantID();
		}
		return merchantID;
	}

	
	public String getName() {

		if(!isNameFetched) {
			loadName();
		}
		return name;
	}

	public native CurrencyAmountImpl getPrice();

	public native CurrencyAmountImpl getPurchasePrice();

	public native AlbumListImpl getRecommendReleases();

	
	public String getRecordLabel() {

		if(!isRecordLabelFetched) {
			loadRecordLabel();
		}
		return recordLabel;
	}

	
	public Date getReleaseDate() {

		if(!isReleaseDateFetched) {
			loadReleaseDate();
		}
		return releaseDate;
	}

	
	/**
	 * releaseYear is an int, so a returned 0 does not by itself show whether a year was set.
	 * hasReleaseYear, backed by the same loadReleaseYear, tells the two apart.
	 */
	public int getReleaseYear() {

		if(!isReleaseYearFetched) {
			loadReleaseYear();
		}
		return releaseYear;
	}

	public native ArtistListImpl getSimilarArtists();

	
	public Date getStreamingReleaseDate() {

		if(!isStreamingReleaseDateFetched) {
			loadStreamingReleaseDate();
		}
		return streamingReleaseDate;
	}

	public native AlbumTracksImpl getTracks();

	
	public String getVersion() {

		if(!isVersionFetched) {
			loadVersion();
		}
		return version;
	}

	
	public boolean hasAlbumID() {

		if(!isAlbumIDFetched) {
			loadAlbumID();
		}
		return hasAlbumID;
	}

	
	public boolean hasAlbumType() {

		if(!isAlbumTypeFetched) {
			loadAlbumType();
		}
		return hasAlbumType;
	}

	public native boolean hasArtist();

	public native boolean hasDetails();

	public native boolean hasDownloadUrl();

	public native boolean hasGenres();

	public native boolean hasImages();

	
	public boolean hasIsFavourite() {

		if(!isIsFavouriteFetched) {
			loadIsFavourite();
		}
		return hasIsFavourite;
	}

	
	public boolean hasMerchantAlbumID() {

		if(!isMerchantAlbumIDFetched) {
			loadMerchantAlbumID();
		}
		return hasMerchantAlbumID;
	}

	
	public boolean hasMerchantID() {

		if(!isMerchantIDFetched) {
			loadMerchantID();
		}
		return hasMerchantID;
	}

	
	public boolean hasName() {

		if(!isNameFetched) {
			loadName();
		}
		return hasName;
	}

	public native boolean hasPrice();

	public native boolean hasPurchasePrice();

	public native boolean hasRecommendReleases();

	public native boolean hasSimilarArtists();

	
	public boolean hasRecordLabel() {

		if(!isRecordLabelFetched) {
			loadRecordLabel();
		}
		return hasRecordLabel;
	}

	
	public boolean hasReleaseDate() {

		if(!isReleaseDateFetched) {
			loadReleaseDate();
		}
		return hasReleaseDate;
	}

	
	public boolean hasReleaseYear() {

		if(!isReleaseYearFetched) {
			loadReleaseYear();
		}
		return hasReleaseYear;
	}

	
	public boolean hasStreamingReleaseDate() {

		if(!isStreamingReleaseDateFetched) {
			loadStreamingReleaseDate();
		}
		return hasStreamingReleaseDate;
	}

	public native boolean hasTracks();

	
	public boolean hasVersion() {

		if(!isVersionFetched) {
			loadVersion();
		}
		return hasVersion;
	}

	/**
	 * The loaders are public, so a caller can invoke one directly and bypass the fetched-flag
	 * check the getters perform.
	 */
	public native void loadAlbumID();

	public native void loadAlbumType();

	public native void loadIsFavourite();

	public native void loadMerchantAlbumID();

	public native void loadMerchantID();

	public native void loadName();

	public native void loadRecordLabel();

	public native void loadReleaseDate();

	public native void loadReleaseYear();

	public native void loadStreamingReleaseDate();

	public native void loadVersion();

	public native void removeFromFavourites();

	/**
	 * Setters are native, and no Java code here resets the fetched flags. Once a flag is true, its
	 * getter keeps returning whatever the field holds.
	 */
	public native void setAlbumID(String albumID);

	public native void setAlbumType(AlbumType albumType);

	public native void setIsFavourite(boolean isFavourite);

	public native void setMerchantAlbumID(String merchantAlbumID);

	public native void setMerchantID(String merchantID);

	public native void setName(String name);

	public native void setRecordLabel(String recordLabel);

	public native void setReleaseDate(Date releaseDate);

	public native void setReleaseYear(int releaseYear);

	public native void setStreamingReleaseDate(Date streamingReleaseDate);

	public native void setVersion(String version);

	protected native void updateProperties();

	public native void releaseCObject();

	/**
	 * Runs only when the garbage collector reclaims this object, at no set time, and then passes
	 * the handle to releaseCObject.
	 */
	@Override
	protected void finalize() {
		releaseCObject();
	}
}
