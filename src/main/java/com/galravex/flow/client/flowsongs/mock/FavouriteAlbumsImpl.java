/*
 * An ArrayList of favourite albums whose clone returns a new empty list whatever this one holds.
 * doAdd leaves this list unchanged, and labels are an empty immutable list with hasLabels false.
 * newItem creates a FavouriteAlbumImpl without adding it, so a caller who wants it in the list
 * must add it separately.
 */
package com.galravex.flow.client.flowsongs.mock;

import com.galravex.flow.client.core.Label;
import com.galravex.flow.client.flowsongs.FavouriteAlbum;
import com.galravex.flow.client.flowsongs.FavouriteAlbums;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unused")
public class FavouriteAlbumsImpl extends ArrayList<FavouriteAlbum> implements FavouriteAlbums {

  @Override
  public FavouriteAlbums clone() {
    return new FavouriteAlbumsImpl();
  }

  @Override
  public void doAdd(FavouriteAlbums v) {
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
  public FavouriteAlbum newItem() {
    return new FavouriteAlbumImpl();
  }
}
