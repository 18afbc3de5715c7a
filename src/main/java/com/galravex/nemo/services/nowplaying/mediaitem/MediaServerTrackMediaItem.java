/*
 * Wraps an audio item from a UPnP content directory, together with the media server container it
 * came from. The constructor uses BestMusicTrackResourceSelector to choose one CDRes. The URL,
 * duration and audio format all come from that resource, and fall back to null, 0 and null when no
 * resource was chosen. Metadata and the album-art URI are read synchronously from the item. The
 * background variants therefore call their listeners at once on the caller's thread.
 */
package com.galravex.nemo.services.nowplaying.mediaitem;

import com.galravex.flow.client.core.Image;
import com.galravex.nemo.services.dlna.ArtistSelector;
import com.galravex.nemo.services.dlna.BestMusicTrackResourceSelector;
import com.galravex.nemo.services.dlna.MediaServerContainer;
import com.galravex.nemo.util.ImagesListConvertingUtil;
import com.calnevia.upnp.service.cd.CDAudioItem;
import com.calnevia.upnp.service.cd.CDRes;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MediaServerTrackMediaItem implements MediaItem {

  private static final Logger logger = LoggerFactory.getLogger(MediaServerTrackMediaItem.class);


  final MediaServerContainer mediaServerContainer;
  final CDAudioItem cdAudioItem;
  /**
   * May be null, and every getter that reads it checks for that first.
   */
  final CDRes cdResource;


  public MediaServerTrackMediaItem(MediaServerContainer mediaServerContainer, CDAudioItem cdAudioItem) {
    this.mediaServerContainer = mediaServerContainer;
    this.cdAudioItem = cdAudioItem;
    this.cdResource = BestMusicTrackResourceSelector.selectBestResource(cdAudioItem);
  }

  @Override
  public String getId() {
    // Combines the server UDN with the item id, e.g. UDN "uuid:x" and id "7" give "dlna:uuid:x:7",
    // so equal item ids on two servers stay distinct.
    return "dlna:" + mediaServerContainer.getMediaServerUdn() + ":" + cdAudioItem.getId();
  }

  @Override
  public String getTitle() {
    return cdAudioItem.getTitle();
  }

  @Override
  public String getArtistName() {
    return ArtistSelector.getArtistName(cdAudioItem);
  }

  @Override
  public String getContainerName() {
    return cdAudioItem.getAlbum();
  }

  @Override
  public boolean doesContainerNameNeedBackgroundLoading() {
    return false;
  }

  @Override
  public String getAudioUrl(boolean forLocalPlayer) {
    // forLocalPlayer is ignored, because the URL always points at the media server's resource.
    return cdResource != null ? cdResource.getUrl() : null;
  }

  @Override
  public int getDurationInMs() {
    // Casts the resource's millisecond duration to int.
    return cdResource != null ? (int)cdResource.getDurationMs() : 0;
  }

  @Override
  public boolean isInfiniteStream() {
    return false;
  }

  @Override
  public AudioMediaFormat getAudioMediaFormat() {
    // The MIME type is looked up in MimeTypeToMediaFormatMap; a missing resource or an unlisted
    // type gives null.
    return MimeTypeToMediaFormatMap.getAudioMediaFormat(cdResource != null ? cdResource.getMimeType() : null);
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
    List<Image> imageList = null;
    String uri = cdAudioItem.getAlbumArtURI();
    // A null or empty album-art URI gives a null list rather than an empty one.
    if(uri != null && !uri.isEmpty()) {
      imageList = ImagesListConvertingUtil.getImagesListForUrl(uri);
    }
    return imageList;
  }

  @Override
  public CDAudioItem getWrappedObject() {
    return cdAudioItem;
  }

  @Override
  public boolean hasSameWrappedObject(MediaItem otherMediaItem) {
    return this == otherMediaItem || otherMediaItem != null && hasSameWrappedObject(otherMediaItem.getWrappedObject());
  }

  @Override
  public boolean hasSameWrappedObject(Object object) {
    // Matches the same instance or an item whose id is equal.
    return cdAudioItem == object || object != null && object instanceof CDAudioItem && cdAudioItem.getId().equals(((CDAudioItem) object).getId());
  }

  public static List<MediaItem> getMediaItemsList(MediaServerContainer mediaServerContainer, List<CDAudioItem> list) {
    List<MediaItem> mediaItemList = new ArrayList<MediaItem>(list.size());
    MediaItem mediaItem;
    for(CDAudioItem cdAudioItem : list) {
      mediaItem = new MediaServerTrackMediaItem(mediaServerContainer, cdAudioItem);
      mediaItemList.add(mediaItem);
    }
    return mediaItemList;
  }

  @Override
  public void getImageSizeVariantsInBackground(boolean forLocalPlayer, OnImagesListener onImagesListener) {
    // Runs synchronously, so the listener is called before this method returns.
    onImagesListener.onImages(getImageSizeVariants(forLocalPlayer));
  }

  @Override
  public void getContainerNameInBackground(OnContainerNameListener onContainerNameListener) {
    onContainerNameListener.onContainerName(getContainerName());
  }

  @Override
  public boolean isPreview() {
    return false;
  }

  /**
   * Exposes the container this item was created from.
   */
  public MediaServerContainer getMediaServerContainer() {
    return mediaServerContainer;
  }

  @Override
  public boolean doesPlayingRequiresInternet() {
    return false;
  }

}
