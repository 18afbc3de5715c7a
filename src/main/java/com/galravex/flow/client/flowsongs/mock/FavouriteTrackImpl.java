/*
 * Extends TrackImpl as FavouriteTrack: labels are an empty immutable list with hasLabels false,
 * clone returns a new default instance, and update leaves this object unchanged.
 */
package com.galravex.flow.client.flowsongs.mock;

import com.galravex.flow.client.core.Label;
import com.galravex.flow.client.flowsongs.FavouriteTrack;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unused")
public class FavouriteTrackImpl extends TrackImpl implements FavouriteTrack {

  @Override
  public FavouriteTrack clone() {
    return new FavouriteTrackImpl();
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
  public void update(FavouriteTrack v) {
  }
}
