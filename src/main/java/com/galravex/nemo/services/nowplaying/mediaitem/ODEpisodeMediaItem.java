/*
 * Wraps an on-demand Episode as a MediaItem for the now-playing layer. A Protocol is picked once,
 * in the constructor, from the episode's protocol info, and the audio URL, media format and stream
 * format are all derived from it. The show name and images are not on the episode itself: they
 * come from the parent ShowItem that OnDemandService looks up, either blocking or through a
 * callback. The item is identified and compared by the episode's content item ID.
 */
package com.galravex.nemo.services.nowplaying.mediaitem;

import com.galravex.flow.client.content.Episode;
import com.galravex.flow.client.content.Protocol;
import com.galravex.flow.client.content.ShowItem;
import com.galravex.flow.client.core.Image;
import com.galravex.nemo.services.OnDemandService;
import com.galravex.nemo.services.OnDemandService_;
import com.galravex.nemo.services.caches.EpisodeParentCache;
import com.galravex.nemo.services.util.ProtocolInfoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ODEpisodeMediaItem implements MediaItem {

  final Episode episode;
  Protocol protocol;

  public ODEpisodeMediaItem(Episode episode) {
    this.episode = episode;
    // The protocol is chosen once and then reused; if no protocol is chosen, getAudioUrl returns
    // null.
    protocol = ProtocolInfoUtil.getAppropriateProtocol(episode.getProtocolInfo(), null);
  }

  @Override
  public String getId() {
    // Prefixing the ID keeps on-demand IDs apart from the "pm:" and "cache:" IDs of the track
    // items, e.g. content item ID 42 gives "od:42".
    return "od:" + episode.getContentItemID();
  }

  @Override
  public String getTitle() {
    return episode.getName();
  }

  @Override
  public String getArtistName() {
    return null;
  }

  @Override
  public boolean doesContainerNameNeedBackgroundLoading() {
    return true;
  }

  @Override
  public String getContainerName() {
    OnDemandService onDemandService = OnDemandService_.getInstance_(null);
    // This is the blocking counterpart of getContainerNameInBackground. Both read the name from
    // the episode's parent ShowItem.
    return onDemandService.getEpisodeParentShowItemSynch(episode).getName();
  }

  @Override
  public void getContainerNameInBackground(final OnContainerNameListener onContainerNameListener) {
    OnDemandService onDemandService = OnDemandService_.getInstance_(null);
    onDemandService.getEpisodeParentShowItem(episode, new EpisodeParentCache.ParentLoadedListener() {
      @Override
      public void onParentLoaded(Episode episode, ShowItem showItem) {
        // A parent that cannot be loaded reaches the listener as a null name.
        onContainerNameListener.onContainerName(showItem != null ? showItem.getName() : null);
      }
    });
  }

  @Override
  public String getAudioUrl(boolean forLocalPlayer) {
    return protocol != null ? protocol.getUrl() : null;
  }

  @Override
  public boolean isPreview() {
    return false;
  }

  @Override
  public boolean doesPlayingRequiresInternet() {
    return true;
  }

  @Override
  public int getDurationInMs() {
    // The duration is multiplied by 1000 to get milliseconds, e.g. 215 gives 215000.
    return episode.getDuration() * 1000;
  }

  @Override
  public boolean isInfiniteStream() {
    return false;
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
    OnDemandService onDemandService = OnDemandService_.getInstance_(null);
    // The images are the parent show's images, not the episode's own, so this blocks on the same
    // parent lookup as getContainerName.
    return onDemandService.getEpisodeParentShowItemSynch(episode).getImages();
  }

  @Override
  public void getImageSizeVariantsInBackground(boolean forLocalPlayer, final OnImagesListener onImagesListener) {
    OnDemandService onDemandService = OnDemandService_.getInstance_(null);
    onDemandService.getEpisodeParentShowItem(episode, new EpisodeParentCache.ParentLoadedListener() {
      @Override
      public void onParentLoaded(Episode episode, ShowItem showItem) {
        // A missing parent yields an empty list rather than null, so listeners can iterate without
        // a null check.
        onImagesListener.onImages(showItem != null ? showItem.getImages() : Collections.<Image>emptyList());
      }
    });
  }

  @Override
  public Episode getWrappedObject() {
    return episode;
  }

  @Override
  public boolean hasSameWrappedObject(MediaItem otherMediaItem) {
    // Returns true at once for the same instance. Otherwise it compares wrapped objects, so this
    // item also matches another item that wraps an Episode with the same ID.
    return this == otherMediaItem || otherMediaItem != null && hasSameWrappedObject(otherMediaItem.getWrappedObject());
  }

  @Override
  public boolean hasSameWrappedObject(Object object) {
    // Only Episodes can match. They are matched by content item ID, so two distinct Episode
    // instances for the same content count as the same.
    return object != null && object instanceof Episode && episode.getContentItemID().equals(((Episode)object).getContentItemID());
  }

  /**
   * Builds exactly one item per episode, in input order, with no filtering. An empty input gives
   * an empty list.
   */
  public static List<MediaItem> getMediaItemsList(List<Episode> episodes) {
    List<MediaItem> mediaItems = new ArrayList<MediaItem>(episodes.size());
    for (Episode episode : episodes) {
      mediaItems.add(new ODEpisodeMediaItem(episode));
    }
    return mediaItems;
  }
}
