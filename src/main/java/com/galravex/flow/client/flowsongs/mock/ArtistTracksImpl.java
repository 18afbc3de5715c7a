/*
 * Extends TracksImpl as ArtistTracks; clone, setStreamableonly and shuffle each return a new
 * default ArtistTracksImpl, ignoring the flag and this object's contents.
 */
package com.galravex.flow.client.flowsongs.mock;

import com.galravex.flow.client.flowsongs.ArtistTracks;

@SuppressWarnings("unused")
public class ArtistTracksImpl extends TracksImpl implements ArtistTracks {

  @Override
  public ArtistTracks clone() {
    return new ArtistTracksImpl();
  }

  @Override
  public ArtistTracks setStreamableonly(boolean v) {
    return new ArtistTracksImpl();
  }

  @Override
  public ArtistTracks shuffle() {
    return new ArtistTracksImpl();
  }

}
