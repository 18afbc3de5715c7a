/*
 * Presents a bare file on the device as a playable item that has no library metadata. The title is
 * the file name and the format comes from the path's extension. There is no artist, album,
 * duration or artwork. A local player gets a file URI; any other player gets the URI that
 * NemoMediaStore returns after the file is put into it.
 */
package com.galravex.nemo.services.nowplaying.mediaitem;

import android.net.Uri;

import com.galravex.flow.client.core.Image;
import com.galravex.nemo.services.localcontent.ExtensionToAudioMediaFormatRelation;
import com.galravex.nemo.services.mansion.NemoMediaStore;
import com.galravex.nemo.services.mansion.NemoMediaStore_;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FSAudioFileMediaItem implements MediaItem {


  private static final Logger logger = LoggerFactory.getLogger(FSAudioFileMediaItem.class);

  /**
   * The absolute path of this file drives the id, the format lookup and the identity checks.
   */
  final File audioFile;

  /**
   * Taken from NemoMediaStore_.getInstance_ at construction and used only when a non-local player
   * needs a URL.
   */
  NemoMediaStore nemoMediaStore;


  public FSAudioFileMediaItem(File audioFile) {
    this.audioFile = audioFile;
    this.nemoMediaStore = NemoMediaStore_.getInstance_(null);
  }

  @Override
  public String getId() {
    // The id is the hash of the absolute path, so it is an int that may be negative, e.g.
    // "fs:-1234567".
    return "fs:" + audioFile.getAbsolutePath().hashCode();
  }

  @Override
  public String getTitle() {
    return audioFile.getName();
  }

  @Override
  public String getArtistName() {
    return null;
  }

  @Override
  public String getContainerName() {
    return null;
  }

  @Override
  public boolean doesContainerNameNeedBackgroundLoading() {
    return false;
  }

  @Override
  public String getAudioUrl(boolean forLocalPlayer) {
    String uriToPlay;
    if(forLocalPlayer) {
      uriToPlay = Uri.fromFile(audioFile).toString();
    }
    else {
      // Each call puts the file into the media store and hands out whatever URI the store returns.
      uriToPlay = nemoMediaStore.put(audioFile);
      logger.debug("Media item is Local Content Track. Track is shared on uri:{}", uriToPlay);
    }
    return uriToPlay;
  }

  @Override
  public int getDurationInMs() {
    // -1 is returned because no duration is known for a bare file.
    return -1;
  }

  @Override
  public boolean isInfiniteStream() {
    return false;
  }

  @Override
  public AudioMediaFormat getAudioMediaFormat() {
    return ExtensionToAudioMediaFormatRelation.getAudioMediaFormat(audioFile.getAbsolutePath());
  }

  @Override
  public StreamFormat getStreamFormat() {
    return StreamFormat.HttpNone;
  }

  @Override
  public boolean areImagesNeedBackgroundLoading() {
    return false;
  }

  @Override
  public List<Image> getImageSizeVariants(boolean forLocalPlayer) {
    return Collections.emptyList();
  }

  @Override
  public File getWrappedObject() {
    return audioFile;
  }

  @Override
  public boolean hasSameWrappedObject(MediaItem otherMediaItem) {
    // Returns true at once for the same instance; otherwise compares against the other item's
    // wrapped object, so two items for one path match.
    return this == otherMediaItem || otherMediaItem != null && hasSameWrappedObject(otherMediaItem.getWrappedObject());
  }

  @Override
  public boolean hasSameWrappedObject(Object object) {
    // Compares absolute path strings, so a relative and an absolute File for the same location
    // match; paths are not canonicalised.
    return audioFile == object || object != null && object instanceof File && audioFile.getAbsolutePath().equals(((File) object).getAbsolutePath());
  }

  @Override
  public void getImageSizeVariantsInBackground(boolean forLocalPlayer, OnImagesListener onImagesListener) {

  }

  @Override
  public void getContainerNameInBackground(OnContainerNameListener onContainerNameListener) {
    throw new UnsupportedOperationException("getContainerNameInBackground is unsupported in LCTrackMediaItem");
  }

  @Override
  public boolean isPreview() {
    return false;
  }

  @Override
  public boolean doesPlayingRequiresInternet() {
    return false;
  }
}
