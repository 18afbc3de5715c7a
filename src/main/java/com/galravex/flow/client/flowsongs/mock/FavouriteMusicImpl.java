/*
 * Groups the four favourite collections: each getter builds a new, empty, list-backed collection
 * of albums, artists, playlists or tracks. Every has* check returns false, and labels are an empty
 * immutable list. Because each call constructs a new collection, items added to one returned list
 * never appear in the result of a later call.
 */
package com.galravex.flow.client.flowsongs.mock;

import com.galravex.flow.client.core.Label;
import com.galravex.flow.client.flowsongs.FavouriteAlbums;
import com.galravex.flow.client.flowsongs.FavouriteArtists;
import com.galravex.flow.client.flowsongs.FavouriteMusic;
import com.galravex.flow.client.flowsongs.FavouritePlaylists;
import com.galravex.flow.client.flowsongs.FavouriteTracks;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unused")
public class FavouriteMusicImpl implements FavouriteMusic {

  @Override
  public FavouriteMusic clone() {
    return new FavouriteMusicImpl();
  }

  @Override
  public FavouriteAlbums getFavouriteAlbums() {
    // A caller who fills this result must keep the reference, because calling getFavouriteAlbums
    // again yields a new empty FavouriteAlbumsImpl.
    return new FavouriteAlbumsImpl();
  }

  @Override
  public FavouriteArtists getFavouriteArtists() {
    return new FavouriteArtistsImpl();
  }

  @Override
  public FavouritePlaylists getFavouritePlaylists() {
    return new FavouritePlaylistsImpl();
  }

  @Override
  public FavouriteTracks getFavouriteTracks() {
    return new FavouriteTracksImpl();
  }

  @Override
  public List<Label> getLabels() {
    return Collections.emptyList();
  }

  @Override
  public boolean hasFavouriteAlbums() {
    return false;
  }

  @Override
  public boolean hasFavouriteArtists() {
    return false;
  }

  @Override
  public boolean hasFavouritePlaylists() {
    return false;
  }

  @Override
  public boolean hasFavouriteTracks() {
    return false;
  }

  @Override
  public boolean hasLabels() {
    return false;
  }
}
