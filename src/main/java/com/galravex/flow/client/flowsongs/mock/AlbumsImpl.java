/*
 * An ArrayList of albums whose clone returns a new empty list whatever this one holds, and whose
 * newItem builds an AlbumImpl without adding it.
 */
package com.galravex.flow.client.flowsongs.mock;

import com.galravex.flow.client.flowsongs.Album;
import com.galravex.flow.client.flowsongs.Albums;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class AlbumsImpl extends ArrayList<Album> implements Albums {

  @Override
  public Albums clone() {
    return new AlbumsImpl();
  }

  @Override
  public Album newItem() {
    return new AlbumImpl();
  }
}
