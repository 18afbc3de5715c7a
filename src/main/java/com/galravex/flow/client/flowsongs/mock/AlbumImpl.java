/*
 * Implements Album with no fields, so every getter builds its result on each call: empty strings,
 * zero, false, empty immutable lists, the current time for dates, and new default objects for the
 * artist, tracks, download link and prices. Every has* check returns false. Every setter and
 * removeFromFavourites does nothing, so no value written through this object is ever read back.
 * The other types in this package follow the same pattern and link to one another only by
 * constructing new instances.
 */
package com.galravex.flow.client.flowsongs.mock;

import com.galravex.flow.client.core.Image;
import com.galravex.flow.client.flowsongs.Album;
import com.galravex.flow.client.flowsongs.AlbumTracks;
import com.galravex.flow.client.flowsongs.AlbumType;
import com.galravex.flow.client.flowsongs.Artist;
import com.galravex.flow.client.flowsongs.DownloadUrl;
import com.galravex.flow.client.flowsongs.MusicGenre;
import com.galravex.flow.client.paymentprovider.CurrencyAmount;
import com.galravex.flow.client.paymentprovider.mock.CurrencyAmountImpl;

import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings("unused")
public class AlbumImpl implements Album {

  @Override
  public Album clone() {
    // Returns a new default instance rather than a copy; the class holds no state, so the two look
    // the same through every getter.
    return new AlbumImpl();
  }

  @Override
  public String getAlbumID() {
    return "";
  }

  @Override
  public AlbumType getAlbumType() {
    return AlbumType.UNKNOWN;
  }

  @Override
  public Artist getArtist() {
    // Each call builds a new ArtistImpl, so two calls never return the same object and identity
    // comparisons between results fail.
    return new ArtistImpl();
  }

  @Override
  public Album getDetails() {
    // Returns another AlbumImpl whose own getDetails does the same, so following details
    // repeatedly yields an endless chain of default albums, never null.
    return new AlbumImpl();
  }

  @Override
  public DownloadUrl getDownloadUrl() {
    return new DownloadUrlImpl();
  }

  @Override
  public List<MusicGenre> getGenres() {
    // Collections.emptyList is immutable, so a caller that adds to the returned genres gets
    // UnsupportedOperationException.
    return Collections.emptyList();
  }

  @Override
  public List<Image> getImages() {
    return Collections.emptyList();
  }

  @Override
  public boolean getIsFavourite() {
    return false;
  }

  @Override
  public String getMerchantAlbumID() {
    return "";
  }

  @Override
  public String getMerchantID() {
    return "";
  }

  @Override
  public String getName() {
    return "";
  }

  @Override
  public CurrencyAmount getPrice() {
    return new CurrencyAmountImpl();
  }

  @Override
  public CurrencyAmount getPurchasePrice() {
    return new CurrencyAmountImpl();
  }

  @Override
  public List<Album> getRecommendReleases() {
    return Collections.emptyList();
  }

  @Override
  public String getRecordLabel() {
    return "";
  }

  @Override
  public Date getReleaseDate() {
    // new Date() gives the moment of the call, so two calls return different times and neither
    // agrees with getReleaseYear, which stays 0.
    return new Date();
  }

  @Override
  public int getReleaseYear() {
    return 0;
  }

  @Override
  public List<Artist> getSimilarArtists() {
    return Collections.emptyList();
  }

  @Override
  public Date getStreamingReleaseDate() {
    return new Date();
  }

  @Override
  public AlbumTracks getTracks() {
    return new AlbumTracksImpl();
  }

  @Override
  public String getVersion() {
    return "";
  }

  @Override
  public boolean hasAlbumID() {
    // Each has* method answers false even where the matching getter returns a non-null object, so
    // callers that check has* first skip every field.
    return false;
  }

  @Override
  public boolean hasAlbumType() {
    return false;
  }

  @Override
  public boolean hasArtist() {
    return false;
  }

  @Override
  public boolean hasDetails() {
    return false;
  }

  @Override
  public boolean hasDownloadUrl() {
    return false;
  }

  @Override
  public boolean hasGenres() {
    return false;
  }

  @Override
  public boolean hasImages() {
    return false;
  }

  @Override
  public boolean hasIsFavourite() {
    return false;
  }

  @Override
  public boolean hasMerchantAlbumID() {
    return false;
  }

  @Override
  public boolean hasMerchantID() {
    return false;
  }

  @Override
  public boolean hasName() {
    return false;
  }

  @Override
  public boolean hasPrice() {
    return false;
  }

  @Override
  public boolean hasPurchasePrice() {
    return false;
  }

  @Override
  public boolean hasRecommendReleases() {
    return false;
  }

  @Override
  public boolean hasRecordLabel() {
    return false;
  }

  @Override
  public boolean hasReleaseDate() {
    return false;
  }

  @Override
  public boolean hasReleaseYear() {
    return false;
  }

  @Override
  public boolean hasSimilarArtists() {
    return false;
  }

  @Override
  public boolean hasStreamingReleaseDate() {
    return false;
  }

  @Override
  public boolean hasTracks() {
    return false;
  }

  @Override
  public boolean hasVersion() {
    return false;
  }

  @Override
  public void removeFromFavourites() {
  }

  /**
   * setAlbumID ignores its value, so getAlbumID keeps returning "" afterwards.
   */
  @Override
  public void setAlbumID(String value) {
  }

  @Override
  public void setAlbumType(AlbumType value) {
  }

  @Override
  public void setIsFavourite(boolean value) {
  }

  @Override
  public void setMerchantAlbumID(String value) {
  }

  @Override
  public void setMerchantID(String value) {
  }

  @Override
  public void setName(String value) {
  }

  @Override
  public void setRecordLabel(String value) {
  }

  @Override
  public void setReleaseDate(Date value) {
  }

  @Override
  public void setReleaseYear(int value) {
  }

  @Override
  public void setStreamingReleaseDate(Date value) {
  }

  @Override
  public void setVersion(String value) {
  }
}
