/*
 * Extends TracksImpl as AlbumTracks; clone, setStreamableonly and shuffle each return a new
 * default AlbumTracksImpl, ignoring the flag and this object's contents.
 */
package com.galravex.flow.client.flowsongs.mock;

import com.galravex.flow.client.flowsongs.AlbumTracks;

@SuppressWarnings("unused")
public class AlbumTracksImpl extends TracksImpl implements AlbumTracks {

  @Override
  public AlbumTracks clone() {
    return new AlbumTracksImpl();
  }

  @Override
  public AlbumTracks setStreamableonly(boolean v) {
    return new AlbumTracksImpl();
  }

  @Override
  public AlbumTracks shuffle() {
    return new AlbumTracksImpl();
  }
}
