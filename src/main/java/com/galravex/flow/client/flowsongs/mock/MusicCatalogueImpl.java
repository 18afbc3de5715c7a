/*
 * Extends MusicImpl as MusicCatalogue; clone and setStreamableonly each return a new default
 * MusicCatalogueImpl, and the flag is ignored.
 */
package com.galravex.flow.client.flowsongs.mock;

import com.galravex.flow.client.flowsongs.MusicCatalogue;

@SuppressWarnings("unused")
public class MusicCatalogueImpl extends MusicImpl implements MusicCatalogue {

  @Override
  public MusicCatalogue clone() {
    return new MusicCatalogueImpl();
  }

  @Override
  public MusicCatalogue setStreamableonly(boolean v) {
    return new MusicCatalogueImpl();
  }
}
