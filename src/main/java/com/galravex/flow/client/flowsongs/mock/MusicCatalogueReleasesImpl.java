/*
 * Extends the album list as MusicCatalogueReleases; clone and setStreamableonly each return a new
 * empty MusicCatalogueReleasesImpl, dropping this list's contents and the flag.
 */
package com.galravex.flow.client.flowsongs.mock;

import com.galravex.flow.client.flowsongs.MusicCatalogueReleases;

@SuppressWarnings("unused")
public class MusicCatalogueReleasesImpl extends AlbumsImpl implements MusicCatalogueReleases {

  @Override
  public MusicCatalogueReleases clone() {
    return new MusicCatalogueReleasesImpl();
  }

  @Override
  public MusicCatalogueReleases setStreamableonly(boolean v) {
    return new MusicCatalogueReleasesImpl();
  }
}
