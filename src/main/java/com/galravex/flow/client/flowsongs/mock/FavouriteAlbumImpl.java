/*
 * Extends AlbumImpl, keeping its fixed default values, and adds labels as an empty immutable list
 * with hasLabels false. clone returns a new default instance, and remove and update change neither
 * this object nor the argument.
 */
package com.galravex.flow.client.flowsongs.mock;

import com.galravex.flow.client.core.Label;
import com.galravex.flow.client.flowsongs.FavouriteAlbum;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unused")
public class FavouriteAlbumImpl extends AlbumImpl implements FavouriteAlbum {
  
  @Override
  public FavouriteAlbum clone() {
    return new FavouriteAlbumImpl();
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
  public void remove() {
  }

  @Override
  public void update(FavouriteAlbum v) {
  }
}
