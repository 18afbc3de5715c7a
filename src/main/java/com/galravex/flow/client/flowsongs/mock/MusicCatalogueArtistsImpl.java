/*
 * Extends ArtistsImpl as MusicCatalogueArtists; clone, setStreamableonly and sortBy each return a
 * new default MusicCatalogueArtistsImpl, so the flag and the requested order are ignored and this
 * object is not changed.
 */
package com.galravex.flow.client.flowsongs.mock;

import com.galravex.flow.client.content.ContentSortOrder;
import com.galravex.flow.client.flowsongs.MusicCatalogueArtists;

@SuppressWarnings("unused")
public class MusicCatalogueArtistsImpl extends ArtistsImpl implements MusicCatalogueArtists {

  @Override
  public MusicCatalogueArtists clone() {
    return new MusicCatalogueArtistsImpl();
  }

  @Override
  public MusicCatalogueArtists setStreamableonly(boolean v) {
    return new MusicCatalogueArtistsImpl();
  }

  @Override
  public MusicCatalogueArtists sortBy(ContentSortOrder v) {
    return new MusicCatalogueArtistsImpl();
  }
}
