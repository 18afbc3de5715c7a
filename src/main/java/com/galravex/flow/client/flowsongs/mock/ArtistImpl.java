/*
 * Implements Artist without fields. Getters return empty strings, false, empty immutable lists, or
 * new ArtistImpl and ArtistTracksImpl objects, and every has* check returns false. The setters and
 * removeFromFavourites discard their input. Results are constructed afresh on each call, so no
 * object is shared between calls.
 */
package com.galravex.flow.client.flowsongs.mock;

import com.galravex.flow.client.core.Image;
import com.galravex.flow.client.flowsongs.Album;
import com.galravex.flow.client.flowsongs.Artist;
import com.galravex.flow.client.flowsongs.ArtistTracks;
import com.galravex.flow.client.flowsongs.MusicGenre;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unused")
public class ArtistImpl implements Artist {

  @Override
  public Artist clone() {
    return new ArtistImpl();
  }

  @Override
  public List<Album> getAlbums() {
    // Albums, releases and singles are separate immutable empty lists, and adding to any of them
    // throws UnsupportedOperationException.
    return Collections.emptyList();
  }

  @Override
  public String getArtistID() {
    return "";
  }

  @Override
  public String getBioText() {
    return "";
  }

  @Override
  public Artist getDetails() {
    // Returns another default ArtistImpl, so repeated getDetails calls never end in null.
    return new ArtistImpl();
  }

  @Override
  public List<MusicGenre> getGenres() {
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
  public String getMerchantArtistID() {
    return "";
  }

  @Override
  public String getName() {
    return "";
  }

  @Override
  public List<Album> getReleases() {
    return Collections.emptyList();
  }

  @Override
  public List<Artist> getSimilarArtists() {
    return Collections.emptyList();
  }

  @Override
  public List<Album> getSingles() {
    return Collections.emptyList();
  }

  @Override
  public ArtistTracks getTopTracks() {
    // Builds a new ArtistTracksImpl on each call, so shuffling or filtering one result has no
    // effect on later results from this method.
    return new ArtistTracksImpl();
  }

  @Override
  public boolean hasAlbums() {
    return false;
  }

  /**
   * Reports false even after setArtistID, because that setter keeps nothing.
   */
  @Override
  public boolean hasArtistID() {
    return false;
  }

  @Override
  public boolean hasBioText() {
    return false;
  }

  @Override
  public boolean hasDetails() {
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
  public boolean hasMerchantArtistID() {
    return false;
  }

  @Override
  public boolean hasName() {
    return false;
  }

  @Override
  public boolean hasReleases() {
    return false;
  }

  @Override
  public boolean hasSimilarArtists() {
    return false;
  }

  @Override
  public boolean hasSingles() {
    return false;
  }

  @Override
  public boolean hasTopTracks() {
    return false;
  }

  @Override
  public void removeFromFavourites() {
    
  }

  @Override
  public void setArtistID(String v) {
   
  }

  @Override
  public void setBioText(String v) {
   
  }

  /**
   * The flag is dropped, so getIsFavourite stays false whatever value is passed.
   */
  @Override
  public void setIsFavourite(boolean isFavourite) {
    
  }

  @Override
  public void setMerchantArtistID(String v) {
    
  }

  @Override
  public void setName(String v) {
    
  }
}
