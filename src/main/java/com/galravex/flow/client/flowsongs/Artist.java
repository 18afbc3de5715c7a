/*
 * Contract for an artist record in which every getter has a matching has method. Albums, singles,
 * releases and similar artists come back as lists, and top tracks as an ArtistTracks listing. Only
 * the two IDs, the name, the bio text and the favourite flag have setters.
 */
package com.galravex.flow.client.flowsongs;

import com.galravex.flow.client.core.Image;

import java.util.List;

public interface Artist
	{

	public Artist clone();

	public boolean hasAlbums();

	public boolean hasArtistID();

	public boolean hasBioText();

	public boolean hasDetails();

	public boolean hasGenres();

	public boolean hasImages();

	public boolean hasIsFavourite();

	public boolean hasMerchantArtistID();

	public boolean hasName();

	public boolean hasReleases();

	public boolean hasSimilarArtists();

	public boolean hasSingles();

	public boolean hasTopTracks();

	public List<Album> getAlbums();

	public String getArtistID();

	public String getBioText();

	public Artist getDetails();

	public List<MusicGenre> getGenres();

	public List<Image> getImages();

	public boolean getIsFavourite();

	/**
	 * Favourite state changes through either setIsFavourite or removeFromFavourites.
	 */
	public void removeFromFavourites();

	public void setIsFavourite(boolean isFavourite);

	public String getMerchantArtistID();

	public void setMerchantArtistID(String merchantArtistID);

	public String getName();

	public void setName(String name);

	public List<Album> getReleases();

	public List<Artist> getSimilarArtists();

	public List<Album> getSingles();

	public ArtistTracks getTopTracks();

	public void setArtistID(String input);

	public void setBioText(String input);
	}
