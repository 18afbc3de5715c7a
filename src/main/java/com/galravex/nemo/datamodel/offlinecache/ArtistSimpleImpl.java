/*
 * Supplies an Artist that carries only a name, so the album wrapper can return an artist when only
 * a cached artist name is known. Every other getter returns null or false, and every setter except
 * setName ignores its value.
 */
package com.galravex.nemo.datamodel.offlinecache;

import com.galravex.flow.client.core.Image;
import com.galravex.flow.client.flowsongs.Album;
import com.galravex.flow.client.flowsongs.Artist;
import com.galravex.flow.client.flowsongs.ArtistTracks;
import com.galravex.flow.client.flowsongs.MusicGenre;

import java.util.List;

/**
 * A simple implementation for artist which only returns the artist name.
 * 
 */
public class ArtistSimpleImpl implements Artist {

	/**
	 * Not final, because setName is the one setter that changes state.
	 */
	private String	name;

	public ArtistSimpleImpl(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * Always true, even if the stored name is null.
	 */
	@Override
	public boolean hasName() {
		return true;
	}

	@Override
	public void setName(String value) {
		name = value;
	}

	@Override
	public String getArtistID() {
		return null;
	}

	@Override
	public boolean hasArtistID() {
		return false;
	}

	/**
	 * Setters other than setName discard their argument, so the matching getters still return null
	 * afterwards.
	 */
	@Override
	public void setArtistID(String value) {}

	@Override
	public String getMerchantArtistID() {
		return null;
	}

	@Override
	public boolean hasMerchantArtistID() {
		return false;
	}

	@Override
	public void setMerchantArtistID(String value) {}

	@Override
	public String getBioText() {
		return null;
	}

	@Override
	public boolean hasBioText() {
		return false;
	}

	@Override
	public void setBioText(String value) {}

	@Override
	public List<Image> getImages() {
		return null;
	}

	@Override
	public boolean hasImages() {
		return false;
	}

	@Override
	public boolean getIsFavourite() {
		return false;
	}

	@Override
	public boolean hasIsFavourite() {
		return false;
	}

	@Override
	public void setIsFavourite(boolean value) {}

	@Override
	public List<Album> getAlbums() {
		return null;
	}

	@Override
	public boolean hasAlbums() {
		return false;
	}

	@Override
	public List<MusicGenre> getGenres() {
		return null;
	}

	@Override
	public boolean hasGenres() {
		return false;
	}

	@Override
	public List<Album> getReleases() {
		return null;
	}

	@Override
	public boolean hasReleases() {
		return false;
	}

	/**
	 * A name-only artist has no details object, so this returns null.
	 */
	@Override
	public Artist getDetails() {
		return null;
	}

	@Override
	public boolean hasDetails() {
		return false;
	}

	@Override
	public List<Artist> getSimilarArtists() {
		return null;
	}

	@Override
	public boolean hasSimilarArtists() {
		return false;
	}

	@Override
	public List<Album> getSingles() {
		return null;
	}

	@Override
	public boolean hasSingles() {
		return false;
	}

	@Override
	public ArtistTracks getTopTracks() {
		return null;
	}

	@Override
	public boolean hasTopTracks() {
		return false;
	}

	/**
	 * Does nothing, since this object keeps no favourite state.
	 */
	@Override
	public void removeFromFavourites() {}

	/**
	 * Returns null rather than a copy, so callers that clone this artist get null back.
	 */
	@Override
	public Artist clone() {
		return null;
	}

}
