/*
 * An ArrayList of favourite tracks whose clone returns a new empty list whatever this one holds.
 * doAdd leaves this list unchanged, and labels are an empty immutable list with hasLabels false.
 * newItem creates a FavouriteTrackImpl without adding it, so a caller who wants it in the list
 * must add it separately.
 */
package com.galravex.flow.client.flowsongs.mock;

import com.galravex.flow.client.core.Label;
import com.galravex.flow.client.flowsongs.FavouriteTrack;
import com.galravex.flow.client.flowsongs.FavouriteTracks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unused")
public class FavouriteTracksImpl extends ArrayList<FavouriteTrack> implements FavouriteTracks {

  @Override
  public FavouriteTracks clone() {
    return new FavouriteTracksImpl();
  }

  @Override
  public void doAdd(FavouriteTracks v) {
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
  public FavouriteTrack newItem() {
    return new FavouriteTrackImpl();
  }
}
