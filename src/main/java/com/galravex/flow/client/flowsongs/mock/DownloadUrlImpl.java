/*
 * Implements DownloadUrl with an empty URL string and hasUrl always false; clone returns a new
 * default instance.
 */
package com.galravex.flow.client.flowsongs.mock;

import com.galravex.flow.client.flowsongs.DownloadUrl;

@SuppressWarnings("unused")
public class DownloadUrlImpl implements DownloadUrl {

  @Override
  public DownloadUrl clone() {
    return new DownloadUrlImpl();
  }

  @Override
  public String getUrl() {
    return "";
  }

  @Override
  public boolean hasUrl() {
    return false;
  }
}
