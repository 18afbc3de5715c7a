/*
 * An ArrayList of favourite artists whose clone returns a new empty list whatever this one holds.
 * doAdd leaves this list unchanged, and labels are an empty immutable list with hasLabels false.
 * newItem creates a FavouriteArtistImpl without adding it, so a caller who wants it in the list
 * must add it separately.
 */
package com.galravex.flow.client.flowsongs.mock;

import com.galravex.flow.client.core.Label;
import com.galravex.flow.client.flowsongs.FavouriteArtist;
import com.galravex.flow.client.flowsongs.FavouriteArtists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unused")
public class FavouriteArtistsImpl extends ArrayList<FavouriteArtist> implements FavouriteArtists {

  @Override
  public FavouriteArtists clone() {
    return new FavouriteArtistsImpl();
  }

  @Override
  public void doAdd(FavouriteArtists v) {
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
  public FavouriteArtist newItem() {
    return new FavouriteArtistImpl();
  }
}
