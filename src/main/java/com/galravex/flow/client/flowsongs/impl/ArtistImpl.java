/*
 * Java face of a native artist object reached through cObject. ID, bio text, favourite flag,
 * merchant ID and name are cached in Java fields. A getter or has-method calls the matching native
 * load only while that property's fetched flag is false, then reads the field. Albums, releases,
 * singles, similar artists, top tracks, genres and images come directly from native calls, and all
 * setters are native.
 */
package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.ImageListImpl;
import com.galravex.flow.client.flowsongs.Artist;

public class ArtistImpl implements Artist {

	/**
	 * Fields come in threes per property: the value, a has flag for presence, and a fetched flag
	 * gating the load. No Java statement in this class assigns them.
	 */
	private String artistID;
	private boolean hasArtistID;
	private boolean isArtistIDFetched;
	private boolean isFavourite;

	private String bioText;
	private boolean hasBioText;
	private boolean isBioTextFetched;
	private boolean hasIsFavourite;
	private boolean isIsFavouriteFetched;

	private String merchantArtistID;
	private boolean hasMerchantArtistID;
	private boolean isMerchantArtistIDFetched;

	private String name;
	private boolean hasName;
	private boolean isNameFetched;
	protected long cObject;
	protected Client client;

	/**
	 * cObject and client are set before updateProperties, so that native call sees both. A zero
	 * handle is not rejected.
	 */
	public ArtistImpl(long artistObject, ClientImpl client) {
		cObject = artistObject;
		this.client = client;
		updateProperties();
	}

	public native ArtistImpl clone();

	public native AlbumListImpl getAlbums();

	
	public String getArtistID() {

		if (!isArtistIDFetched) {
			loadArtistID();
		}
		return artistID;
	}

	
	public String getBioText() {

		if (!isBioTextFetched) {
			loadBioText();
		}
		return bioText;
	}

	public native ArtistImpl getDetails();

	public native MusicGenreListImpl getGenres();

	public native ImageListImpl getImages();

	
	/**
	 * A primitive false here does not show whether the flag was set. hasIsFavourite, backed by the
	 * same loadIsFavourite, tells which.
	 */
	public boolean getIsFavourite() {

		if (!isIsFavouriteFetched) {
			loadIsFavourite();
		}
		return isFavourite;
	}

	
	public String getMerchantArtistID() {

		if (!isMerchantArtistIDFetched) {
			loadMerchantArtistID();
		}
		return merchantArtistID;
	}

	
	public String getName() {

		if (!isNameFetched) {
			loadName();
		}
		return name;
	}

	public native AlbumListImpl getReleases();

	public native ArtistListImpl getSimilarArtists();

	public native AlbumListImpl getSingles();

	public native ArtistTracksImpl getTopTracks();

	public native boolean hasAlbums();

	
	public boolean hasArtistID() {

		if (!isArtistIDFetched) {
			loadArtistID();
		}
		return hasArtistID;
	}

	
	public boolean hasBioText() {

		if (!isBioTextFetched) {
			loadBioText();
		}
		return hasBioText;
	}

	public native boolean hasDetails();

	public native boolean hasGenres();

	public native boolean hasImages();

	
	public boolean hasIsFavourite() {

		if (!isIsFavouriteFetched) {
			loadIsFavourite();
		}
		return hasIsFavourite;
	}

	
	public boolean hasMerchantArtistID() {

		if (!isMerchantArtistIDFetched) {
			loadMerchantArtistID();
		}
		return hasMerchantArtistID;
	}

	
	public boolean hasName() {

		if (!isNameFetched) {
			loadName();
		}
		return hasName;
	}

	public native boolean hasReleases();

	public native boolean hasSimilarArtists();

	public native boolean hasSingles();

	public native boolean hasTopTracks();

	/**
	 * The loaders are public, so a direct call skips the fetched-flag check the getters perform.
	 */
	public native void loadArtistID();

	public native void loadBioText();

	public native void loadIsFavourite();

	public native void loadMerchantArtistID();

	public native void loadName();

	public native void removeFromFavourites();

	public native void setArtistID(String artistID);

	public native void setBioText(String bioText);

	public native void setIsFavourite(boolean isFavourite);

	public native void setMerchantArtistID(String merchantArtistID);

	public native void setName(String name);

	protected native void updateProperties();

	public native void releaseCObject();

	/**
	 * Runs only when the garbage collector reclaims this object, so the handle reaches
	 * releaseCObject at no set time.
	 */
	@Override
	protected void finalize() {
		releaseCObject();
	}
}
