/*
 * Extends MusicGenresImpl as MusicCatalogueGenres; clone, setStreamableonly and sortByPopularity
 * each return a new default MusicCatalogueGenresImpl, ignoring the flag and leaving this object as
 * it is.
 */
package com.galravex.flow.client.flowsongs.mock;

import com.galravex.flow.client.flowsongs.MusicCatalogueGenres;

@SuppressWarnings("unused")
public class MusicCatalogueGenresImpl extends MusicGenresImpl implements MusicCatalogueGenres {

  @Override
  public MusicCatalogueGenres clone() {
    return new MusicCatalogueGenresImpl();
  }

  @Override
  public MusicCatalogueGenres setStreamableonly(boolean v) {
    return new MusicCatalogueGenresImpl();
  }

  @Override
  public MusicCatalogueGenres sortByPopularity() {
    return new MusicCatalogueGenresImpl();
  }
}
