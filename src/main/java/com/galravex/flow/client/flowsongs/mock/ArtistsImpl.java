/*
 * Artists as a plain ArrayList, so every List operation comes from ArrayList itself.
 */
package com.galravex.flow.client.flowsongs.mock;

import com.galravex.flow.client.flowsongs.Artist;
import com.galravex.flow.client.flowsongs.Artists;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class ArtistsImpl extends ArrayList<Artist> implements Artists {

  @Override
  public Artists clone() {
    // The returned list starts empty; none of this list's artists are carried over.
    return new ArtistsImpl();
  }
}
