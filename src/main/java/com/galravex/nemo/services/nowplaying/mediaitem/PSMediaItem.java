/*
 * Adapts a ShowItem to the MediaItem contract as a live stream with no length. The protocol picked
 * once at construction supplies the audio URL and both format lookups, and the images come from
 * the show item itself. Identity rests on the content item ID: getId prefixes it, and
 * hasSameWrappedObject compares it. Images can be fetched on an AsyncTask that reports back
 * through a listener, but loading the container name in the background is not supported.
 */
package com.galravex.nemo.services.nowplaying.mediaitem;

import android.os.AsyncTask;

import com.galravex.flow.client.content.Protocol;
import com.galravex.flow.client.content.ShowItem;
import com.galravex.flow.client.core.Image;
import com.galravex.nemo.services.util.ProtocolInfoUtil;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class PSMediaItem implements MediaItem {

  final ShowItem showItem;
  Protocol protocol;

  public PSMediaItem(ShowItem showItem) {
    this.showItem = showItem;

    // This is resolved once per instance and may be null. In that case getAudioUrl returns null
    // and the two format helpers receive null.
    protocol = ProtocolInfoUtil.getAppropriateProtocol(showItem.getProtocolInfo(), showItem, null);
  }

  @Override
  public String getId() {
    // For example, a content item ID of "123" yields "sound:123".
    return "sound:" + showItem.getContentItemID();
  }

  @Override
  public String getTitle() {
    return showItem.getName();
  }

  @Override
  public String getArtistName() {
    return null;
  }

  @Override
  public String getContainerName() {
    return "";
  }

  @Override
  public boolean doesContainerNameNeedBackgroundLoading() {
    return false;
  }

  @Override
  public String getAudioUrl(boolean isPreviewPlayer) {
    // isPreviewPlayer is ignored, so preview and full players get the same URL.
    return protocol != null ? protocol.getUrl() : null;
  }

  @Override
  public int getDurationInMs() {
    // Zero goes with isInfiniteStream returning true: no length is ever reported for a show.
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
  public List<Image> getImageSizeVariants(boolean main) {
    // The main flag is ignored, so callers get the same list whichever variant they ask for.
    return showItem.getImages();
  }

  @Override
  public ShowItem getWrappedObject() {
    return showItem;
  }

  @Override
  public boolean hasSameWrappedObject(MediaItem otherMediaItem) {
    // The same instance matches at once. Otherwise the other item's wrapped object is compared, so
    // two PSMediaItems whose show items have equal content IDs match. A null argument gives false.
    return this == otherMediaItem
        || otherMediaItem != null && hasSameWrappedObject(otherMediaItem.getWrappedObject());
  }

  @Override
  public boolean hasSameWrappedObject(Object newApiItem) {
    // Only ShowItems can match, so a wrapped object of any other type, or null, gives false.
    return newApiItem != null && newApiItem instanceof ShowItem && showItem.getContentItemID()
        .equals(((ShowItem)newApiItem).getContentItemID());
  }

  public static List<MediaItem> getMediaItemsList(List<ShowItem> soundShowItems) {
    // The list is presized to the input and keeps its order, one wrapper per show item.
    List<MediaItem> retList = new ArrayList<MediaItem>(soundShowItems.size());

    for (ShowItem soundShowItem : soundShowItems) {
      retList.add(new PSMediaItem(soundShowItem));
    }

    return retList;
  }

  public static List<MediaItem> getMediaItemsList(ShowItem soundShowItem) {
    List<MediaItem> retList = new ArrayList<MediaItem>(1);
    retList.add(new PSMediaItem(soundShowItem));
    return retList;
  }

  @Override
  public void getImageSizeVariantsInBackground(final boolean main,
                                               final OnImagesListener onImagesListener) {

    // doInBackground runs getImageSizeVariants off the main thread. onPostExecute then hands the
    // list to the listener on the UI thread.
    AsyncTask<Void, Void, List<Image>> task = new AsyncTask<Void, Void, List<Image>>() {
      @Override
      protected void onPostExecute(List<Image> imagesList) {
        onImagesListener.onImages(imagesList);
      }

      @Override
      protected List<Image> doInBackground(Void... params) {
        return getImageSizeVariants(main);
      }
    };

    // The task is started through the New Relic instrumentation wrapper, which executes it and
    // lets the agent trace it.
    AsyncTaskInstrumentation.execute(task, new Void[0]);
  }

  @Override
  public void getContainerNameInBackground(OnContainerNameListener onContainerNameListener) {
    // Callers are expected to check doesContainerNameNeedBackgroundLoading first. It returns false
    // here, so this path should never be taken.
    throw new UnsupportedOperationException("getContainerNameInBackground is unsupported in PSMediaItem");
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
