/*
 * Wraps a live radio item as an endless, internet-only stream. The constructor picks one Protocol
 * from the item's protocol info through ProtocolInfoUtil. The audio URL, audio format and stream
 * format all come from that protocol, so the choice made at construction governs playback. The
 * title, description and images come directly from the item. There is no artist and the duration
 * is 0.
 */
package com.galravex.nemo.services.nowplaying.mediaitem;

import android.os.AsyncTask;

import com.galravex.flow.client.content.LiveRadioItem;
import com.galravex.flow.client.content.Protocol;
import com.galravex.flow.client.core.Image;
import com.galravex.nemo.services.util.ProtocolInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class LRMediaItem implements MediaItem {

  final LiveRadioItem liveRadioItem;
  /**
   * Chosen once at construction; when it is null, getAudioUrl returns null.
   */
  Protocol protocol;

  public LRMediaItem(LiveRadioItem liveRadioItem) {
    this.liveRadioItem = liveRadioItem;
    this.protocol = ProtocolInfoUtil.getAppropriateProtocol(liveRadioItem.getProtocolInfo(), liveRadioItem, null);
  }

  @Override
  public String getId() {
    // Prefixed with "radio:", e.g. content item id "abc" gives "radio:abc".
    return "radio:" + liveRadioItem.getContentItemID();
  }

  @Override
  public String getTitle() {
    return liveRadioItem.getName();
  }

  @Override
  public String getArtistName() {
    return null;
  }

  @Override
  public String getContainerName() {
    // The item's description fills the album slot.
    return liveRadioItem.getDescription();
  }

  @Override
  public boolean doesContainerNameNeedBackgroundLoading() {
    return false;
  }

  @Override
  public String getAudioUrl(boolean forLocalPlayer) {
    // forLocalPlayer is ignored: local and remote players both get the protocol URL.
    return protocol != null ? protocol.getUrl() : null;
  }

  @Override
  public int getDurationInMs() {
    // The duration is 0 because isInfiniteStream reports true; callers should check that flag
    // first.
    return 0;
  }

  @Override
  public boolean isInfiniteStream() {
    return true;
  }

  @Override
  public AudioMediaFormat getAudioMediaFormat() {
    return ProtocolInfoUtil.getAudioMediaFormat(protocol);
  }

  @Override
  public StreamFormat getStreamFormat() {
    return ProtocolInfoUtil.getStreamFormat(protocol);
  }

  @Override
  public boolean areImagesNeedBackgroundLoading() {
    return true;
  }

  @Override
  public List<Image> getImageSizeVariants(boolean forLocalPlayer) {
    return liveRadioItem.getImages();
  }

  @Override
  public LiveRadioItem getWrappedObject() {
    return liveRadioItem;
  }

  @Override
  public boolean hasSameWrappedObject(MediaItem otherMediaItem) {
    return this == otherMediaItem || otherMediaItem != null && hasSameWrappedObject(otherMediaItem.getWrappedObject());
  }

  @Override
  public boolean hasSameWrappedObject(Object object) {
    // Matches by content item ID, so separate LiveRadioItem instances with the same ID compare
    // equal.
    return object != null && object instanceof LiveRadioItem && liveRadioItem.getContentItemID().equals(((LiveRadioItem) object).getContentItemID());
  }

  public static List<MediaItem> getMediaItemsList(List<LiveRadioItem> list) {
    List<MediaItem> mediaItemList = new ArrayList<MediaItem>(list.size());
    for(LiveRadioItem liveRadioItem : list) {
      MediaItem mediaItem = new LRMediaItem(liveRadioItem);
      mediaItemList.add(mediaItem);
    }
    return mediaItemList;
  }

  /**
   * Wraps a single item in a one-element list.
   */
  public static List<MediaItem> getMediaItemsList(LiveRadioItem liveRadioItem) {
    List<MediaItem> mediaItemList = new ArrayList<MediaItem>(1);
    mediaItemList.add(new LRMediaItem(liveRadioItem));
    return mediaItemList;
  }

  @Override
  public void getImageSizeVariantsInBackground(boolean forLocalPlayer, final OnImagesListener onImagesListener) {
    // Reads the item's images off the main thread and gives them to the listener on the UI thread;
    // forLocalPlayer is unused.
    new AsyncTask<Void, Void, List<Image>>() {
      @Override
      protected List<Image> doInBackground(Void... params) {
          return liveRadioItem.getImages();
      }

      @Override
      protected void onPostExecute(List<Image> imageList) {
        onImagesListener.onImages(imageList);
      }
    }.execute();
  }

  @Override
  public void getContainerNameInBackground(OnContainerNameListener onContainerNameListener) {
    throw new UnsupportedOperationException("getContainerNameInBackground is unsupported in LRMediaItem");
  }

  @Override
  public boolean isPreview() {
    return false;
  }

  @Override
  public boolean doesPlayingRequiresInternet() {
    return true;
  }
}
