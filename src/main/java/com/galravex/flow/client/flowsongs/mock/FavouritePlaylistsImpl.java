/*
 * An ArrayList of favourite playlists whose clone returns a new empty list whatever this one
 * holds. doAdd leaves this list unchanged, and labels are an empty immutable list with hasLabels
 * false. newItem creates a FavouritePlaylistImpl without adding it, so a caller who wants it in
 * the list must add it separately.
 */
package com.galravex.flow.client.flowsongs.mock;

import com.galravex.flow.client.core.Label;
import com.galravex.flow.client.flowsongs.FavouritePlaylist;
import com.galravex.flow.client.flowsongs.FavouritePlaylists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unused")
public class FavouritePlaylistsImpl extends ArrayList<FavouritePlaylist> implements FavouritePlaylists {

  @Override
  public FavouritePlaylists clone() {
    return new FavouritePlaylistsImpl();
  }

  @Override
  public void doAdd(FavouritePlaylists v) {
  }

  @Override
  public List<Label> getLabels() {
    return Collections.emptyList();
  }

  @Override
  public boolean hasLabels() {
    return false;
  }

  @Override
  public FavouritePlaylist newItem() {
    return new FavouritePlaylistImpl();
  }
}
